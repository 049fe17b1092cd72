/*
 * Holds a listener with an error code and message; run calls a(code, message) on it with those
 * values, on whichever thread executes the Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;

public final class FriendFutureErrorRunnable
  implements Runnable
{
  private int errorCode;
  private String errorMessage;
  private TIMFriendshipManager.ac listener;

  public FriendFutureErrorRunnable(TIMFriendshipManager.ac listener, int errorCode, String errorMessage)
  {
    this.listener = listener;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  @Override
  public final void run()
  {
    this.listener.a(this.errorCode, this.errorMessage);
  }
}
