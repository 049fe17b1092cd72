/*
 * Binds UserEnterRoomLabelLogic to the room plugin lifecycle. onInit loads the logic and requests
 * the label unless the room context sets disableEnterLabel. onSwitchRoom repeats that check and
 * request. onActivityStop and onActivityResume both release the logic, and the other overrides
 * only log and defer to the base class.
 */
package com.tencent.now.app.room.bizplugin.userenterroomlabel;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.framework.BaseBizPlugin;

public class UserEnterRoomLabelPlugin extends BaseBizPlugin<UserEnterRoomLabelLogic>
{
  @Override
  public void onInit()
  {
    loadLogic(UserEnterRoomLabelLogic.class);
    // getRoomLogic may return null, in which case nothing is requested.
    UserEnterRoomLabelLogic localUserEnterRoomLabelLogic = getRoomLogic();
    // disableEnterLabel is checked here and on the room-switch path below.
    if ((localUserEnterRoomLabelLogic != null) && (!getRoomContext().disableEnterLabel))
      localUserEnterRoomLabelLogic.requestLabel();
  }

  @Override
  public void onCreateInit()
  {
    LogUtil.e("UserEnterRoomLabelPlugin", " onCreate");
    super.onCreateInit();
  }

  @Override
  public void onActivityStart()
  {
    LogUtil.e("UserEnterRoomLabelPlugin", "onEnterRoom");
    super.onActivityStart();
  }

  @Override
  public void onActivityStop()
  {
    releaseLogic();
  }

  @Override
  public void onRoomLeave() {
    LogUtil.e("UserEnterRoomLabelPlugin", " onFirstVideoFrame");
    super.onRoomLeave();
  }

  @Override
  public void onActivityResume()
  {
    releaseLogic();
  }

  @Override
  public void onSwitchRoom(int paramInt) {
    // The logic's own flag blocks repeat sends, so this reaches the server only when getRoomLogic
    // returns an instance that has not yet requested.
    super.onSwitchRoom(paramInt);
    UserEnterRoomLabelLogic localUserEnterRoomLabelLogic = getRoomLogic();
    if ((localUserEnterRoomLabelLogic != null) && (!getRoomContext().disableEnterLabel))
      localUserEnterRoomLabelLogic.requestLabel();
  }
}
