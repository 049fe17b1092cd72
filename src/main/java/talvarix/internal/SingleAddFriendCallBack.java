/*
 * Calls onSuccess on the inherited a with only the first friend result of the returned list.
 * Errors forward the code and message to onError.
 */
package talvarix.internal;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

final public class SingleAddFriendCallBack extends TIMFriendshipManager.ah<TIMFriendResult> {
    
    private TIMFriendshipManager manager;
    
    public SingleAddFriendCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
        that.super(callBack);
        manager = that;
    }

    @Override
    public final void a(int errCode, String errMsg) {
        a.onError(errCode, errMsg);
    }

    @Override
    public final void a(List<TIMFriendResult> succ) {
        // An empty list makes get(0) throw IndexOutOfBoundsException, so at least one result is
        // expected.
        a.onSuccess(succ.get(0));
    }
    
}
