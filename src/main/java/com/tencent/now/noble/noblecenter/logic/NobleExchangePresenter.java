/*
 * Drives a NobleExchangeView for one offered noble tier. setNobleInfo stores the tier and renders
 * it right away, so setSelfNoble should run first for the first render to show whether the user
 * owns a noble. When no noble is held (selfNoble null or level 0) the view gets the fresh-purchase
 * layout, otherwise the renewal layout. buyNoble, upgradeNobleLevel, continueNoble and
 * cancelAutoContinueNoble send requests through NobleDataMgr's operator; on result 0 each
 * refetches the user's noble state, stores it and calls updateUI again. autoRenewal is shared
 * state that the view toggles and the purchase calls read, and release() ends all pending work.
 */
package com.tencent.now.noble.noblecenter.logic;

import android.content.Context;
import android.widget.Toast;

import com.torbenex.TupleTwo;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.nowsdk.video.AVCDecoderHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.noble.ExchangeResultActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.TimeUtils;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.noblecenter.event.NobleInfoUpdateEvent;
import com.tencent.now.noble.noblecenter.widget.NobleExchangeView;
import com.tencent.now.noble.util.NobleReportUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.text.NumberFormat;

/**
 * 贵族兑换，用于更新兑换view
 */

public class NobleExchangePresenter {

  // 自动续费
  boolean autoRenewal = true;

  /**
   * Holds the subscriptions from the refetches that follow a request; release() disposes them so a
   * late refetch no longer reaches the view.
   */
  CompositeDisposable disposables = new CompositeDisposable();

  public NobleExchangePresenter(NobleExchangeView view) {
    this.view = view;
  }

  public void setSelfNoble(SelfNoble selfNoble) {
    this.selfNoble = selfNoble;
  }

  public void setNobleInfo(NobleInfo nobleInfo) {
    this.nobleInfo = nobleInfo;
    updateUI();
  }

  public NobleInfo getNobleInfo() {
    return nobleInfo;
  }

  /**
   * Needs nobleInfo and view to be non-null; a null selfNoble is treated as owning no noble.
   */
  void updateUI() {
    LogUtil.i("NobleExchangePresenter", "readyToUpdateUI: start");
    // 每次刷新界面都把自动续费重置为true
    autoRenewal = true;

    // A zero or negative expireTime shows as "0". payType comes from rank: 0 and 1 pick the point
    // or gold display, and any other value is only logged, though rendering still continues below.
    String numFormat = formatNumber(nobleInfo.expireTime);
    int payType = nobleInfo.rank;
    if (payType == 0) {
      // 点开
      view.setPointInfo(numFormat);
    } else if (payType == 1) {
      // 金币
      view.setGoldInfo(numFormat);
    } else {
      LogUtil.e("NobleExchangePresenter", "setNobleInfo: wrong type:%d", payType);
    }

    // A discount of 1 to 99 that is a multiple of 10 is divided by 10, so 30 gives 3. Other
    // values in that range are used as is, so 7 gives 7. A value of 0 or below, or 100 and above,
    // gives 10.
    if (nobleInfo.autoPayDiscount > 0 && nobleInfo.autoPayDiscount < 100) {
      if (nobleInfo.autoPayDiscount % 10 == 0) {
        autoPayDiscount = nobleInfo.autoPayDiscount / 10;
      } else {
        autoPayDiscount = nobleInfo.autoPayDiscount;
      }
    } else {
      autoPayDiscount = 10;
    }

    if (selfNoble == null || selfNoble.level == 0) {
      // 尚未拥有贵族
      view.showNobleExchange(payType, autoPayDiscount, nobleInfo);
    } else {
      LogUtil.i("NobleExchangePresenter", "readyToUpdateUI: level:%d", selfNoble.level);
      String oldNobleName = "";
      // 得到目前贵族信息
      NobleInfo nobleInfo1 = NobleDataMgr.getNobleInfoCenter().getNobleInfo(selfNoble.level);
      if (nobleInfo1 != null) {
        oldNobleName = nobleInfo1.nobleName;
      }
      // endTime is the end of the current membership, formatted as a date for the renewal layout.
      String dateFormat = TimeUtils.formatDate(selfNoble.endTime);
      view.showRenewalState(oldNobleName, selfNoble.autoContinue, autoPayDiscount, dateFormat,
          nobleInfo.nobleName, nobleInfo.expireTime, payType);
    }
  }

  // 当前贵族等级是否高于该贵族
  public boolean canUpgrade() {
    // True only when selfNoble exists and its level is strictly above this tier's type. With equal
    // values isCurrentLevel is true instead, and with no selfNoble both return false.
    return selfNoble != null && selfNoble.level > nobleInfo.type;
  }

  // 当前贵族等级
  public boolean isCurrentLevel() {
    return selfNoble != null && selfNoble.level == nobleInfo.type;
  }

  /**
   * Resolves the string through the view's context, so it may only run while view is non-null.
   */
  String getString6(int resId, Object... formatArgs) {
    return view.getContext().getString(resId, formatArgs);
  }

  /**
   * For example, 0 or -5 give "0", and 12345 is grouped by the default locale, such as "12,345".
   */
  String formatNumber(long num) {
    if (num <= 0) {
      return "0";
    }
    return NumberFormat.getInstance().format(num);
  }

  SelfNoble selfNoble;
  NobleInfo nobleInfo;
  NobleExchangeView view;
  int autoPayDiscount = 10;

  /**
   * Reports the toggle as 1 for on and 2 for off, then stores it. The next buy or upgrade reads
   * the stored value, and those calls and updateUI set it back to true.
   */
  public void setAutoRenewal(boolean autoRenewal) {
    NobleReportUtils.createReportTaskWrapper("vip_new_center",
        "autobuy").obj1(autoRenewal ? 1 : 2).send();
    this.autoRenewal = autoRenewal;
  }

  public void buyNoble() {
    LogUtil.i("NobleExchangePresenter", "buyNoble: openLevel:%d,autoRenewal:%s", nobleInfo.type,
        String.valueOf(autoRenewal));

    NobleReportUtils.createReportTaskWrapper("vip_new_center",
        "buy").obj1(nobleInfo.type).obj2(autoRenewal ? 1 : 2).send();

    // The request is asynchronous and autoRenewal is reset right after it is sent, so only the
    // value passed here counts. Codes -100 to -102 show a network toast, 0 leads to
    // onBuyNobleSuccess, and any other code is only logged. The null check skips all of this after
    // release().
    NobleDataMgr.getNobleOperator().buyNoble(nobleInfo.type, autoRenewal, i -> {
      if (view != null) {
        switch (i) {
          case -100:
          case -101:
          case -102:
            UIUtil.showToast("网络错误,请重试", false, Toast.LENGTH_SHORT);
            break;
          case 0:
            onBuyNobleSuccess(nobleInfo);
            break;
          default:
            LogUtil.e("NobleExchangePresenter", "openExchangeDialog: result error:%d", i);
            break;
        }
      }
    });
    // 把autoRenewal设置为默认开启
    autoRenewal = true;
  }

  /**
   * Posts NobleInfoUpdateEvent so listeners refresh, then opens ExchangeResultActivity with the
   * pair from getExchangeUrls, the tier name taken from info, and the new end time and level, and
   * re-renders last. view.getContext() is not checked again here; release() clears view and
   * disposes this subscription.
   */
  void onBuyNobleSuccess(final NobleInfo info) {
    disposables.add(NobleDataMgr.getNobleInfoCenter()
        .fetchNobleListRx()
        .subscribe(selfNoble -> {
          // 通知页面更新等操作
          EventCenter.post(new NobleInfoUpdateEvent());
          TupleTwo<String, String> urls = getExchangeUrls(nobleInfo);
          LogUtil.i("NobleExchangePresenter", "onBuyNobleSuccess: url:%s,endTime:%d", urls.a,
              selfNoble.endTime);
          ExchangeResultActivity.startActivity(view.getContext(), urls.a, urls.b, getString6(
              R.string.noble_placeholder, info.nobleName), selfNoble.endTime, 1, selfNoble.level);
          setSelfNoble(selfNoble);
          updateUI();
        }));
  }

  /**
   * 续费
   */
  public void continueNoble() {
    // Unlike buyNoble, this does not reset autoRenewal and opens no result activity. Success
    // refetches and re-renders; any non-zero code shows the renewal error toast.
    NobleDataMgr.getNobleOperator().renewNoble(nobleInfo.type, autoRenewal, i -> {
      if (view != null) {
        if (i == 0) {
          LogUtil.i("NobleExchangePresenter", "continueNoble success");
          disposables.add(NobleDataMgr.getNobleInfoCenter()
              .fetchNobleListRx()
              .subscribe(selfNoble -> {
                setSelfNoble(selfNoble);
                updateUI();
              }));
        } else {
          LogUtil.e("NobleExchangePresenter", "continueNoble Error: result:%d", i);
          UIUtil.showToast(R.string.noble_renewal_error, true, Toast.LENGTH_SHORT);
        }
      }
    });
  }

  /**
   * 取消自动续费
   */
  public void cancelAutoContinueNoble() {
    // Result 0 refetches so the renewal layout shows the new autoContinue value; any other code
    // shows the cancel error toast.
    NobleDataMgr.getNobleOperator().disableAutoContinue(i -> {
      if (view != null) {
        if (i == 0) {
          LogUtil.i("NobleExchangePresenter", "cancelAutoContinueNoble success");
          disposables.add(NobleDataMgr.getNobleInfoCenter()
              .fetchNobleListRx()
              .subscribe(selfNoble -> {
                setSelfNoble(selfNoble);
                updateUI();
              }));
        } else {
          LogUtil.e("NobleExchangePresenter", "cancelAutoContinueNoble Error: result:%d", i);
          UIUtil.showToast(R.string.noble_cancel_renewal_error, true, Toast.LENGTH_SHORT);
        }
      }
    });
  }

  public void upgradeNobleLevel() {
    LogUtil.i("NobleExchangePresenter", "upgradeNobleLevel: level:%d,autoRenewal:%s",
        nobleInfo.type, String.valueOf(autoRenewal));

    NobleReportUtils.createReportTaskWrapper("vip_new_center",
        "upgrade").obj1(nobleInfo.type).obj2(autoRenewal ? 1 : 2).send();

    NobleDataMgr.getNobleOperator().buyNoble(nobleInfo.type, autoRenewal, i -> {
      if (view != null) {
        // The event is posted as soon as the callback runs, whatever the code. The result activity
        // opens only for 0, after the refetch.
        EventCenter.post(new NobleInfoUpdateEvent());
        if (i == 0) {
          disposables.add(NobleDataMgr.getNobleInfoCenter()
              .fetchNobleListRx()
              .subscribe(selfNoble -> {
                TupleTwo<String, String> urls = getExchangeUrls(nobleInfo);
                LogUtil.i("NobleExchangePresenter", "upgradeNobleLevel: url:%s", urls.a);
                ExchangeResultActivity.startActivity(view.getContext(), urls.a, urls.b,
                    getString6(R.string.noble_placeholder, nobleInfo.nobleName),
                    selfNoble.endTime, 1, selfNoble.level);
                setSelfNoble(selfNoble);
                updateUI();
              }));
        } else {
          LogUtil.e("NobleExchangePresenter", "upgradeNobleLevel Error: result:%d", i);
          UIUtil.showToast(R.string.noble_upgrade_noble_error, true, Toast.LENGTH_SHORT);
        }
      }
    });
    // 把autoRenewal设置为默认开启
    autoRenewal = true;
  }

  /**
   * Returns (ribbonUrl, animationUrl) only when the top visible activity, or the app context if
   * there is none, measures at least 720x1280 and AVC decoding is supported; otherwise it returns
   * (description, colorName). A 1080x1920 screen without AVC support gets the second pair.
   */
  private TupleTwo<String, String> getExchangeUrls(NobleInfo currentNobleInfo) {
    boolean ribbon = false;
    Context context = AppRuntime.getActivityMgr().getTopVisibleActivity();
    if (context == null) {
      context = AppRuntime.getContext();
    }
    int width = DeviceManager.getScreenWidth(context);
    int height = DeviceManager.getScreenHeight(context);
    // Ribbon需要720x1280以上的分辨率
    if (width >= 720 && height >= 1280) {
      // Ribbon效果仅适用支持AVC硬解码的机器
      if (AVCDecoderHelper.isSupportAVCCodec()) {
        ribbon = true;
      }
    }

    return ribbon ? new TupleTwo<>(currentNobleInfo.ribbonUrl, currentNobleInfo.animationUrl)
        : new TupleTwo<>(currentNobleInfo.description, currentNobleInfo.colorName);
  }

  /**
   * Call this when the screen is torn down. Clearing view makes pending operator callbacks do
   * nothing. After dispose, the composite disposes anything added to it at once, so this presenter
   * cannot be reused.
   */
  public void release() {
    view = null;
    disposables.dispose();
  }
}
