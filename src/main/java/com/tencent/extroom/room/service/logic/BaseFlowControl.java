/*
 * Holds the service center, room provider and UI event listener that flow-control subclasses
 * share. The constructor fixes the first two. setUIEventListener can set or replace the listener
 * at any time, and the listener stays null until then.
 */
package com.tencent.extroom.room.service.logic;

import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.basicservice.BaseServiceCenter;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;

public class BaseFlowControl {
  public IRoomProvider roomProvider;
  protected BaseServiceCenter serviceCenter;
  public IExtRoomService.OnUIEvent uiEventListener;

  public BaseFlowControl(BaseServiceCenter serviceCenter, IRoomProvider roomProvider) {
    this.serviceCenter = serviceCenter;
    this.roomProvider = roomProvider;
  }

  public void setUIEventListener(IExtRoomService.OnUIEvent listener) {
    this.uiEventListener = listener;
  }

}
