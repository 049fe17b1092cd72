/*
 * Asks the server once, through a CsTask request for the "UserGrowth" module, which A/B test the
 * user belongs to, and stores the returned test id in the shared static userGrowthABTest. Callers
 * read that object's methods to choose a variant. Until a response is parsed, or if the request
 * fails, the id stays "undefined" and both methods return 0.
 */
package com.tencent.now.app.room.bizplugin.giftplugin;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.protobuf.iliveUtilAbtest.ilive_util_abtest;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.launcher.Launcher;

import java.io.Serializable;

public class LoadUserGrowthABTestTask implements Launcher.Task {

  /**
   * Static, so one instance is shared by every caller and is written by the receive callback;
   * readers see "undefined" until the first successful response.
   */
  public static UserGrowthABTest userGrowthABTest = new UserGrowthABTest();
  @Override
  public void execute(Context context) {
    LogUtil.i("LoadUserGrowthABTestTask", " cur run ==");
    ilive_util_abtest.GetOneABTestInfoReq req = new ilive_util_abtest.GetOneABTestInfoReq();
    req.module_name.set("UserGrowth");
    new CsTask()
        .setCmd(1052)
        .setSubCmd(1)
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int i, String s) {
            LogUtil.e("LoadUserGrowthABTestTask", " code-" + i + " msg=" + s);
          }
        })
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] bytes) {
            try {
              // Any parse failure is caught and logged here, which leaves the previous test id in
              // place.
              parseResponse(bytes);
            } catch (Exception e) {
              LogUtil.logException(e);
            }
          }
        })
        .sendMessage(req);
  }

  void parseResponse(byte[] data) throws InvalidProtocolBufferMicroException {
    ilive_util_abtest.GetOneABTestInfoRsp rsp = new
        ilive_util_abtest.GetOneABTestInfoRsp();
    rsp.mergeFrom(data);
    LogUtil.i("LoadUserGrowthABTestTask", " id=" + rsp.test_id.get());
    userGrowthABTest.testId = rsp.test_id.get();
  }

  public static class UserGrowthABTest implements Serializable {
    String testId = "undefined";

    /**
     * Maps the stored id to 0, 1 or 2. For example, after a response with id "103552" this returns
     * 2, while showFirstPopularAnimState returns 1.
     */
    public int showNeedShowLowPriceGift() {
      // id:103551, undefined作为对照组
      int res = 1;
      switch (testId) {
        case "undefined"://对照组
          res = 0;
          break;
        case "103551":
          res = 1;
          break;
        default://其他id作为同一个效果
          res = 2;
          break;
      }
      return res;
    }

    public int showFirstPopularAnimState() {
      // id: 103552
      int res = 1;
      switch (testId) {
        case "undefined"://对照组
          res = 0;
          break;
        case "103552":
          res = 1;
          break;
        default://其他id作为同一个效果
          res = 2;
          break;
      }
      return res;
    }
  }

}
