// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
  public static final int MINIPROGRAM_TYPE_RELEASE = 0;

  public String webpageUrl;
  public int miniprogramType;
  public String userName;
  public String path;
}
