// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShowMessageFromWX {

  public static final int TYPE = 4;

  public static class Req extends BaseReq {
    public WXMediaMessage message;

    @Override
    public int getType() {
      return TYPE;
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      message = new WXMediaMessage();
      message.title = bundle.getString("_wxobject_title");
      message.description = bundle.getString("_wxobject_description");
      message.messageExt = bundle.getString("_wxobject_message_ext");
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      if (message != null) {
        bundle.putString("_wxobject_title", message.title);
        bundle.putString("_wxobject_description", message.description);
        bundle.putString("_wxobject_message_ext", message.messageExt);
      }
    }
  }
}
