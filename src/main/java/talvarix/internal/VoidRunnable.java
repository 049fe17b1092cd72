/*
 * Holds one object and, when run, calls its no-argument a() on whichever thread executes the
 * Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;

public final class VoidRunnable
  implements Runnable
{
  private TIMFriendshipManager.aj action;

  public VoidRunnable(TIMFriendshipManager.aj action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    this.action.a();
  }
}
