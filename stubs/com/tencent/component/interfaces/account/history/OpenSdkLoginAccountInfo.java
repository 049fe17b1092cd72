// Stands in for the account library's OpenSdkLoginAccountInfo (com.tencent.component.interfaces.account.history,
// the maker's SDK): a login-history entry of a QQ open-SDK login, with its openid and access token.
package com.tencent.component.interfaces.account.history;

public class OpenSdkLoginAccountInfo extends LoginAccountInfo {
    private String openid;
    private String accessToken;

    public String getOpenid() { return openid; }
    public void setOpenid(String v) { openid = v; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String v) { accessToken = v; }
}
