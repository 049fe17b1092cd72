// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
  void onReq(BaseReq req);

  void onResp(BaseResp resp);
}
