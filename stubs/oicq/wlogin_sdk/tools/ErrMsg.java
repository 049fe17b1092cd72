// Stands in for the QQ sign-in SDK's ErrMsg (oicq.wlogin_sdk.tools, the maker's SDK, served by no registry):
// the reason of a failed sign-in call.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    private final int type;
    private final String message;

    public ErrMsg(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrMsg[" + type + "," + message + "]";
    }
}
