package com.tencent.now.app.feedback;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * The "data" parameter of the feedback page and the log upload: who sends it (uin, client type,
 * version) as JSON, encrypted with the feedback service's public key (RsaUtil), base64 and
 * url-encoded. An empty string when it cannot be built.
 */
public class FeedbackUtil {

  private static final String TAG = "FeedbackUtil";

  // public key of the feedback service (not in the first commit; a key of this project)
  private static final String PUBLIC_KEY =
      "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyHti40RaJFxJ90/wFK55B+gqgrHb3/ld7pBcgrraB8qdpiJRpHVEA9LaB63v9ndnSAZgBGZAK6X4XJqOfzq3KHQ8QjNW1t47pcSFsgxGuF+oGjjmRyUb4WEnPL1zdCcU2iuiXcuq1x21mlPi/W7qsvb+fRcK/hnpdAALHhfc7RM6lGCOYMFnKRWYjZQ79O58ArSXkVqX8aTSmODZ9sah4KjTRegiQVmZa2wHIBLBZj2UH4GHMlRNYpbpXiZD+o+JBLSEs4DgtjDsgxHfM6+oLoebM9b2g7e/xJ9MKkHet+K38lnKhdSmU34bFcArhmZndkRa/gSh3Jp6fzxqU2YrsQIDAQAB";

  public static String buildData() {
    return encrypt(baseInfo());
  }

  public static String buildUploadData(String id) {
    JSONObject obj = baseInfo();
    try {
      obj.put("id", id);
    } catch (Exception e) {
      LogUtil.logException(e);
    }
    return encrypt(obj);
  }

  private static JSONObject baseInfo() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("uin", AppRuntime.getAccountInfo() == null ? 0 : AppRuntime.getAccountInfo().getUin());
      obj.put("clientType", AppConfig.getClientType());
      obj.put("versionCode", AppConfig.getVersionCode());
    } catch (Throwable e) {
      LogUtil.e(TAG, "build info: " + e);
    }
    return obj;
  }

  private static String encrypt(JSONObject obj) {
    try {
      byte[] data = RsaUtil.encryptWithPublicKey(obj.toString().getBytes("UTF-8"), PUBLIC_KEY);
      return URLEncoder.encode(RsaUtil.encodeBase64(data), "UTF-8");
    } catch (Throwable e) {
      LogUtil.e(TAG, "encrypt: " + e);
      return "";
    }
  }
}
