/*
 * Provides general utility calls to web pages under the "utils" module. They cover on-screen debug
 * text, a load-time measurement, logging through the app logger, and a push call that checks
 * system notifications, switches an anchor setting on through a CS request and reports the
 * notification state. Replies go back through JSCallDispatcher, addressed either by event name or
 * by the page's call index.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.NotificationsUtils;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.onetoone.OneToOneHaiWan;
import com.tencent.qui.NowDialogUtil;

import java.util.Map;

/**
 * js调用native的接口
 */
public class UtilsJavascriptInterface extends BaseJSModule {

  public UtilsJavascriptInterface(BaseWebManager webManager) {
    super(webManager);
    LogUtil.i("UtilsJavascriptInterface", "into UtilsJavascriptInterface");
    // This is the fallback start time when there is no web adapter. Field initializers run before
    // this body, so the zero initializer below does not overwrite it.
    loadStartTime = System.currentTimeMillis();
  }

  private long loadStartTime = 0;

  @Override
  public void onJsCreate() {

  }

  @Override
  public void onJsDestroy() {

  }

  @Override
  public String getName() {
    return "utils";
  }

  @NewJavascriptInterface
  public void showDebugInfo(Map<String, String> params) {
    // Acts only when the debug switch is on; the content view is cast to OfflineWebView.
    if (!DebugSwitch.showWebDebugInfo) {
      return;
    }
    if (params == null) {
      return;
    }
    ((OfflineWebView) mWebAdapter.getContentView()).showDebugInfo(params.get("text"));
  }

  @NewJavascriptInterface
  public void getTimeIntervalSinceBeginLoading(Map<String, String> params) {
    if (mWebAdapter != null) {
      // Whenever an adapter exists, its load time replaces the construction time; for example, a
      // load at 1000 ms and a call at 1450 ms give an interval of 450.
      loadStartTime = mWebAdapter.getLoadTime();
    }
    long interval = System.currentTimeMillis() - loadStartTime;

    LogUtil.i("UtilsJavascriptInterface", "call interval 2 is " + interval + ", start time is " + loadStartTime);

    String callIndex = params.get("call_index");
    LogUtil.i("UtilsJavascriptInterface", "getTimeIntervalSinceBeginLoading callIndex = " + callIndex);
    // The reply is addressed by the callback id from "call_index", not by an event name.
    new JSCallDispatcher(mWebManager)
        .setCode(0)
        .setUseOldFunc(false)
        .setCallbackId(callIndex)
        .putParam("interval", interval)
        .dispatch();
  }

  @NewJavascriptInterface
  public void log(Map<String, String> params) {
    String tag = params.get("tag");
    String info = params.get("info");
    // An empty tag falls back to "H5Log"; info is logged as given.
    if (TextUtils.isEmpty(tag)) {
      tag = "H5Log";
    }
    LogUtil.d(tag, info);
  }

  @NewJavascriptInterface
  public void push(Map<String, String> params) {
    // Any value other than 1 counts as disabled and prompts a dialog whose confirm button opens
    // notification settings. The request below is sent whether or not the user acts on the dialog.
    if (NotificationsUtils.isNotificationEnabled(AppRuntime.getContext()) != 1) {
      NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), 0, null, "检测到系统通知未开启，将影响你的接单时间，请到“手机设置-通知”中开启", "取消", "去设置",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              NotificationsUtils.openNotificationSettings(AppRuntime.getContext());
            }
          }).show();
    }
    String callback = params.get("callback");
    OneToOneHaiWan.SetAnchorConfigReq reqAppConfig = new OneToOneHaiWan.SetAnchorConfigReq();
    // Only switch_1v1 is set in the request.
    reqAppConfig.switch_1v1.set(1);
    new CsTask()
        .setCmd(30290)
        .setSubCmd(8)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buffer) {
            LogUtil.i("UtilsJavascriptInterface", "setOrderSwitch onRecv");
            OneToOneHaiWan.SetAnchorConfigRsp setAnchorConfigRsp = new OneToOneHaiWan.SetAnchorConfigRsp();
            try {
              setAnchorConfigRsp.mergeFrom(buffer);
              LogUtil.i("UtilsJavascriptInterface", "setOrderSwitch ret_code = " + setAnchorConfigRsp.ret_code.get());
              // A non-zero ret_code, an error callback and a timeout all show the same network
              // toast; a parse failure only prints the trace.
              if (setAnchorConfigRsp.ret_code.get() != 0) {
                LogUtil.i("UtilsJavascriptInterface", "setOrderSwitch err_msg = " + setAnchorConfigRsp.err_msg.get());
                UIUtil.showToast("网络异常，请稍后重试", false, 0);
              }
            } catch (InvalidProtocolBufferMicroException e) {
              ThrowableExtension.printStackTrace(e);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int code, String msg) {
            LogUtil.i("UtilsJavascriptInterface", "setOrderSwitch onError");
            UIUtil.showToast("网络异常，请稍后重试", false, 0);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.i("UtilsJavascriptInterface", "setOrderSwitch onTimeout");
            UIUtil.showToast("网络异常，请稍后重试", false, 0);
          }
        })
        .sendMessage(reqAppConfig);
    // The callback fires right after sending, before any CS reply, with code 0. The notification
    // state is read again here, so it reflects the state before any change the user makes from the
    // dialog.
    new JSCallDispatcher(mWebManager).setEventName(callback).setCode(0)
        .setUseOldFunc(false)
        .putParam("push_state", NotificationsUtils.isNotificationEnabled(AppRuntime.getContext()))
        .dispatch();
  }
}
