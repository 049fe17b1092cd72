package com.tencent.now.app.roommgr.switchroom;

import com.tencent.now.app.videoroom.entity.RoomCross;

/**
 * 切换房间请求结果的回调
 */
public abstract interface ISwitchRoomReqCallback
{
  /**
   * 切换房间请求失败
   * @param errCode 错误码
   */
  public abstract void onSwitchCode(int errCode);

  /**
   * 切换房间请求成功
   * @param crossRsp 返回的房间信息
   */
  public abstract void onRoomCross(RoomCross crossRsp);
}
