/*
 * Emits true once a logged-in account exists, logging in automatically first if needed. When the
 * account uid is already nonzero it completes at once. Otherwise it builds the same config request
 * in two serialized forms, screen size plus common items 1 to 3 tagged with a stored md5, and
 * hands both to loginAuto. Success emits true and completes. Failure while the network is
 * connected with a code other than 1 logs out and opens an error page without notifying the
 * observer. Any other failure emits an RxException.
 */
package com.tencent.now.framework.login;

import android.content.Context;
import android.net.Uri;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.newlogin.LoginUserInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.rx.RxException;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class LoginObservable extends Observable<Boolean> {
  private final String tag = "LoginObservable";

  @Override
  public void subscribeActual(final Observer<? super Boolean> observer) {
    // A uid of 0 means no account is logged in, so any nonzero uid skips the login request
    // entirely.
    if (AppRuntime.getAccountInfo().getUid() != 0) {
      observer.onNext(true);
      observer.onComplete();
      LogUtil.i(tag, "no need login " + AppRuntime.getAccountInfo().getUid());
      return;
    }
    // This stored value is sent as configMd5 in both payloads built below.
    String md5Login = AppRuntime.getCscMgr().getStoredValue();

    LogUtil.i(tag, "[config] [AppActivity] md5Login " + md5Login);
    LoginBizData data = new LoginBizData();
    LoginUserInfo.ReqBiz reqBiz = new LoginUserInfo.ReqBiz();

    LoginUserInfo.GetSplashConfigReq spReq = new LoginUserInfo.GetSplashConfigReq();
    // Screen size is read from the top alive activity, falling back to the application context
    // when no activity is alive.
    Context ctx = AppRuntime.getActivityMgr().getTopAliveActivity();
    if (ctx == null) {
      ctx = AppRuntime.getContext();
    }
    spReq.width_px.set(DeviceManager.getScreenWidth(ctx));
    spReq.height_px.set(DeviceManager.getScreenHeight(ctx));
    spReq.channel.set(DeviceUtils.getChannel());
    reqBiz.getsplashconfigreq.set(spReq);

    LoginUserInfo.ComConfInfoReq req = new LoginUserInfo.ComConfInfoReq();
    List<LoginUserInfo.ComConfItem> list = new ArrayList<LoginUserInfo.ComConfItem>();
    LoginUserInfo.ComConfItem item = new LoginUserInfo.ComConfItem();
    item.type.set(1);
    list.add(item);

    item = new LoginUserInfo.ComConfItem();
    item.type.set(2);
    list.add(item);

    item = new LoginUserInfo.ComConfItem();
    item.type.set(3);
    list.add(item);
    req.req_items.set(list);
    req.configMd5.set(md5Login);
    reqBiz.req_config.set(req);

    // bizData carries the LoginUserInfo form and bizDataV2 below carries the LoginMergedProto form
    // of the same request.
    data.bizData = reqBiz.toByteArray();

    LoginMergedProto.ReqBiz mergeReqBiz = new LoginMergedProto.ReqBiz();
    LoginMergedProto.SplashCfgReq mergeSpReq = new LoginMergedProto.SplashCfgReq();
    // 开屏config信息
    mergeSpReq.width_px.set(DeviceManager.getScreenWidth(Global.getContext()));
    mergeSpReq.height_px.set(DeviceManager.getScreenHeight(Global.getContext()));
    mergeReqBiz.splash_config.set(mergeSpReq);
    // 全局config信息
    LoginMergedProto.ComConfInfoReq mergeComReq = new LoginMergedProto.ComConfInfoReq();
    List<LoginMergedProto.ComConfItem> mergeComList = new ArrayList<LoginMergedProto.ComConfItem>();
    LoginMergedProto.ComConfItem mergeComItem = new LoginMergedProto.ComConfItem();
    mergeComItem.type.set(1);
    mergeComList.add(mergeComItem);
    mergeComItem = new LoginMergedProto.ComConfItem();
    mergeComItem.type.set(2);
    mergeComList.add(mergeComItem);
    mergeComReq.req_items.set(mergeComList);
    mergeComReq.configMd5.set(md5Login);
    mergeComItem = new LoginMergedProto.ComConfItem();
    mergeComItem.type.set(3);
    mergeComList.add(mergeComItem);
    mergeReqBiz.com_config.set(mergeComReq);
    data.bizDataV2 = mergeReqBiz.toByteArray();

    AppRuntime.getLoginManager().loginAuto(new OnLoginResult() {

      @Override public void onSucceed() {
        observer.onNext(true);
        observer.onComplete();
        LogUtil.i(tag, "login onSucceed ");
      }

      @Override public void onFail(final int code, final String msg) {
        LogUtil.i(tag, "login onFail code " + code + " msg " + msg);
        // Only a connected network with code other than 1 takes the logout path, so offline
        // failures and code 1 reach onError.
        if (BasicUtils.isNetworkConnected(Global.getContext()) && code != 1) {
          AppRuntime.getLoginManager().logout(new OnLogoutResult() {
            @Override public void onLogout() {
              LogUtil.w(tag, "recv logout event, code " + code + ", msg " + msg);
              // Codes map to errorType 100 to 2, 300 to 1 and anything else to -1, so code 300
              // gives errorType=1.
              int errtype = -1;
              switch (code) {
                case 100:
                  errtype = 2;
                  break;
                case 300:
                  errtype = 1;
                  break;
              }
              // The message and upgrade URL are Uri.encode'd so characters such as & or spaces
              // cannot split the query, for example "a&b" becomes "a%26b".
              AppRuntime.getNowHandler().dispatchUri(
                  "tnow://openpage/launchertheme?pageType=2&errorType="
                      + errtype
                      + "&errorMsg="
                      + Uri.encode(msg)
                      + "&updateUrl="
                      + Uri.encode(AppRuntime.getLoginManager().getUpgradeInfo().url), null);
            }
          }, true);
        } else {
          observer.onError(new RxException(code, msg));
        }
      }
    }, data, null);
  }
}
