// Stands in for the QQ sign-in SDK's WloginLastLoginInfo (oicq.wlogin_sdk.request, the maker's SDK): the
// account signed in last on this device.
package oicq.wlogin_sdk.request;

public class WloginLastLoginInfo {
    public String mAccount;
    public long mUin;

    public WloginLastLoginInfo(String account, long uin) {
        mAccount = account;
        mUin = uin;
    }
}
