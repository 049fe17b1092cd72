/*
 * Wraps a TIMCallBack so it can be passed where a TIMValueCallBack is expected; each call runs
 * synchronously on the caller's thread.
 */
package talvarix.internal;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

// Forwards a value callback to a plain callback, dropping the value.
public final class ValueToVoidCallback implements TIMValueCallBack
{
	private TIMCallBack callback;
	private TIMFriendshipManager manager;

	public ValueToVoidCallback(TIMFriendshipManager manager, TIMCallBack callback)
	{
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void onError(int code, String message)
	{
		this.callback.onError(code, message);
	}

	@Override
	public final void onSuccess(Object value)
	{
		this.callback.onSuccess();
	}
}
