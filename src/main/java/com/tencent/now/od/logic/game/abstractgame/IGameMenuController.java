/*
 * Defines a game's bottom-bar menu: the bar asks for a view and later calls release.
 */
package com.tencent.now.od.logic.game.abstractgame;

import android.content.Context;
import android.view.View;

/**
 * 玩法在底部操作栏里的菜单（如交友玩法的选心动嘉宾）。
 */
public interface IGameMenuController {

  /** 菜单的视图，由操作栏放入自己的布局 */
  View createView(Context context);

  void release();
}
