/*
 * Holds a listener and a list; run passes that same list to the listener's a method on whichever
 * thread executes the Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;

import java.util.List;

public final class FriendGroupListRunnable
  implements Runnable
{
  private TIMFriendshipManager.ad listener;
  private List list;

  public FriendGroupListRunnable(TIMFriendshipManager.ad listener, List list)
  {
    this.listener = listener;
    this.list = list;
  }

  @Override
  public final void run()
  {
    this.listener.a(this.list);
  }
}
