/*
 * Holds a listener and a TIMGetFriendPendencyListSucc result; run hands that result to the
 * listener's a method on whichever thread executes the Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendPendencyListSucc;

public final class FriendPendencyRunnable implements Runnable
{
  private TIMFriendshipManager.ae listener;
  private TIMGetFriendPendencyListSucc result;

  public FriendPendencyRunnable(TIMFriendshipManager.ae listener, TIMGetFriendPendencyListSucc result)
  {
    this.listener = listener;
    this.result = result;
  }

  @Override
  public final void run()
  {
    this.listener.a(this.result);
  }
}
