/*
 * Builds the cookie strings the app attaches to its web requests, reading account state from
 * AppRuntime, settings from AppConfig, device ids from DeviceUtils and the free-flow token from
 * FreeFlowGlobal. generateCookies fills a list of "name=value;" entries, joinCookies concatenates
 * them with spaces, and buildCookieHeader puts Domain and Path attributes in front of that text.
 * The entries depend on the login type read from the account proxy: QQ-style credentials are added
 * only for type 0, and the appid source differs between types 0 and 1.
 */
package com.tencent.now.app.common.cookie;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.framework.login.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class CookieProvider {
  /**
   * Reused buffer: generateCookies clears and refills it on each call and returns this same
   * object, so a list obtained earlier changes when cookies are generated again.
   */
  private ArrayList<String> cookies = new ArrayList<String>();

  /**
   * 构造cookie
   */
  public String buildCookieHeader(String path, String domain) {
    // For domain d the result starts "Domain=d; Path=/; " and continues with the joined cookies,
    // for example "Domain=d; Path=/; uin=o123; appid=...; ".
    StringBuilder sb = new StringBuilder();
    sb.append("Domain=")
        .append(domain).append("; Path=/; ");
    sb.append(joinCookies());
    return sb.toString();
  }

  public String joinCookies() {
    List<String> cookies = generateCookies();
    StringBuilder sb = new StringBuilder();
    // Each entry already ends with ';', so appending one space gives "a=1; b=2; " with a trailing
    // space; empty entries are skipped.
    for (String cookie : cookies) {
      if (!TextUtils.isEmpty(cookie)) {
        sb.append(cookie).append(" ");
      }
    }
    return sb.toString();
  }

  public ArrayList<String> generateCookies() {
    cookies.clear();
    // Login type from the account proxy; it drives the conditional entries below and the
    // ilive_type value.
    int a2Type = AppRuntime.getLcsClient().accountProxy.getAccountType();
    LogUtil.i("CookieGenerator", "loginType is " + a2Type);

    // QQ-only credentials: uin, skey, p_skey and p_uin are added only when this login type is 0,
    // and uin only when it is nonzero; uin 123 becomes "uin=o123;".
    if (AppRuntime.getAccountInfo().getUin() != 0 && (a2Type == 0)) {
      String value = AppRuntime.getAccountInfo().getUin() + ";";
      cookies.add("uin=o" + value);
      LogUtil.i("CookieGenerator", "uin is " + value);
    }

    if (AppRuntime.getAccountInfo().getSigC() != null && a2Type == 0) {
      // The signature bytes are turned into text with the platform default charset.
      String value = new String(AppRuntime.getAccountInfo().getSigC()) + ";";
      cookies.add("skey=" + value);
      LogUtil.i("CookieGenerator", "skey is set");
    }

    if (AppRuntime.getAccountInfo().getSigD() != null && (a2Type == 0)) {
      String value = new String(AppRuntime.getAccountInfo().getSigD()) + ";";
      cookies.add("p_skey=" + value);
      LogUtil.i("CookieGenerator", "psk is set");

      // p_uin is written only together with p_skey, and without the "o" prefix used by the uin
      // entry.
      value = AppRuntime.getAccountInfo().getUin() + ";";
      cookies.add("p_uin=" + value);
      LogUtil.i("CookieGenerator", "pUin is " + value);
    }

    // appid
    if (a2Type == 0) {
      // Login types other than 0 and 1 get no appid entry.
      cookies.add("appid=" + AppConfig.getQQAppId() + ";");
    } else if (a2Type == 1) {
      cookies.add("appid=" + AppConfig.getWxAppId() + ";");
    }

    cookies.add("accessToken=" + AppRuntime.getAccountInfo().getAccessToken() + ";");
    cookies.add("access_token=" + AppRuntime.getAccountInfo().getAuthAccessToken() + ";");
    cookies.add("openid=" + AppRuntime.getAccountInfo().getOpenId() + ";");
    cookies.add("openId=" + AppRuntime.getAccountInfo().getOpenId() + ";");

    // ilive_uin always carries the uid, while ilive_tinyid uses the user id when it is nonzero and
    // falls back to the uid otherwise; uid 5 with user id 0 writes 5 for both.
    long uin = AppRuntime.getAccountInfo().getUid();
    long tinyId = uin;
    if (0 != AppRuntime.getAccountInfo().getUserId()) {
      tinyId = AppRuntime.getAccountInfo().getUserId();
    }
    cookies.add("ilive_uin=" + uin + ";");
    cookies.add("ilive_tinyid=" + tinyId + ";");
    cookies.add("versioncode=" + AppConfig.getVersionCode() + ";");
    cookies.add("client_type=" + AppConfig.getClientType() + ";");
    cookies.add("clientid=" + DeviceUtils.getBase64Imei() + ";");
    cookies.add("clientqid=" + DeviceUtils.getBase64Qimei() + ";");

    // login_type comes from the account info rather than from the account proxy used for the other
    // type checks.
    cookies.add("login_type=" + AppRuntime.getAccountInfo().getAccountType() + ";");

    byte[] a2 = AppRuntime.getAccountInfo().getSigB();
    if (a2 != null) {
      // The getSigB bytes are sent as hex text produced by LoginUtil.toHexString.
      cookies.add("ilive_a2=" + LoginUtil.toHexString(a2) + ";");
    }

    // ilive_type 为登录类型加1，登录类型为18时取1
    cookies.add("ilive_type=" + (18 == a2Type ? 1 : a2Type + 1) + ";");
    // For account type 18 the original_* entries carry an id, the access token as key and the
    // fixed key type 37.
    if (18 == AppRuntime.getAccountInfo().getAccountType()) {
      String id;
      if (AppRuntime.getAccountInfo().getAccountType() == 0) {
        id = String.valueOf(AppRuntime.getAccountInfo().getUin());
      } else {
        id = AppRuntime.getAccountInfo().getOpenId();
      }

      cookies.add("original_id=" + id + ";");
      cookies.add("original_key=" + AppRuntime.getAccountInfo().getAccessToken() + ";");
      cookies.add("original_key_type=37;");
    }

    // hopeToken, tof_key, tof_appid and the exchange appid are added only when their values are
    // present and not empty or blank.
    if (!TextUtils.isEmpty(AppRuntime.getAccountInfo().getHopeToken())) {
      cookies.add("hopeToken=" + AppRuntime.getAccountInfo().getHopeToken() + ";");
    }

    if (AppRuntime.getAccountInfo().getTofInfo() != null) {
      if (!StringUtil.isBlank(AppRuntime.getAccountInfo().getTofInfo().key)) {
        cookies.add("tof_key=" + AppRuntime.getAccountInfo().getTofInfo().key + ";");
      }
      if (!StringUtil.isBlank(AppRuntime.getAccountInfo().getTofInfo().appId)) {
        cookies.add("tof_appid=" + AppRuntime.getAccountInfo().getTofInfo().appId + ";");
      }
    }

    if (!TextUtils.isEmpty(AppConfig.getClientExchangeAppId())) {
      cookies.add("__client_exchange_appid=" + AppConfig.getClientExchangeAppId() + ";");
    }

    //add FreeFlow
    if (FreeFlowGlobal.getTokenInfo() != null && FreeFlowGlobal.getTokenInfo().token != null) {
      StringBuilder token = new StringBuilder();
      // Each token byte is cast straight to a char, so bytes map one-to-one to chars without
      // charset decoding.
      for (int i = 0; i < FreeFlowGlobal.getTokenInfo().token.length; i++) {
        token.append((char) FreeFlowGlobal.getTokenInfo().token[i]);
      }
      cookies.add("YOUR_WX_APP_ID_now_token=" + token + ";");
    }

    // The timestamp entry is left out when the timestamp is 0.
    if (FreeFlowGlobal.getTokenInfo() != null && FreeFlowGlobal.getTokenInfo().timestamp != 0) {
      cookies.add("YOUR_WX_APP_ID_now_timestamp=" + FreeFlowGlobal.getTokenInfo().timestamp + ";");
    }

    // This openid entry is added unconditionally and ends the list.
    cookies.add("YOUR_WX_APP_ID_now_openid=" + AppRuntime.getAccountInfo().getOpenId() + ";");
    return cookies;
  }
}
