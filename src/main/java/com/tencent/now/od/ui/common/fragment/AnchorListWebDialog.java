/*
 * Opens the host-list web page in the shared half-screen web dialog, passing a page address that
 * includes the current room id through the url argument.
 */
package com.tencent.now.od.ui.common.fragment;

import android.app.FragmentManager;
import android.os.Bundle;

import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankWebDialog;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

/**
 * 交友房主持人列表的H5页面（管理员从中选主持人），和小时榜用同一个半屏H5对话框。
 */
public class AnchorListWebDialog extends HourRankWebDialog {

  public static AnchorListWebDialog show(FragmentManager fragmentManager) {
    AnchorListWebDialog dialog = new AnchorListWebDialog();
    Bundle args = new Bundle();
    args.putString("url", "https://live.example/app/jiaoyou-rank/index.html?rank=HOST_LIST&_bid=3576&"
        + "roomid=" + ODRoom.getDefaultRoom().getRoomId() + "&roomType=10001");
    dialog.setArguments(args);
    dialog.show(fragmentManager, "anchor_list_dialog");
    return dialog;
  }

  /** 收起对话框 */
  public void hide() {
    // Dismisses even after the instance state has been saved, where a plain dismiss would throw
    // IllegalStateException.
    dismissAllowingStateLoss();
  }
}
