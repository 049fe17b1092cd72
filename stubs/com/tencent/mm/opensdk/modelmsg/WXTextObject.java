// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
  public String text;
}
