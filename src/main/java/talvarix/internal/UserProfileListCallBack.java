/*
 * Passes the whole list of user profiles, unchanged, to onSuccess on the inherited a. Failures
 * forward the code and message to onError.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.List;

final public class UserProfileListCallBack extends TIMFriendshipManager.af<List<TIMUserProfile>> {
    
    private TIMFriendshipManager manager;
    
    public UserProfileListCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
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
    public final void a(List<TIMUserProfile> succ) {
        a.onSuccess(succ);
    }
    
}
