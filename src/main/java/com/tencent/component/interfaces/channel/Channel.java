/*
 * Contract for a network channel. A request is sent with a byte payload, addressed either by two
 * ints or by a string, and its outcome comes back through OnChannel as a response, a failure code
 * with a message, or a timeout. Longer overloads add one or two int arguments. Pushed messages
 * reach PushReceiver entries that the caller adds and removes, each holding a cmd value and an
 * OnPush callback. Channel events arrive as a Bundle.
 */
package com.tencent.component.interfaces.channel;

import android.os.Bundle;

public abstract interface Channel
{
  public abstract void send(int paramInt1, int paramInt2, byte[] paramArrayOfByte, OnChannel paramOnChannel);

  public abstract void send(int paramInt1, int paramInt2, byte[] paramArrayOfByte, OnChannel paramOnChannel, int paramInt3);

  public abstract void send(int paramInt1, int paramInt2, byte[] paramArrayOfByte, OnChannel paramOnChannel, int paramInt3, int paramInt4);

  public abstract void addPushReceiver(PushReceiver paramPushReceiver);

  public abstract void removePushReceiver(PushReceiver paramPushReceiver);

  public abstract void setChannelId(int paramInt);

  public abstract void setOnChannelEvent(OnChannelEvent paramOnChannelEvent);

  @Deprecated
  public abstract void send(String paramString, byte[] paramArrayOfByte, OnChannel paramOnChannel);

  public abstract void send(String paramString, byte[] paramArrayOfByte, OnChannel paramOnChannel, int paramInt);

  public abstract void resetStatus();

  public static abstract interface OnLogout
  {
  }

  public static abstract interface OnChannelEvent
  {
    public abstract void onChannelEvent(Bundle paramBundle);
  }

  public static abstract interface OnPush
  {
    public abstract void onPush(int paramInt, byte[] paramArrayOfByte, Bundle paramBundle);
  }

  /**
   * Pairs a command number with its push callback.
   */
  public static class PushReceiver
  {
    public int cmd;
    public Channel.OnPush callback;

    public PushReceiver(int c, Channel.OnPush cb)
    {
      // A null callback is rejected with a RuntimeException, so a new PushReceiver always starts
      // with a callback; the public fields can still be reassigned afterwards.
      if (cb == null) {
        throw new RuntimeException("push callback: onPush should not be null!");
      }
      this.cmd = c;
      this.callback = cb;
    }
  }

  public static abstract interface OnChannel
  {
    public abstract void onTimeout();

    public abstract void onResponse(byte[] paramArrayOfByte);

    public abstract void onFailure(int paramInt, String paramString);
  }
}
