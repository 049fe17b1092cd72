/*
 * Room logic for the danmaku layer. Init prepares a DanMuView with a DanmakuCtrl, wires a click
 * toggle on the control view and finds the status dot. Chat events passed to handleChatEvent are
 * filtered and rendered on the UI thread while the enabled flag is set. The toggle flips that
 * flag, recolors the dot and reports the new state through the Notifer set by the owner.
 * setLayoutPosition resizes the danmaku parent to full size, a top third or a bottom third.
 */
package com.tencent.now.app.room.bizplugin.danmakuplugin;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.danmaku.DanMuView;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.danmakuplugin.danmakuctrl.DanmakuCtrl;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.ChatMessage;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.room.R;

/**
 * 房间内的弹幕Logic
 */
public class DanmakuLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {

  private View controlView;
  private TextView showDot;

  private DanMuView danMuView;
  private DanmakuCtrl danmakuCtrl;
  /**
   * Gates handleChatEvent; it starts true and is flipped only by the control view click.
   */
  private boolean enabled = true;

  /**
   * Set by the owning plugin. When null, a toggle still changes enabled and the dot, but the view
   * is not cleared on disable.
   */
  private Notifer notifier;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    initDanmaku();
    controlView = findViewById(R.id.danmaku_controler);
    bindControlClick();
    showDot = (TextView) findViewById(R.id.danmaku_show_dot);
  }

  /**
   * Sets the static DanMuView.screenWidth first, then prepares the container view and wraps it in
   * a DanmakuCtrl that posts models to it.
   */
  private void initDanmaku() {
    updateDisplayWidth();
    danMuView = (DanMuView) findViewById(R.id.danmaku_container);
    danMuView.prepare();
    danmakuCtrl = new DanmakuCtrl(getContext2(), danMuView);
  }

  /**
   * Uses the visible display frame of the top visible activity's decor view; a frame 1080 px wide
   * sets screenWidth to 1080. The field is static, so the value is shared by every DanMuView.
   */
  private void updateDisplayWidth() {
    View v = AppRuntime.getActivityMgr().getTopVisibleActivity().getWindow().getDecorView();
    Rect rect = new Rect();
    v.getWindowVisibleDisplayFrame(rect);
    DanMuView.screenWidth = rect.width();
  }

  private void clearDanmaku() {
    danMuView.clear();
  }

  private void bindControlClick() {
    controlView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The disable path greys the dot, notifies the owner and clears shown danmaku; the enable
        // path turns the dot green and notifies the owner without clearing anything.
        if (enabled) {
          // disable
          enabled = false;
          // Only room type 9001 swaps the control view's background; other room types leave the
          // background unchanged.
          if (null != roomContext && roomContext.roomType == 9001) {
            controlView.setBackgroundResource(R.drawable.official_danmu_close);
          }
          if (showDot != null) {
            showDot.setBackground(getContext2().getResources().
                getDrawable(R.drawable.danmu_control_dot_grey));
          }
          if (notifier != null) {
            notifier.onToggle(enabled);
            // Clearing happens only when a notifier is set, and only after the owner has been told
            // of the change.
            clearDanmaku();
          }
        } else {
          // enable
          enabled = true;
          if (null != roomContext && roomContext.roomType == 9001) {
            controlView.setBackgroundResource(R.drawable.official_danmu_open);
          }
          if (showDot != null) {
            showDot.setBackground(getContext2().getResources().
                getDrawable(R.drawable.danmu_control_dot_green));
          }
          if (notifier != null) {
            notifier.onToggle(enabled);
          }
        }
      }
    });
  }

  public void setNotifier(Notifer notifier) {
    this.notifier = notifier;
  }

  /**
   * Posted render tasks are cleared before the view is released, so a queued sendDanmaku is
   * dropped instead of running against a released DanMuView.
   */
  @Override
  public void unInit() {
    ThreadCenter.clear(this);
    if (null != danMuView) {
      danMuView.release();
      danMuView = null;
    }
    super.unInit();
  }

  /**
   * Reached from the ChatService listener and from ChatViewCmd. When the landscape mode is 1 the
   * message is only logged. Otherwise rendering is posted under this logic's key.
   */
  public void handleChatEvent(final ChatEvent chatEvent) {
    // The enabled check happens when the event is received, not when the posted task runs. Events
    // are dropped when chatEvent is null or danmaku is disabled.
    if (chatEvent != null && enabled) {
      MsgInterceptProvider service =
          AppRuntime.getComponent(MsgInterceptProvider.class);
      int landscapeMode = service.getLandscapeMode();
      if (landscapeMode == 1) {
        LogUtil.i("MSG_BLOCK", "key1 1, intercept receive landscape danmaku msg");
      } else {
        ThreadCenter.postUITask(this, new Runnable() {
          @Override
          public void run() {
            ChatMessage chatMessage = (ChatMessage) chatEvent.payload;
            // Only event type 4097 with message kind 1 and non-blank content becomes a danmaku.
            if (chatEvent.eventType == 4097 &&
                chatMessage.getMessageKind() == 1
                && !StringUtil.isBlank(chatMessage.getContent())
                && null != danmakuCtrl) {
              danmakuCtrl.sendDanmaku(chatMessage);
            }
          }
        });
      }
    }
  }

  /**
   * Maps position 0 to a full-size, top-aligned container, 1 to a top strip one third of the
   * screen height, and 2 to a bottom strip of the same height. Any other value leaves the layout
   * unchanged; for example, a 1920 px screen gives a 640 px strip for 1 or 2. Existing params are
   * edited in place, and new ones are created only when the container has none. The container's
   * params must be FrameLayout.LayoutParams, or the cast throws.
   */
  public void setLayoutPosition(int position) {
    View container = findViewById(R.id.danmaku_parent);
    if (null != container) {
      if (position == 0) {
        FrameLayout.LayoutParams params =
            (FrameLayout.LayoutParams) container.getLayoutParams();
        if (null != params) {
          params.width = LayoutParams.MATCH_PARENT;
          params.height = LayoutParams.MATCH_PARENT;
        } else {
          params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
              LayoutParams.MATCH_PARENT);
        }
        params.gravity = Gravity.TOP;
        // setLayoutParams is called even when the params were edited in place, so the container
        // requests a new layout.
        container.setLayoutParams(params);
      } else if (position == 1) {
        FrameLayout.LayoutParams params =
            (FrameLayout.LayoutParams) container.getLayoutParams();
        if (null != params) {
          params.width = LayoutParams.MATCH_PARENT;
          params.height = DeviceManager.getScreenHeight(container.getContext()) / 3;
        } else {
          params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
              DeviceManager.getScreenHeight(container.getContext()) / 3);
        }
        params.gravity = Gravity.TOP;
        container.setLayoutParams(params);
      } else if (position == 2) {
        FrameLayout.LayoutParams params =
            (FrameLayout.LayoutParams) container.getLayoutParams();
        if (null != params) {
          params.width = LayoutParams.MATCH_PARENT;
          params.height = DeviceManager.getScreenHeight(container.getContext()) / 3;
        } else {
          params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
              DeviceManager.getScreenHeight(container.getContext()) / 3);
        }
        params.gravity = Gravity.BOTTOM;
        container.setLayoutParams(params);
      }
    }
  }

  /**
   * Callback the owner sets through setNotifier; onToggle receives the new enabled value after
   * each control click.
   */
  public interface Notifer {

    void onToggle(boolean enable);
  }
}
