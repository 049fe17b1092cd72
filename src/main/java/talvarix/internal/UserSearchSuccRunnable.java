/*
 * Holds a listener and a TIMUserSearchSucc result; run hands that result to the listener's a
 * method on whichever thread executes the Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserSearchSucc;

public final class UserSearchSuccRunnable implements Runnable
{
  private TIMFriendshipManager.aa listener;
  private TIMUserSearchSucc result;

  public UserSearchSuccRunnable(TIMFriendshipManager.aa listener, TIMUserSearchSucc result)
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
