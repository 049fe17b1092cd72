/*
 * Controls the OD danmaku row: a no-select view and a single level view, both found by tag. The
 * row shows only when setAvailable has enabled it and the latest top-wealth change event carried
 * game id 0 or 1. The level view shows only when the current user holds top wealth at level 2 or
 * higher. getSelectedLevel reports the chosen level, or 0. Choosing the level posts odSelected so
 * the nobility row clears, and a nobilitySelected event resets this row to no-select.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.widget;

import android.view.View;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.chatviewplugin.event.DammakuSelectedEvent;
import com.tencent.now.app.room.events.ODRequestTopWealthEvent;
import com.tencent.now.app.room.events.ODTopWealthChangeEvent;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.room.R;

public class ODDanmakuSelectController implements View.OnClickListener {
  private View rootView;
  private View noSelectView;
  private ODDammakuSelectView levelView;

  /**
   * The current user's top-wealth level, or 0 when another user holds top wealth.
   */
  private int currentLevel = 0;
  /**
   * The level reported while the row is visible; 0 means no-select.
   */
  private int selectedLevel;
  /**
   * enabled comes from setAvailable; visible comes from the latest wealth event. Both must be true
   * for the row to show.
   */
  private boolean enabled;
  private boolean visible;

  private Eventor eventor = new Eventor();
  private Eventor wealthEventor = new Eventor();

  public ODDanmakuSelectController(View root) {
    rootView = root;
    noSelectView = rootView.findViewWithTag("no_select_view");
    levelView = (ODDammakuSelectView) rootView.findViewWithTag("danmaku_level_view");
    noSelectView.setOnClickListener(this);
    levelView.setOnClickListener(this);
    selectedLevel = 0;
    noSelectView.setSelected(true);
    // The row starts hidden until both flags become true.
    rootView.setVisibility(View.GONE);
    enabled = false;
    visible = false;

    updateLevelView();

    eventor.addOnEvent(new OnEvent() {
      @Override public void onRecv(Object object) {
        onRecv((ODTopWealthChangeEvent) object);
      }

      public void onRecv(ODTopWealthChangeEvent odTopWealthChangeEvent) {
        // Every wealth change updates visibility. A top-wealth holder other than this user resets
        // the level to 0, which hides the level view.
        visible = isValidLevel(odTopWealthChangeEvent.gameId);
        updateVisibility();
        if (odTopWealthChangeEvent.topWealthUid == AppRuntime.getAccountInfo().getUid()) {
          setLevel(odTopWealthChangeEvent.topWealthLevel);
        } else {
          setLevel(0);
        }
      }
    })

        .addOnEvent(new OnEvent() {
          @Override public void onRecv(Object object) {
            onRecv((DammakuSelectedEvent) object);
          }

          public void onRecv(DammakuSelectedEvent event) {
            if (noSelectView != null && event.nobilitySelected) {
              selectedLevel = 0;
              noSelectView.setSelected(true);
              levelView.setSelected(false);
            }
          }
        });
  }

  private boolean isValidLevel(int id) {
    return id == 0 || id == 1;
  }

  /**
   * Skips the redraw when the level is unchanged.
   */
  private void setLevel(int level) {
    if (currentLevel != level) {
      currentLevel = level;
      updateLevelView();
    }
  }

  /**
   * Example: level 3 while the level view is selected gives selectedLevel 3 and the level_3 image.
   * Level 1 hides the view and sets selectedLevel to 0, but leaves both views' selected states as
   * they were.
   */
  private void updateLevelView() {
    if (currentLevel < 2) {
      selectedLevel = 0;
      levelView.setVisibility(View.GONE);
    } else {
      levelView.setVisibility(View.VISIBLE);
      if (levelView.isSelected()) {
        selectedLevel = currentLevel;
      }
      if (currentLevel <= 1) {
        levelView.setImageResource(R.drawable.od_danamku_select_level_1);
      } else if (currentLevel == 2) {
        levelView.setImageResource(R.drawable.od_danamku_select_level_2);
      } else {
        levelView.setImageResource(R.drawable.od_danamku_select_level_3);
      }
    }
  }

  public int getSelectedLevel() {
    // While hidden the row always reports 0, even if a level was chosen.
    return visible ? selectedLevel : 0;
  }

  /**
   * Resets visible, so the row stays hidden until a wealth event answers the request. The request
   * is posted only when enabling.
   */
  public void setAvailable(boolean available) {
    enabled = available;
    visible = false;
    if (enabled) {
      EventCenter.post(new ODRequestTopWealthEvent());
    }
    updateVisibility();
  }

  private void updateVisibility() {
    if (visible && enabled) {
      if (rootView.getVisibility() != View.VISIBLE) {
        rootView.setVisibility(View.VISIBLE);
      }
    } else {
      if (rootView.getVisibility() != View.GONE) {
        rootView.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onClick(View v) {
    if(AppRuntime.getComponent(MsgInterceptProvider.class).getNobilityMode() == 1 || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelOnlySelf() == 1 || AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1){
      LogUtil.i("MSG_BLOCK","key2 or key3 or key4 1, intercept send od danmaku msg");
      UIUtil.showToast("系统升级维护中，部分功能将无法正常使用",false,1);
      return;
    }
    // Clicking no-select always clears the choice. Clicking the level view copies currentLevel and
    // notifies the nobility controller.
    if (v == noSelectView) {
      selectedLevel = 0;
      noSelectView.setSelected(true);
      levelView.setSelected(false);
    } else if (v == levelView) {
      noSelectView.setSelected(false);
      levelView.setSelected(true);
      selectedLevel = currentLevel;
      DammakuSelectedEvent event = new DammakuSelectedEvent();
      event.odSelected = true;
      EventCenter.post(event);
    }
  }

  /**
   * Detaches both click listeners and the event subscriptions on eventor, so the row stops
   * reacting.
   */
  public void release() {
    noSelectView.setOnClickListener(null);
    levelView.setOnClickListener(null);
    eventor.removeAll();
  }
}
