// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

  public static final int TYPE = 1;

  public static class Req extends BaseReq {
    public String scope;
    public String state;

    @Override
    public int getType() {
      return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wxapi_sendauth_req_scope", scope);
      bundle.putString("_wxapi_sendauth_req_state", state);
    }
  }

  public static class Resp extends BaseResp {
    public String code;
    public String state;

    @Override
    public int getType() {
      return TYPE;
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      code = bundle.getString("_wxapi_sendauth_resp_token");
      state = bundle.getString("_wxapi_sendauth_resp_state");
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wxapi_sendauth_resp_token", code);
      bundle.putString("_wxapi_sendauth_resp_state", state);
    }
  }
}
