/*
 * Mutable holder of a web page's preload options, all false by default; create() is a plain
 * factory.
 */
package com.tencent.now.app.web.webframework;

public class PreLoadConfig {
  public String webName;
  public boolean isNeedPreloadUrl = false;
  public boolean isNeedCacheWebView = false;
  public boolean isNoDestroy = false;

  /**
   * Ends with the identity hash in hex, so two configs with equal fields can still be told apart
   * in logs.
   */
  @Override public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("{ webName: ").append(webName).append("\n").append("isNeedCacheWebView: ")
        .append(isNeedCacheWebView).append("\n").append("isNeedPreloadUrl: ")
        .append(isNeedPreloadUrl).append("\n").append("isNoDestroy: ").append(isNoDestroy)
        .append("\n").append("object is @")
        .append(Integer.toHexString(hashCode()));
    return builder.toString();
  }

  public static PreLoadConfig create() {
    return new PreLoadConfig();
  }
}
