/*
 * Passes a list of friend results to onSuccess on the inherited a without changes. Failures
 * forward the code and message to its onError.
 */
package talvarix.internal;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

final public class FriendResultsCallBackA extends TIMFriendshipManager.ah<List<TIMFriendResult>> {
    
    private TIMFriendshipManager manager;
    
    public FriendResultsCallBackA(TIMFriendshipManager that, TIMValueCallBack callBack) {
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
    public final void a(List<TIMFriendResult> succ) {
        a.onSuccess(succ);
    }
    
}
