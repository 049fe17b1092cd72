/*
 * Relays add-friend outcomes through the inherited a and reports each one as an addFriend Beacon
 * event. On failure, the code and message go to onError, and then a failed event is logged with a
 * text holding both. On success, the list goes to onSuccess, and then a successful event is logged
 * with no parameters.
 */
package talvarix.internal;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;
import com.tencent.statistics.BeaconEvents;
import com.tencent.statistics.BeaconUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class AddFriendCallBack extends TIMFriendshipManager.ah<List<TIMFriendResult>> {
    
    private TIMFriendshipManager manager;
    
    public AddFriendCallBack(TIMFriendshipManager that, TIMValueCallBack callBack) {
        // The superclass needs an enclosing TIMFriendshipManager instance, which this qualified
        // super call supplies.
        that.super(callBack);
        manager = that;
    }

    @Override
    public final void a(int errCode, String errMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("param_FailCode", "bindID failed|code: " + errCode + " desc: " + errMsg);
        a.onError(errCode, errMsg);
        BeaconUtil.onEvent(BeaconEvents.addFriend, false, -1L, -1L, params, false);
    }

    @Override
    public final void a(List<TIMFriendResult> succ) {
        a.onSuccess(succ);
        BeaconUtil.onEvent(BeaconEvents.addFriend, true, -1L, -1L, null, false);
    }
    
}
