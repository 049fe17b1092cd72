/*
 * Room fragment for this room type. It supplies the background drawables, creates an
 * ODRoomController and keeps it, and on destroy goes from that controller through its room manager
 * to the switch center to report how many room switches happened. Keeping the controller in a
 * field is what lets onDestroy reach the switch helper's counter.
 */
package com.tencent.now.od.odroom;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.roomframework.logic.ExtRoomController;
import com.tencent.extroom.roomframework.room.view.ExtRoomFragment;
import com.tencent.now.app.room.framework.ILiveRoomFragmentSupport;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.od.cs.NowCSChannelAdapterService;
import com.tencent.now.od.logic.core.report.NowODDataReporter;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.odroom.logic.ODRoomController;
import com.tencent.now.od.odroom.logic.ODSwitchRoomCenter;

public class ODExtRoomFragment extends ExtRoomFragment {

  private ODRoomController roomController2;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.i("ODExtRoomFragment", "onCreate savedInstanceState = " + savedInstanceState);
    // Only when the fragment is recreated from saved state are the channel service and the default
    // ODRoom given the room id again from the inherited initArgs; the long id is narrowed to int.
    if (savedInstanceState != null) {
      NowCSChannelAdapterService.getInstance().setRoomId((int) initArgs.roomId);
      ODRoom.getDefaultRoom().setRoomId((int) initArgs.roomId);
    }
  }

  @Override
  public Pair<Integer, Integer> getDefaultBackgrounds() {
    // The same drawable fills both slots of the pair.
    return new Pair<>(com.tencent.extroom.R.drawable.biz_od_ui_room_bg,
        com.tencent.extroom.R.drawable.biz_od_ui_room_bg);
  }

  @Override
  public ExtRoomController createController(Context context, RoomInitArgs extraData, ILiveRoomFragmentSupport fragmentSupport) {
    // Stored so onDestroy can later reach the room manager and switch center created under this
    // controller.
    roomController2 = new ODRoomController(context, extraData, fragmentSupport);
    return roomController2;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // reportStayDuration() returns the controller's ODRoomManager, whose switch center is null
    // until createSwitchRoomCenter has run; in that case nothing is reported.
    ODSwitchRoomCenter rsc = this.roomController2.reportStayDuration().getSwitchRoomCenter();
    if (rsc == null) {
      return;
    } else {
      int switchRoomCount = rsc.getRoomSwitchHelper().getSwitchCount();
      // 上报退出房间事件
      NowODDataReporter.reportQuit(switchRoomCount, this.initArgs.source);
      LogUtil.i("ODExtRoomFragment", "onDestroy switchCount = " + switchRoomCount + " referer:" + initArgs.source);
    }
  }
}
