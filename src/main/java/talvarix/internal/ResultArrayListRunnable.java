/*
 * Holds a listener and an ArrayList; run passes that same list to the listener's a method on
 * whichever thread executes the Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;

import java.util.ArrayList;

public final class ResultArrayListRunnable
  implements Runnable
{
  private ArrayList list;
  private TIMFriendshipManager.af listener;

  public ResultArrayListRunnable(TIMFriendshipManager.af listener, ArrayList list)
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
