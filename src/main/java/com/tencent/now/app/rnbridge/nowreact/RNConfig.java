/*
 * Plain settings for a React component; debug_url is static, shared by all instances.
 */
package com.tencent.now.app.rnbridge.nowreact;

public class RNConfig {
  public String mJSComponentName;
  public String mJSVersion;
  public boolean isUseSingleReact = true;
  public static String debug_url = "";
  public String bid;
}
