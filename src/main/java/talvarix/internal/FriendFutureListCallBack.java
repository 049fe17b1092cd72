/*
 * Passes both outcomes through unchanged. Errors go to onError on the inherited a, and a
 * TIMGetFriendFutureListSucc result goes to its onSuccess.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMValueCallBack;

final public class FriendFutureListCallBack extends TIMFriendshipManager.ac {
    
    private TIMFriendshipManager manager;
    
    public FriendFutureListCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
        // The superclass needs an enclosing TIMFriendshipManager instance, which this qualified
        // super call supplies.
        that.super(callBack);
        manager = that;
    }

    @Override
    public final void a(int errCode, String errMsg) {
        a.onError(errCode, errMsg);
    }

    @Override
    public final void a(TIMGetFriendFutureListSucc succ) {
        a.onSuccess(succ);
    }
    
}
