/*
 * Holds a listener with an error code and message; run calls a(code, message) on it with those
 * values, on whichever thread executes the Runnable.
 */
package talvarix.internal;

import com.tencent.TIMFriendshipManager;

public final class UserSearchErrorRunnable
  implements Runnable
{
  private int errorCode;
  private String errorMessage;
  private TIMFriendshipManager.aa listener;

  public UserSearchErrorRunnable(TIMFriendshipManager.aa listener, int errorCode, String errorMessage)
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
