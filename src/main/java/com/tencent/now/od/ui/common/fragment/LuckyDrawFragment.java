/*
 * Shows a lucky-draw web page in the shared half-screen web dialog, passing the caller's url as
 * the dialog argument and returning the shown dialog.
 */
package com.tencent.now.od.ui.common.fragment;

import android.app.FragmentManager;
import android.os.Bundle;

import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankWebDialog;

/**
 * 交友房抽奖的H5页面，和小时榜用同一个半屏H5对话框。
 */
public class LuckyDrawFragment extends HourRankWebDialog {

  public static LuckyDrawFragment showLuckyDraw(FragmentManager fragmentManager, String url) {
    LuckyDrawFragment dialog = new LuckyDrawFragment();
    Bundle args = new Bundle();
    args.putString("url", url);
    dialog.setArguments(args);
    dialog.show(fragmentManager, "lucky_draw_dialog");
    return dialog;
  }
}
