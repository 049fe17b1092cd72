/*
 * Process-wide singleton that holds two home-page flags: whether the page may refresh, and whether
 * a sliding modal is currently open. registerEvents subscribes to two events. One clears
 * freshEnabled and the other sets blocked. unregisterEvents drops every subscription and restores
 * freshEnabled to true, but leaves blocked unchanged.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.hy.common.event.NoFreshPageInForeground;
import com.tencent.misc.widget.slidingdialog.BlockEvent;

/**
 * 记录不刷新首页需要记录的状态
 */
public class NoFreshPageInForegroundHelper {

  private static NoFreshPageInForegroundHelper INSTANCE = new NoFreshPageInForegroundHelper();

  public static NoFreshPageInForegroundHelper getInstance() {
    return INSTANCE;
  }

  private Eventor eventor = new Eventor();

  /**
   * 是否刷新首页
   */
  private boolean freshEnabled = true;

  /**
   * 当前是否处于滑动模态框中
   */
  private boolean blocked = false;

  private NoFreshPageInForegroundHelper() {

  }

  /**
   * The events only move the flags one way: refresh off and blocked on. Turning them back is left
   * to the setters or to unregisterEvents.
   */
  public void registerEvents() {
    eventor.addOnEvent(new OnEvent<NoFreshPageInForeground>() {
      @Override
      public void onRecv(NoFreshPageInForeground obj) {
        handleNoFreshPageInForeground(obj);
      }

      public void handleNoFreshPageInForeground(NoFreshPageInForeground event) {
        freshEnabled = false;
      }
    });
    eventor.addOnEvent(new OnEvent<BlockEvent>() {
      @Override
      public void onRecv(BlockEvent obj) {
        handleBlockEvent(obj);
      }

      public void handleBlockEvent(BlockEvent event) {
        setBlocked(true);
      }
    });
  }

  public void unregisterEvents() {
    // removeAll drops both listeners added in registerEvents, so later events no longer change the
    // flags.
    eventor.removeAll();
    freshEnabled = true;
  }

  public void setFreshEnabled(boolean freshEnabled) {
    this.freshEnabled = freshEnabled;
  }

  public boolean isFreshEnabled() {
    return freshEnabled;
  }

  public boolean isBlocked() {
    return blocked;
  }

  public void setBlocked(boolean blocked) {
    this.blocked = blocked;
  }
}
