package com.tencent.now.app.room.bizplugin.firstrechargeplugin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.protobuf.iliveUtilAbtest.ilive_util_abtest;

import java.io.Serializable;

/**
 * Asks the server once which first-recharge A/B test this user is in; the test's params carry the
 * url of the web recharge dialog. Stored in the shared abTestResult.
 */
public class LoadABTestTask implements Launcher.Task {

  public static ABTestResult abTestResult = new ABTestResult();

  @Override
  public void execute(Context context) {
    LogUtil.i("LoadABTestTask", " cur run ==");
    ilive_util_abtest.GetOneABTestInfoReq req = new ilive_util_abtest.GetOneABTestInfoReq();
    req.module_name.set("FirstRecharge");
    new CsTask()
        .setCmd(1052)
        .setSubCmd(1)
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int i, String s) {
            LogUtil.e("LoadABTestTask", " code-" + i + " msg=" + s);
          }
        })
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] bytes) {
            try {
              parseResponse(bytes);
            } catch (Exception e) {
              LogUtil.logException(e);
            }
          }
        })
        .sendMessage(req);
  }

  void parseResponse(byte[] data) throws InvalidProtocolBufferMicroException {
    ilive_util_abtest.GetOneABTestInfoRsp rsp = new ilive_util_abtest.GetOneABTestInfoRsp();
    rsp.mergeFrom(data);
    LogUtil.i("LoadABTestTask", " id=" + rsp.test_id.get() + " params=" + rsp.test_params.get());
    abTestResult.testId = rsp.test_id.get();
    abTestResult.url = rsp.test_params.get();
  }

  public static class ABTestResult implements Serializable {
    String testId = "undefined";
    public String url = "";

    /**
     * A user in any test but the control group ("undefined") who has a page to show.
     */
    public boolean isNewChargeUser() {
      return !"undefined".equals(testId) && !TextUtils.isEmpty(testId) && !TextUtils.isEmpty(url);
    }
  }
}
