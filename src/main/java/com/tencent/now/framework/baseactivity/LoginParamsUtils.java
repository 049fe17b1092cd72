/*
 * Builds the login business payload as two serialized protobuf requests stored on one
 * LoginBizData: bizData in the LoginUserInfo format and bizDataV2 in the LoginMergedProto format.
 * Both carry the screen size for a splash-config request and a common-config request, and that
 * request's md5 comes from the value stored by the CSC manager. Only the first format also carries
 * the distribution channel.
 */
package com.tencent.now.framework.baseactivity;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.newlogin.LoginUserInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.LoginBizData;

import java.util.ArrayList;
import java.util.List;

public class LoginParamsUtils {
  public static LoginBizData createLoginBizData() {
    LoginBizData loginBizData = new LoginBizData();

    // The same stored value is written into the configMd5 of both formats, so V1 and V2 always
    // report the same md5.
    String md5Login = AppRuntime.getCscMgr().getStoredValue();
    LogUtil.i("appactivity_log", "[config] [AppActivity] md5Login " + md5Login, new Object[0]);
    LoginUserInfo.ReqBiz bizV1 = new LoginUserInfo.ReqBiz();

    LoginUserInfo.GetSplashConfigReq getsplashconfigreq = new LoginUserInfo.GetSplashConfigReq();
    Context context = AppRuntime.getContext();
    if (context == null) {
      context = AppRuntime.getContext();
    }
    // Width and height are read once and reused by both the V1 and the V2 splash requests.
    int screenWidth = DeviceManager.getScreenWidth(context);
    int screenHeight = DeviceManager.getScreenHeight(context);

    getsplashconfigreq.width_px.set(screenWidth);
    getsplashconfigreq.height_px.set(screenHeight);
    getsplashconfigreq.channel.set(DeviceUtils.getChannel());

    bizV1.getsplashconfigreq.set(getsplashconfigreq);

    LoginUserInfo.ComConfInfoReq reqConfig = new LoginUserInfo.ComConfInfoReq();
    List<LoginUserInfo.ComConfItem> listV1 = new ArrayList<>();
    // Config item types 1, 2 and 3 are added in that order, and reqConfig gets the list only after
    // all three are in it.
    LoginUserInfo.ComConfItem xc1V1 = new LoginUserInfo.ComConfItem();
    xc1V1.type.set(1);
    listV1.add(xc1V1);

    LoginUserInfo.ComConfItem xc2V1 = new LoginUserInfo.ComConfItem();
    xc2V1.type.set(2);
    listV1.add(xc2V1);

    LoginUserInfo.ComConfItem xc3V1 = new LoginUserInfo.ComConfItem();
    xc3V1.type.set(3);
    listV1.add(xc3V1);

    reqConfig.req_items.set(listV1);
    reqConfig.configMd5.set(md5Login);

    bizV1.req_config.set(reqConfig);
    // Serializing at this point means bizData holds the V1 message exactly as built so far.
    loginBizData.bizData = bizV1.toByteArray();

    LoginMergedProto.ReqBiz bizV2 = new LoginMergedProto.ReqBiz();
    // The V2 splash request sets only width and height; unlike V1 it has no channel field set.
    LoginMergedProto.SplashCfgReq splashConfigRequest = new LoginMergedProto.SplashCfgReq();
    splashConfigRequest.width_px.set(screenWidth);
    splashConfigRequest.height_px.set(screenHeight);
    bizV2.splash_config.set(splashConfigRequest);

    LoginMergedProto.ComConfInfoReq reqCommonConfig = new LoginMergedProto.ComConfInfoReq();
    List<LoginMergedProto.ComConfItem> listV2 = new ArrayList<>();

    LoginMergedProto.ComConfItem x1V2 = new LoginMergedProto.ComConfItem();
    x1V2.type.set(1);
    listV2.add(x1V2);

    LoginMergedProto.ComConfItem x2V2 = new LoginMergedProto.ComConfItem();
    x2V2.type.set(2);
    listV2.add(x2V2);

    reqCommonConfig.req_items.set(listV2);
    reqCommonConfig.configMd5.set(md5Login);

    LoginMergedProto.ComConfItem x3V2 = new LoginMergedProto.ComConfItem();
    x3V2.type.set(3);
    listV2.add(x3V2);

    bizV2.com_config.set(reqCommonConfig);
    loginBizData.bizDataV2 = bizV2.toByteArray();
    return loginBizData;
  }
}
