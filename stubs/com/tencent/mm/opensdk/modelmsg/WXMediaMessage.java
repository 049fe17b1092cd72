// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {

  public interface IMediaObject {
  }

  public String title;
  public String description;
  public byte[] thumbData;
  public String messageExt;
  public IMediaObject mediaObject;

  public WXMediaMessage() {
  }

  public WXMediaMessage(IMediaObject mediaObject) {
    this.mediaObject = mediaObject;
  }
}
