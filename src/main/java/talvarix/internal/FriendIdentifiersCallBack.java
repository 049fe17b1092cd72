/*
 * Turns a list of friend results into a list of identifier strings before calling onSuccess on the
 * inherited a. Errors go straight to its onError.
 */
package talvarix.internal;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

final public class FriendIdentifiersCallBack extends TIMFriendshipManager.ah<List<String>> {
    
    private TIMFriendshipManager manager;
    
    public FriendIdentifiersCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
        that.super(callBack);
        manager = that;
    }

    @Override
    public final void a(int errCode, String errMsg) {
        a.onError(errCode, errMsg);
    }

    @Override
    public final void a(List<TIMFriendResult> succ) {
        // The order of the input is kept. For example, two results with identifiers u1 and u2 give
        // ["u1","u2"], and an empty list gives an empty list.
        List<String> identifiers = new ArrayList<>();
        for (TIMFriendResult result : succ) {
            identifiers.add(result.getIdentifer());
        }
        a.onSuccess(identifiers);
    }
    
}
