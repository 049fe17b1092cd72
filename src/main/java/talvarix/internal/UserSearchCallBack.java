/*
 * Passes a TIMUserSearchSucc result unchanged to onSuccess on the inherited a. Failures forward
 * the code and message to onError.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserSearchSucc;
import com.tencent.TIMValueCallBack;

final public class UserSearchCallBack extends TIMFriendshipManager.aa {
    
    private TIMFriendshipManager manager;
    
    public UserSearchCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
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
    public final void a(TIMUserSearchSucc searchResult) {
        a.onSuccess(searchResult);
    }
    
}
