/*
 * Holds plain result types for platform login and image checks, plus a lowercase hex encoder for
 * byte arrays.
 */
package com.tencent.now.framework.login;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class LoginUtil {
  public static class PlatformRetInfo {
    /**
     * Zero is the default until a login result fills these values in.
     */
    public long openId = 0;
    public long expireTime = 0;
    public Map<String, Long> extraInfo = new HashMap<>();

    public PlatformRetInfo() {
    }
  }

  public static interface ImageCheckListener {
    void onImageCheck(int result, String code, String qqNumber, Bitmap bitmap);

    void onImageRefresh(int result, String code, Bitmap bitmap);
  }

  public static class QQAuthRsp {
    public int retCode;
    public Object extraData;
    public int retMsg;

    public QQAuthRsp() {
    }
  }

  public static class WxLoginRetInfo extends PlatformRetInfo {
    public WxLoginRetInfo() {
    }
  }

  public static class QQLoginRetInfo extends PlatformRetInfo {
    public QQLoginRetInfo() {
    }
  }

  public static class NetAddress {
    public NetAddress() {
    }
  }

  /**
   * Returns "" for null, otherwise two lowercase hex digits per byte, high nibble first.
   */
  public static String toHexString(byte[] bytes) {
    if(bytes == null) {
      return "";
    } else {
      StringBuilder builder = new StringBuilder(bytes.length * 2);

      for(byte b : bytes) {
        // Masking with 15 drops the sign-extended bits of negative bytes, so byte -1 yields "ff"
        // rather than failing.
        builder.append("0123456789abcdef".charAt(b >> 4 & 15));
        builder.append("0123456789abcdef".charAt(b & 15));
      }

      return builder.toString();
    }
  }
}
