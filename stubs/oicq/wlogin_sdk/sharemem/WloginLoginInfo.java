// Stands in for the QQ sign-in SDK's WloginLoginInfo (oicq.wlogin_sdk.sharemem, the maker's SDK): one account
// signed in on this device.
package oicq.wlogin_sdk.sharemem;

public class WloginLoginInfo {
    public String mAccount;
    public long mUin;
    public long mAppid;
    public long mCreateTime;

    public WloginLoginInfo(String account, long uin, long appid, long createTime) {
        mAccount = account;
        mUin = uin;
        mAppid = appid;
        mCreateTime = createTime;
    }
}
