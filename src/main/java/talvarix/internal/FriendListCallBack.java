/*
 * Passes both outcomes through unchanged. A TIMGetFriendListV2Succ goes to onSuccess on the
 * inherited a, and the error code and message go to its onError.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendListV2Succ;
import com.tencent.TIMValueCallBack;

final public class FriendListCallBack extends TIMFriendshipManager.ag<TIMGetFriendListV2Succ> {
    
    private TIMFriendshipManager manager;
    
    public FriendListCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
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
    public final void a(TIMGetFriendListV2Succ succ) {
        a.onSuccess(succ);
    }
    
}
