/*
 * Passes both outcomes through unchanged. A TIMGetFriendPendencyListSucc goes to onSuccess on the
 * inherited a, and the code and message go to its onError.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendPendencyListSucc;
import com.tencent.TIMValueCallBack;

final public class FriendPendencyListCallBack extends TIMFriendshipManager.ae {
    
    private TIMFriendshipManager manager;
    
    public FriendPendencyListCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
        // The qualified super call binds the inherited superclass to the given manager as its
        // enclosing instance.
        that.super(callBack);
        manager = that;
    }

    @Override
    public final void a(int errCode, String errMsg) {
        a.onError(errCode, errMsg);
    }

    @Override
    public final void a(TIMGetFriendPendencyListSucc succ) {
        a.onSuccess(succ);
    }
    
}
