// Stands in for the QQ sign-in SDK's WtloginListener (oicq.wlogin_sdk.request, the maker's SDK): the answers of
// the sign-in calls.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {

    public void OnException(ErrMsg errMsg, int reason, WUserSigInfo userSigInfo) {
    }

    public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long appId, long subAppId, int cmd, long busiId,
                                     WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithPasswd(String uin, long appId, int cmd, long busiId, String appName,
                                  WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }
}
