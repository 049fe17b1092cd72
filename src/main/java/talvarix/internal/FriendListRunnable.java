/*
 * Holds a listener and a TIMGetFriendListV2Succ result; run hands that result to the listener's a
 * method on whichever thread executes the Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendListV2Succ;

public final class FriendListRunnable
  implements Runnable
{
  private TIMFriendshipManager.ag listener;
  private TIMGetFriendListV2Succ result;

  public FriendListRunnable(TIMFriendshipManager.ag listener, TIMGetFriendListV2Succ result)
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
