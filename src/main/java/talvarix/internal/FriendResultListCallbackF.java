/*
 * Passes a list of TIMFriendResult unchanged to onSuccess, and an error code and message to
 * onError, both on the inherited field a.
 */
package talvarix.internal;

import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

public final class FriendResultListCallbackF extends TIMFriendshipManager.ah<List<TIMFriendResult>>
{
	private TIMFriendshipManager manager;

	public FriendResultListCallbackF(TIMFriendshipManager manager, TIMValueCallBack callback)
	{
		// manager.super supplies the enclosing instance the inner superclass needs.
		manager.super(callback);
		this.manager = manager;
	}

	@Override
	public final void a(int code, String message)
	{
		this.a.onError(code, message);
	}

	@Override
	public final void a(List<TIMFriendResult> list)
	{
		this.a.onSuccess(list);
	}
}
