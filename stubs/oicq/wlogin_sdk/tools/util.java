// Stands in for the QQ sign-in SDK's util (oicq.wlogin_sdk.tools, the maker's SDK): helpers on its result codes.
package oicq.wlogin_sdk.tools;

public class util {
    /** Codes after which the stored sign-in of the account is no longer usable. */
    public static boolean shouldKick(int ret) {
        return ret == 15 || ret == 16;
    }
}
