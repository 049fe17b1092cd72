/*
 * Converts a successful list of TIMFriendResult into TIMFriendCheckResult objects, in the same
 * order, for the inherited field a; errors pass through unchanged.
 */
package talvarix.internal;

import com.tencent.TIMFriendCheckResult;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public final class FriendCheckResultCallback extends TIMFriendshipManager.ah<List<TIMFriendCheckResult>>
{
	private TIMFriendshipManager manager;

	public FriendCheckResultCallback(TIMFriendshipManager manager, TIMValueCallBack callback)
	{
		// The superclass is an inner class of TIMFriendshipManager, so its constructor needs the
		// manager as enclosing instance.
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
		ArrayList checkResults = new ArrayList();
		int j = list.size();
		// The loop has no condition of its own; it ends when i reaches the size, so an empty list
		// yields onSuccess with an empty list.
		for (int i = 0; ; i++)
		{
			if (i >= j)
			{
				this.a.onSuccess(checkResults);
				return;
			}
			TIMFriendResult result = list.get(i);
			checkResults.add(new TIMFriendCheckResult(result));
		}
	}
}
