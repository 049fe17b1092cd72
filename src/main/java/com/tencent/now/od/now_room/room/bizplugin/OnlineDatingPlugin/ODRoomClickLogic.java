/*
 * Forwards touches on the chat click area and the game container to other plugins as
 * MediaPlayerCmd commands with cmdId 2, through a deliverer supplied by the owning plugin. Seat
 * views No8 and No6 become unclickable while the input bar is shown. After init a synthetic
 * ACTION_UP is sent on the UI thread. Commands are dropped while no deliverer is set.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.InputBarDisplayEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.meleegame.MeleeGame;
import com.tencent.now.od.logic.game.odgame.ODGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.R;
import com.tencent.now.od.ui.common.widget.ListenTouchFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理交友模式的view点击事件
 */
public class ODRoomClickLogic extends BaseRoomLogic {

  /**
   * Filled by initSeatViews; it holds null when a seat id is missing from the layout, and
   * setSeatsClickable skips such entries.
   */
  List<View> clickableSeatViews = new ArrayList<>();
  View chatClickArea;


  /**
   * Set by ODRoomClickPlugin after loadLogic and cleared on destroy and in unInit; every send
   * checks it for null.
   */
  ODUICommandDeliver commandDeliver;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object object) {
        handleInputBarDisplay((InputBarDisplayEvent) object);
      }

      public void handleInputBarDisplay(InputBarDisplayEvent event) {
        // isShow is true while the input bar is visible, so the seats lose clickability then.
        setSeatsClickable(event.isShow);
      }
    });

    initSeatViews();

    chatClickArea = findViewById(R.id.chatting_click_area);
    if (chatClickArea != null) {
      chatClickArea.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          MediaPlayerCmd cmd = new MediaPlayerCmd();
          cmd.cmdId = 2;
          cmd.touchEvent = event;
          if (commandDeliver != null) {
            commandDeliver.deliver(cmd);
          }
          // Returning false leaves the touch unconsumed, so the click area's own touch handling
          // still runs.
          return false;
        }
      });
    }

    ListenTouchFrameLayout listenTouchView = (ListenTouchFrameLayout) findViewById(R.id.gameUIContainer);
    if (listenTouchView != null) {
      listenTouchView.setDispatchTouchEventListener(
          new ListenTouchFrameLayout.DispatchTouchEventListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent ev) {
              MediaPlayerCmd cmd = new MediaPlayerCmd();
              cmd.cmdId = 2;
              cmd.touchEvent = ev;
              if (commandDeliver != null) {
                commandDeliver.deliver(cmd);
              }
            }
          });
    }

    // Posting defers the send to a later UI pass, after ODRoomClickPlugin.onInit has had the
    // chance to set the deliverer following loadLogic.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        dispatchTouchUp();
      }
    });
  }

  private void initSeatViews() {
    clickableSeatViews.clear();

    IGame game = ODRoom.getDefaultRoom().getGame();
    // ODGame and MeleeGame use the same two seats; any other game type gets no clickable seats.
    if (game instanceof ODGame) {
      clickableSeatViews.add(findViewById(R.id.seatViewNo8));
      clickableSeatViews.add(findViewById(R.id.seatViewNo6));
    } else if (game instanceof MeleeGame) {
      clickableSeatViews.add(findViewById(R.id.seatViewNo8));
      clickableSeatViews.add(findViewById(R.id.seatViewNo6));
    }
  }

  public void dispatchTouchUp() {
    // 构造一个按钮抬起的点击事件
    if (commandDeliver != null) {
      MediaPlayerCmd cmd = new MediaPlayerCmd();
      cmd.cmdId = 2;
      // Down time and event time are equal and the position is 0,0, so this is a bare release
      // rather than part of a real gesture.
      cmd.touchEvent = MotionEvent
          .obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
              0f, 0f, 0);

      commandDeliver.deliver(cmd);
    }
  }

  @Override
  public void unInit() {
    super.unInit();
    chatClickArea = null;
    commandDeliver = null;
    clickableSeatViews.clear();
  }

  public void setCommandDeliver(ODUICommandDeliver commandDeliver) {
    this.commandDeliver = commandDeliver;
  }

  public void clearCommandDeliver() {
    commandDeliver = null;
  }

  /**
   * The parameter is the input bar's shown state; true disables clicks on the seats.
   */
  private void setSeatsClickable(boolean hidden) {
    for (View view : clickableSeatViews) {
      if (view != null) {
        view.setClickable(!hidden);
      }
    }
  }

}
