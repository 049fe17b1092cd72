// Stands in for the account library's LoginAccountInfo (com.tencent.component.interfaces.account.history, the
// maker's SDK, served by no registry): one entry of the login history (who signed in, how, when), with the
// WeChat tokens of a WeChat login.
package com.tencent.component.interfaces.account.history;

public class LoginAccountInfo {

    public static class WxLoginInfo {
        private String accessToken;
        private String accessTokenOrigin;
        private String openid;
        private String refreshToken;
        private long accessTokenUpdateTime;
        private int accessTokenExpireTime;
        private long refreshTokenUpdateTime;

        public String getAccessToken() { return accessToken; }
        public void setAccessToken(String v) { accessToken = v; }
        public String getAccessTokenOrigin() { return accessTokenOrigin; }
        public void setAccessTokenOrigin(String v) { accessTokenOrigin = v; }
        public String getOpenid() { return openid; }
        public void setOpenid(String v) { openid = v; }
        public String getRefreshToken() { return refreshToken; }
        public void setRefreshToken(String v) { refreshToken = v; }
        public long getAccessTokenUpdateTime() { return accessTokenUpdateTime; }
        public void setAccessTokenUpdateTime(long v) { accessTokenUpdateTime = v; }
        public int getAccessTokenExpireTime() { return accessTokenExpireTime; }
        public void setAccessTokenExpireTime(int v) { accessTokenExpireTime = v; }
        public long getRefreshTokenUpdateTime() { return refreshTokenUpdateTime; }
        public void setRefreshTokenUpdateTime(long v) { refreshTokenUpdateTime = v; }
    }

    private long uid;
    private String account;
    private int loginType;
    private String userName;
    private String headLogo;
    private long loginTime;
    private long externalShowId;
    private WxLoginInfo wxLoginInfo;

    public long getUid() { return uid; }
    public void setUid(long v) { uid = v; }
    public String getAccount() { return account; }
    public void setAccount(String v) { account = v; }
    public int getLoginType() { return loginType; }
    public void setLoginType(int v) { loginType = v; }
    public String getUserName() { return userName; }
    public void setUserName(String v) { userName = v; }
    public String getHeadLogo() { return headLogo; }
    public void setHeadLogo(String v) { headLogo = v; }
    public long getLoginTime() { return loginTime; }
    public void setLoginTime(long v) { loginTime = v; }
    public long getExternalShowId() { return externalShowId; }
    public void setExternalShowId(long v) { externalShowId = v; }
    public WxLoginInfo getWxLoginInfo() { return wxLoginInfo; }
    public void setWxLoginInfo(WxLoginInfo v) { wxLoginInfo = v; }

    @Override
    public String toString() {
        return "LoginAccountInfo[uid=" + uid + ",type=" + loginType + ",account=" + account + "]";
    }
}
