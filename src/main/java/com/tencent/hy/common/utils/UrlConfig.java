/*
 * Builds image URLs from AppRuntime domains, then passes each one through
 * HostNameResolver.resovleURL. The room and head bases are picked once at class load, depending on
 * whether the app config is the test environment. It also holds helpers that swap a URL's trailing
 * size and append a query parameter.
 */
package com.tencent.hy.common.utils;

import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.qt.framework.network.HostNameResolver;

/**
 *  url 配置
 */
public class UrlConfig {

  public static final String roomHeadPicUrl = AppRuntime.getDomain("person_room_head_pic");
  public static final String roomHeadTestPicUrl = AppRuntime.getDomain("person_room_head_test_pic");
  /**
   * The positional format puts uid, uid+timestamp and roomId in order. uid 7, roomId 3 and
   * timestamp 99 give base + "7/799/3".
   */
  public static final String roomHeadUrlFormat =
      (AppUtils.config.isTestEnv() ? roomHeadTestPicUrl : roomHeadPicUrl) + "%1$d/%2$d%4$d/%3$d";

  public static final String giftLogoPicUrl = AppRuntime.getDomain("gift_logo_pic");

  public static final String headPicUrl = AppRuntime.getDomain("person_head_pic");
  public static final String headTestPicUrl = AppRuntime.getDomain("person_head_test_pic");
  public static final String headUrlFormat =
      (AppUtils.config.isTestEnv() ? headTestPicUrl : headPicUrl) + "%s/%d";

  public static String getRoomPicUrl(long uid, int roomId, long timestamp) {
    String url = String.format(roomHeadUrlFormat, uid, uid, roomId, timestamp);
    String urlSolved = HostNameResolver.resovleURL(url);
    return urlSolved;
  }

  public static String getGiftLogoUrl(String pic, long timestamp) {
    // The domain value itself is used as the format string, filled with pic and then timestamp.
    String url = String.format(giftLogoPicUrl, pic, timestamp);
    String urlSolved = HostNameResolver.resovleURL(url);
    return urlSolved;
  }

  /**
   * AVATAR IMAGE
   *
   */
  public static String getHeadUrl(String uin, int size) {
    // Returns "" for an empty uin, before any formatting or host resolution.
    if (TextUtils.isEmpty(uin)) {
      return "";
    }

    String url = String.format(headUrlFormat, uin, size);
    String urlSolved = HostNameResolver.resovleURL(url);
    return urlSolved;
  }

  /**
   * The logo url at another size: its last path part is the size, so ".../100" becomes ".../640".
   * Null or empty gives "".
   */
  public static String getSizedLogoUrl(String logoUrl, int size) {
    if (TextUtils.isEmpty(logoUrl)) {
      return "";
    }
    int slash = logoUrl.lastIndexOf('/');
    return slash == -1 ? logoUrl : logoUrl.substring(0, slash + 1) + size;
  }

  @Deprecated
  public static String getHeadUrlLegacy(String uin, int size, long timestamp) {
    // The timestamp is ignored, and the result is the same as getHeadUrl(uin, size).
    return getHeadUrl(uin, size);
  }

  public static String appendQueryParam(String url, String param) {
    // Splits off any "#" fragment so the parameter goes before it. "a?x=1#f" plus "y=2" gives
    // "a?x=1&y=2#f", and "a" gives "a?y=2".
    int colon = url.indexOf('#');
    String query = colon == -1 ? url : url.substring(0, colon);
    int questionMark = query.indexOf('?');
    char symbol = questionMark == -1 ? '?' : '&';
    url = query + symbol + param + (colon == -1 ? "" : url.substring(colon));
    return url;
  }
}
