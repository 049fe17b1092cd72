/*
 * Maps the no-argument a() to onSuccess() and a(code, message) to onError on the inherited field
 * a, with values unchanged.
 */
package talvarix.internal;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

public final class VoidCallbackF extends TIMFriendshipManager.ab
{
	private TIMFriendshipManager manager;

	public VoidCallbackF(TIMFriendshipManager manager, TIMCallBack callback)
	{
		// manager.super passes the enclosing instance the inner superclass needs.
		manager.super(callback);
		this.manager = manager;
	}

	@Override
	public final void a()
	{
		this.a.onSuccess();
	}

	@Override
	public final void a(int code, String message)
	{
		this.a.onError(code, message);
	}
}
