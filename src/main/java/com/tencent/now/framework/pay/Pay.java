/*
 * Launches Midas payments and routes each result to an OnPayResultListener. One static
 * payInProgress flag blocks re-entry across all entry points: it is set right after launchPay and
 * cleared by the pay callback, the need-login callback, any NetStateEvent, or a UI task posted 300
 * ms later. pay delegates to payWithPf, and payWithExtra to payWithOfferAndPf. Both build an
 * APMidasGameRequest from the current user's payId and account info, choose a session type, send a
 * monitor report, select the test or release environment, init and launch. preInit runs the same
 * setup without launching.
 */
package com.tencent.now.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.NetStateEvent;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;

public class Pay {
  /**
   * Shared by every pay entry point and written from the UI task, the Midas callbacks and the
   * network subscriber.
   */
  private static boolean payInProgress = false;
  private static final Subscriber<NetStateEvent> netStateSubscriber =
      new Subscriber<NetStateEvent>() {
        @Override
        public void onEvent(NetStateEvent netStateEvent) {
          payInProgress = false;
        }
      };

  static {
    // Runs once when the class loads; every NetStateEvent clears the flag whatever its content.
    NotificationCenter.getInstance().subscribe(NetStateEvent.class, netStateSubscriber);
  }

  public interface OnPayResultListener {
    public void onSuccess(int coin);

    public void onFailure(APMidasResponse response);

    public void onCancel();
  }

  /**
   * Uses the real offer id, since useTestPayId is false.
   */
  public static boolean pay(ThreadCenter.HandlerKeyable handlerKey, Activity activity, int payNumber,
      String pf, OnPayResultListener listener) {
    return payWithPf(handlerKey, activity, payNumber, pf, listener, false);
  }

  /**
   * A null context returns without initializing; unlike the pay paths it enables logging before
   * init and sets no zone or amount.
   */
  public static void preInit(Context ctx) {
    if (ctx == null) {
      return;
    }
    APMidasGameRequest initRequest = new APMidasGameRequest();
    initRequest.offerId = AppConfig.getOfferId();
    initRequest.openId = String.valueOf(UserManager.getInstance().getCurrentUser().payId);
    LogUtil.i(
        "now_pay",
        "preinit request.offerId = %s, request.openId = %s, user tinyid = %s",
        initRequest.offerId,
        initRequest.openId,
        String.valueOf(AppRuntime.getAccountInfo().getUserId()));

    // A payId at or above 3400000000, or account type 18, gets a dummy session with a fixed
    // openKey. For example, payId 3400000001 gives st_dummy, while payId 12345 with another
    // account type gives an skey session.
    if (UserManager.getInstance().getCurrentUser().payId >= 3400000000L
        || 18 == AppRuntime.getAccountInfo().getAccountType()) {
      initRequest.openKey = "openkey";
      initRequest.sessionType = "st_dummy";
      initRequest.sessionId = "hy_gameid";
    } else {
      //低于3400000000的用户走skey会话支付
      byte[] accessToken = AppRuntime.getAccountInfo().getSigC();
      if (null != accessToken) {
        // The default-charset String of the SigC bytes becomes openKey; when SigC is null, openKey
        // is left unset.
        initRequest.openKey = new String(accessToken);
      }
      initRequest.sessionType = "skey";
      initRequest.sessionId = "uin";

    }
    initRequest.pf = "huyu_m-2001-android-" + BasicUtils.getDeviceId4();
    initRequest.pfKey = "pfKey";
    if (DebugSwitch.isDebug) {
      APMidasPayAPI.setEnv("test");
    } else {
      APMidasPayAPI.setEnv("release");
    }
    // init
    APMidasPayAPI.setLogEnable(true);
    APMidasPayAPI.init(ctx, initRequest);
  }

  /**
   * Returns false with a toast when unreachable, or silently while a payment is in progress.
   * Throws when payId is 0 or the user uin differs from the account uid. Returns true once
   * launched; the outcome arrives later through the listener.
   */
  public static boolean payWithPf(ThreadCenter.HandlerKeyable handlerKey, Activity activity, int payNumber,
      String pf, OnPayResultListener listener, boolean useTestPayId) {

    if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
      UIUtil.showToast("请检查网络连接", false);
      return false;
    }
    if (payInProgress) {
      return false;
    }
    if (UserManager.getInstance().getCurrentUser().payId == 0) {
      throw new RuntimeException("pay id is 0  exception");
    }
    if (UserManager.getInstance().getCurrentUser().uin != AppRuntime.getAccountInfo().getUid()) {
      throw new RuntimeException("account uid is not equal  user uin");
    }
    APMidasGameRequest request = new APMidasGameRequest();
    // With useTestPayId the fixed test offer id replaces the configured one.
    request.offerId = useTestPayId ? "1450008986" : AppConfig.getOfferId();
    request.openId = String.valueOf(UserManager.getInstance().getCurrentUser().payId);
    LogUtil.i(
        "now_pay",
        "request.offerId = %s, request.openId = %s, user tinyid = %s",
        request.offerId,
        request.openId,
        String.valueOf(AppRuntime.getAccountInfo().getUserId()));
    if (UserManager.getInstance().getCurrentUser().payId >= 3400000000L
        || 18 == AppRuntime.getAccountInfo().getAccountType()) {
      request.openKey = "openkey";
      request.sessionType = "st_dummy";
      request.sessionId = "hy_gameid";
    } else {
      //低于3400000000号的用户走skey会话支付
      byte[] accessToken = AppRuntime.getAccountInfo().getSigC();
      if (null != accessToken) {
        request.openKey = new String(accessToken);
      }
      request.sessionType = "skey";
      request.sessionId = "uin";

    }
    // Reports payId, uid and openId before launching, so a launch that never returns a result is
    // still recorded.
    new MonitorReportTask().setModule("pay").setAction("open")
        .putLong("obj1", UserManager.getInstance().getCurrentUser().payId)
        .putLong("obj2", AppRuntime.getAccountInfo().getUid())
        .putString("obj3", request.openId)
        .send();
    AppRuntime.getUls().logMessage(
        "openid_" + request.openId + ",payid_" + UserManager.getInstance().getCurrentUser().payId + "," + "uid_" + AppRuntime
            .getAccountInfo().getUid() + "," + "tinyid_" + AppRuntime.getAccountInfo().getUserId());
    request.zoneId = "1";
    // A null or empty pf falls back to the default prefix plus device id.
    if (TextUtils.isEmpty(pf)) {
      request.pf = "huyu_m-2001-android-" + BasicUtils.getDeviceId4();
    } else {
      request.pf = pf;
    }
    request.pfKey = "pfKey";
    request.acctType = "common";
    request.isCanChange = false;
    // The amount travels as text, so payNumber 60 becomes "60"; isCanChange false keeps it fixed.
    request.saveValue = String.valueOf(payNumber);
    request.resId = R.drawable.ic_launcher;

    if (DebugSwitch.isDebug) {
      APMidasPayAPI.setEnv("test");
    } else {
      APMidasPayAPI.setEnv("release");
    }
    // init
    APMidasPayAPI.init(activity, request);
    APMidasPayAPI.setLogEnable(true);
    // launch
    APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {

      @Override
      public void MidasPayNeedLogin() {
        payInProgress = false;
      }

      @Override
      public void MidasPayCallBack(APMidasResponse response) {
        LogUtil.i("now_pay", "resultCode:" + response.resultCode);
        LogUtil.i("now_pay", "resultMsg:" + response.resultMsg);
        LogUtil.i("now_pay", "realSaveNum:" + response.realSaveNum);
        LogUtil.i("now_pay", "payChannel:" + response.payChannel);
        LogUtil.i("now_pay", "payState:" + response.payState);
        LogUtil.i("now_pay", "provideState:" + response.provideState);
        payInProgress = false;
        // With a null listener no result is delivered and no failure report is sent; only logging
        // and cleanup run.
        if (null != listener) {
          // resultCode 0 is success with realSaveNum, 2 is cancel, and any other code is failure
          // plus a realtime report.
          if (response.resultCode == 0) {
            listener.onSuccess(response.realSaveNum);
            // The analytics call is wrapped so an exception cannot skip closeAll below.
            try {
              GDTAction.logAction("COMPLETE_ORDER");
            } catch (Exception e) {
              LogUtil.e("now_pay", e.getMessage());
            }
          } else if (response.resultCode == 2) {
            listener.onCancel();
          } else {
            listener.onFailure(response);
            // 充值失败上报实时数据
            RTReportTask rtReportTask = new RTReportTask();
            rtReportTask.setAttrId(2231182).setCmd(61446).setErrorId(response.resultCode)
                .addParam("charge_num", response.realSaveNum)
                .addParam("pay_channel", response.payChannel)
                .addParam("result_msg", response.resultMsg)
                .addParam("desc", "charge failed")
                .send();
          }
        }
        // Runs for every result, releasing Midas views and clearing its held context.
        APMidasPayAPI.closeAll();
        APMidasPayAPI.fromContext = null;
      }
    });
    // The 300 ms task below clears the flag even when no callback comes, so the guard lasts at
    // most about 300 ms unless cleared sooner.
    payInProgress = true;
    // Posted under the caller's handler key.
    ThreadCenter.postDelayedUITask(handlerKey, new Runnable() {
      @Override
      public void run() {
        payInProgress = false;
      }
    }, 300L);
    return true;
  }


  /**
   * Forwards extra as a pf suffix with the real offer id.
   */
  public static boolean payWithExtra(ThreadCenter.HandlerKeyable handlerKey, Activity activity, int payNumber,
      OnPayResultListener listener, String extra) {
    return payWithOfferAndPf(handlerKey, activity, payNumber, listener, false, extra);
  }

  /**
   * Same flow as payWithPf but without the payId and uin checks, and pf is always built from the
   * default prefix.
   */
  public static boolean payWithOfferAndPf(ThreadCenter.HandlerKeyable handlerKey, Activity activity,
      int payNumber, OnPayResultListener listener, boolean useTestPayId, String extra) {

    if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
      UIUtil.showToast("请检查网络连接", false);
      return false;
    }
    // Returns false without a toast while another payment holds the flag.
    if (payInProgress) {
      return false;
    }
    APMidasGameRequest request = new APMidasGameRequest();
    request.offerId = useTestPayId ? "1450008986" : AppConfig.getOfferId();
    request.openId = String.valueOf(UserManager.getInstance().getCurrentUser().payId);
    LogUtil.i("now_pay", "request.offerId = %s, request.openId = %s",
        request.offerId,
        request.openId);
    // Same session rule as payWithPf: a high payId or account type 18 gets a dummy session,
    // otherwise skey.
    if (UserManager.getInstance().getCurrentUser().payId >= 3400000000L
        || 18 == AppRuntime.getAccountInfo().getAccountType()) {
      request.openKey = "openkey";
      request.sessionType = "st_dummy";
      request.sessionId = "hy_gameid";
    } else {
      //低于3400000000号的用户走skey会话支付
      byte[] accessToken = AppRuntime.getAccountInfo().getSigC();
      if (null != accessToken) {
        request.openKey = new String(accessToken);
      }
      request.sessionType = "skey";
      request.sessionId = "uin";

    }
    new MonitorReportTask().setModule("pay").setAction("open")
        .putLong("obj1", UserManager.getInstance().getCurrentUser().payId)
        .putLong("obj2", AppRuntime.getAccountInfo().getUid())
        .putString("obj3", request.openId)
        .send();
    AppRuntime.getUls().logMessage(
        "openid_" + request.openId + ",payid_" + UserManager.getInstance().getCurrentUser().payId + "," + "uid_" + AppRuntime
            .getAccountInfo().getUid() + "," + "tinyid_" + AppRuntime.getAccountInfo().getUserId());
    request.zoneId = "1";
    // A non-empty extra is appended after the device id, so "_x" gives the default prefix, device
    // id, then "_x".
    if (!TextUtils.isEmpty(extra)) {
      request.pf = "huyu_m-2001-android-" + BasicUtils.getDeviceId4() + extra;
    } else {
      request.pf = "huyu_m-2001-android-" + BasicUtils.getDeviceId4();
    }
    request.pfKey = "pfKey";
    request.acctType = "common";
    request.isCanChange = false;
    request.saveValue = String.valueOf(payNumber);
    request.resId = R.drawable.ic_launcher;

    if (DebugSwitch.isDebug) {
      APMidasPayAPI.setEnv("test");
    } else {
      APMidasPayAPI.setEnv("release");
    }
    // init
    APMidasPayAPI.init(activity, request);
    APMidasPayAPI.setLogEnable(true);
    // launch
    APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {
      @Override
      public void MidasPayNeedLogin() {
        payInProgress = false;
      }

      @Override
      public void MidasPayCallBack(APMidasResponse response) {
        LogUtil.i("now_pay", "resultCode:" + response.resultCode);
        LogUtil.i("now_pay", "resultMsg:" + response.resultMsg);
        LogUtil.i("now_pay", "realSaveNum:" + response.realSaveNum);
        LogUtil.i("now_pay", "payChannel:" + response.payChannel);
        LogUtil.i("now_pay", "payState:" + response.payState);
        LogUtil.i("now_pay", "provideState:" + response.provideState);
        payInProgress = false;
        // Same handling as payWithPf: 0 success, 2 cancel, else failure with a report; nothing is
        // delivered when the listener is null.
        if (null != listener) {
          if (response.resultCode == 0) {
            listener.onSuccess(response.realSaveNum);
            try {
              GDTAction.logAction("COMPLETE_ORDER");
            } catch (Exception e) {
              LogUtil.e("now_pay", e.getMessage());
            }
          } else if (response.resultCode == 2) {
            listener.onCancel();
          } else {
            listener.onFailure(response);
            // 充值失败上报实时数据
            RTReportTask rtReportTask = new RTReportTask();
            rtReportTask.setAttrId(2231182).setCmd(61446).setErrorId(response.resultCode)
                .addParam("charge_num", response.realSaveNum)
                .addParam("pay_channel", response.payChannel)
                .addParam("result_msg", response.resultMsg)
                .addParam("desc", "charge failed")
                .send();
          }
        }
        // Cleanup runs whatever the result.
        APMidasPayAPI.closeAll();
        APMidasPayAPI.fromContext = null;
      }
    });
    // The delayed task below releases this guard after about 300 ms at most.
    payInProgress = true;
    ThreadCenter.postDelayedUITask(handlerKey, new Runnable() {
      @Override
      public void run() {
        payInProgress = false;
      }
    }, 300L);
    return true;
  }
}
