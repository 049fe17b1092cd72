/*
 * Relays a TIMFriendGroup list to onSuccess and an error code with message to onError on the
 * inherited field a, changing neither.
 */
package talvarix.internal;

import com.tencent.TIMFriendGroup;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

public final class FriendGroupListCallback extends TIMFriendshipManager.ad
{
	private TIMFriendshipManager manager;

	public FriendGroupListCallback(TIMFriendshipManager manager, TIMValueCallBack callback)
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
	public final void a(List<TIMFriendGroup> list)
	{
		this.a.onSuccess(list);
	}
}
