/*
 * Binds a mic image button to the local microphone state of the live room manager. bind sets the
 * click handler and calls refresh, and a click toggles the mic and then refreshes. isDisabled
 * looks up the current user's seat in the room's dating stage list. When that seat's audio right
 * is off, the toggle is blocked and the disabled icon is shown.
 */
package com.tencent.now.od.ui.common.av;

import android.view.View;
import android.widget.ImageView;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.waiting.SeatInfo;

import java.util.List;

/**
 * 麦克风按钮：按本地麦克风是否在采集显示开/关图标，点一下开关麦。
 * 嘉宾（非主持人）的座位没有说话权限时显示禁用图标，点了只提示。
 */
public class MicBtnController {

  /**
   * Drawable resource ids for the three states; a disableRes of 0 turns the disabled check off.
   */
  public static class MicBtnConfig {
    public int openRes;
    public int closeRes;
    public int disableRes;
  }

  private ImageView micButton;
  private MicBtnConfig config;
  private boolean isHost;

  public void bind(ImageView micButton, MicBtnConfig config, boolean isHost) {
    this.micButton = micButton;
    this.config = config;
    this.isHost = isHost;
    if (micButton != null) {
      micButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onMicClick();
        }
      });
    }
    refresh();
  }

  private void onMicClick() {
    ILiveRoomManager manager = ILiveRoomManager.getContext();
    // With no manager context the click is ignored.
    if (manager == null) {
      return;
    }
    if (isDisabled()) {
      UIUtil.showToast("主持人已关闭你的麦克风", false);
      return;
    }
    manager.enableMic(!manager.isMicRunning());
    refresh();
  }

  /** 嘉宾所在座位没有说话权限 */
  private boolean isDisabled() {
    // Hosts are never disabled, and neither is a button with no config or no disabled icon.
    if (isHost || config == null || config.disableRes == 0) {
      return false;
    }
    IODRoom room = ODRoom.getDefaultRoom();
    if (room.getDatingList() == null || room.getDatingList().getStageInfo() == null) {
      return false;
    }
    List<SeatInfo> seats = room.getDatingList().getStageInfo().getData();
    if (seats != null) {
      for (SeatInfo seat : seats) {
        // The first seat holding the current uin decides; a user on no seat counts as enabled.
        if (seat.uid == ODCore.getCurrentUin()) {
          return !seat.audioRight;
        }
      }
    }
    return false;
  }

  public void refresh() {
    if (micButton == null || config == null) {
      return;
    }
    ILiveRoomManager manager = ILiveRoomManager.getContext();
    if (isDisabled()) {
      micButton.setImageResource(config.disableRes);
    } else {
      // Without a manager the closed icon is shown.
      micButton.setImageResource(manager != null && manager.isMicRunning() ? config.openRes : config.closeRes);
    }
  }

  public void release() {
    if (micButton != null) {
      micButton.setOnClickListener(null);
      micButton = null;
    }
  }
}
