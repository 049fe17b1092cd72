/*
 * Holds a listener and a TIMGetFriendFutureListSucc result; run hands that result to the
 * listener's a method on whichever thread executes the Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;

public final class FriendFutureListRunnable implements Runnable
{
  private TIMFriendshipManager.ac listener;
  private TIMGetFriendFutureListSucc result;

  public FriendFutureListRunnable(TIMFriendshipManager.ac listener, TIMGetFriendFutureListSucc result)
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
