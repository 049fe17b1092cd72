/*
 * Asks the server for the current user's teenage mode and passes the answer to other processes.
 * process builds a QueryTeenModeReq from the account's user id and hex-encoded signature, then
 * sends it as a CsTask with three retries. On a zero result it posts "teenage_setting_result" with
 * the mode, is_back_main set to false and the caller's request code, which TeenageCareMgr's
 * settingResultListener handles. Failures, timeouts and parse errors are only logged.
 */
package com.tencent.now.app.teenage.ext;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.protobuf.minorCertification.QueryMinorCert;

public class TeenageExt implements IExtension {

  @Override
  public void onCreate(Context context) {

  }

  @Override
  public void process(ExtensionData data) {

    // Defaults to 0 and is copied into the reply event, where it decides how the receiver
    // navigates.
    final int requestCode = data.getInt("request_code", 0);

    QueryMinorCert.QueryTeenModeReq req = new QueryMinorCert.QueryTeenModeReq();

    req.tinyid.set(AppRuntime.getAccountInfo().getUserId());
    req.auth_key.set(LoginUtil.toHexString(AppRuntime.getAccountInfo().getSigB()));

    new CsTask().setCmd(0x45F).setSubCmd(5)
      .setErrorCallback(((i, s) -> LogUtil.e(TeenageExt.class.getSimpleName(), "get teenage status failed. code = " + i + ", msg = " + s)))
      .setTimeoutCallback(() -> LogUtil.e(TeenageExt.class.getSimpleName(), "get teenage status timeout."))
      .setRetryCount(3)
      .setRecvCallback(new OnCsRecv() {
        @Override
        public void onRecv(byte[] bytes) {
          try {
            // Any parse failure lands in the catch below. A nonzero result logs result and msg and
            // posts nothing.
            QueryMinorCert.QueryTeenModeRsp rsp = QueryMinorCert.QueryTeenModeRsp.class.newInstance().mergeFrom(bytes);

            if (0 == rsp.result.get()) {
              int mode = rsp.mode.get();

              Bundle b = new Bundle();
              b.putInt("mode", mode);
              b.putBoolean("is_back_main", false);
              b.putInt("request_code", requestCode);
              new MultiProcessEvent().post("teenage_setting_result", b);
            } else {
              LogUtil.e(TeenageExt.class.getSimpleName(), "update failed, result = " + rsp.result.get() + ", msg = " + rsp.msg.get());
            }
          } catch (Exception e) {
            LogUtil.e(TeenageExt.class.getSimpleName(), "parse teenage status failed: " + e);
          }
        }
      })
      .sendMessage(req);

  }

  @Override
  public void onDestroy() {

  }

}
