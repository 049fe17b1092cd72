// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: sign-in and
// share go through the WeChat app, which is not on this machine. Only the members the project calls.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

  public interface ErrCode {
    int ERR_OK = 0;
    int ERR_COMM = -1;
    int ERR_USER_CANCEL = -2;
    int ERR_SENT_FAILED = -3;
    int ERR_AUTH_DENIED = -4;
  }

  public int errCode;
  public String errStr;
  public String transaction;

  public abstract int getType();

  public void toBundle(Bundle bundle) {
    bundle.putInt("_wxapi_command_type", getType());
    bundle.putInt("_wxapi_baseresp_errcode", errCode);
    bundle.putString("_wxapi_baseresp_errstr", errStr);
    bundle.putString("_wxapi_baseresp_transaction", transaction);
  }

  public void fromBundle(Bundle bundle) {
    errCode = bundle.getInt("_wxapi_baseresp_errcode");
    errStr = bundle.getString("_wxapi_baseresp_errstr");
    transaction = bundle.getString("_wxapi_baseresp_transaction");
  }
}
