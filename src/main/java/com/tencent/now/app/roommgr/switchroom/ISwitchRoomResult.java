package com.tencent.now.app.roommgr.switchroom;

/**
 * Receives outcomes from SwitchRoomCenter. onRoomIdChanged is called only for non-zero switch
 * modes.
 */
public abstract interface ISwitchRoomResult
{
  /**
   * 切换房间的播放地址更新
   */
  public abstract void onUrlsUpdated(String writeRate, String readRate);

  /**
   * 切换房间后房间id更新
   * @param type 0切换，1回退
   * @param roomId 房间id
   */
  public abstract void onRoomIdChanged(int type, long roomId);


  /**
   * 切换房间失败
   */
  public abstract void onSwitchFailed();
}
