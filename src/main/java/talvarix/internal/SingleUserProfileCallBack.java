/*
 * Calls onSuccess on the inherited a with only the first profile of the returned list. Errors
 * forward the code and message to onError.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.List;

final public class SingleUserProfileCallBack extends TIMFriendshipManager.af<TIMUserProfile> {
    
    private TIMFriendshipManager manager;
    
    public SingleUserProfileCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
        that.super(callBack);
        manager = that;
    }

    @Override
    public final void a(int errCode, String errMsg) {
        a.onError(errCode, errMsg);
    }

    @Override
    public final void a(List<TIMUserProfile> succ) {
        // An empty list makes get(0) throw IndexOutOfBoundsException, so at least one profile is
        // expected.
        a.onSuccess(succ.get(0));
    }
    
}
