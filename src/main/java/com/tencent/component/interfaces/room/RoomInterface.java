/*
 * Contract for the room lifecycle. createRoom takes a Bundle and reports through
 * OnCreatRoomListener, giving a code and byte payload on success or a code and message on failure.
 * enterRoom and reEnterRoom report through OnEnterRoomListener, giving a code, a filled
 * RoomContextNew and a flag, or an error. exitRoom takes an OnExitRoomListener that declares no
 * methods. setChannel hands the implementation a Channel.
 */
package com.tencent.component.interfaces.room;

import android.os.Bundle;

import com.tencent.component.interfaces.channel.Channel;

public abstract interface RoomInterface
{
  public abstract void reset();

  public abstract void setOnEnterRoomListener(OnEnterRoomListener paramOnEnterRoomListener);

  public abstract void createRoom(Bundle paramBundle, OnCreatRoomListener paramOnCreatRoomListener);

  public abstract void enterRoom(int paramInt1, int paramInt2, Bundle paramBundle, OnEnterRoomListener paramOnEnterRoomListener);

  public abstract void exitRoom(int paramInt1, int paramInt2, Bundle paramBundle, OnExitRoomListener paramOnExitRoomListener);

  public abstract void setChannel(Channel paramChannel);

  public abstract void exitCreate();

  public abstract void reEnterRoom(OnEnterRoomListener paramOnEnterRoomListener);

  public static abstract interface OnExitRoomListener
  {
  }

  public static abstract interface OnEnterRoomListener
  {
    public abstract void onEnterRoom(int paramInt, RoomContextNew paramRoomContextNew, boolean paramBoolean);

    public abstract void onError(int paramInt, String paramString);
  }

  public static abstract interface OnCreatRoomListener
  {
    public abstract void onCreateSucceed(int paramInt, byte[] paramArrayOfByte);

    public abstract void onCreateFailed(int paramInt, String paramString);
  }
}
