/*
 * Dialog fragment listing the rooms returned by AnchorInfoProvider; tapping one dispatches an
 * enter-room deep link with that room's index as the room id.
 */
package com.tencent.now.od.ui.common.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.od.logic.game.RoomChooseInfo;
import com.tencent.now.od.logic.game.abstractgame.AnchorInfoProvider;
import com.tencent.nowod.R;

import java.util.List;

/**
 * 交友开播选房：列出 AnchorInfoProvider 拉到的可开播房间，选中后按该房间号进房开播（与只有一个房间时的入口相同）。
 */
public class ChooseRoomDialog extends DialogFragment {

  public static void show(FragmentManager fragmentManager) {
    new ChooseRoomDialog().show(fragmentManager, "od_choose_room_dialog");
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The list is read once when the dialog is built, and the rows and the click handler both
    // index into this same list reference, so the positions match.
    final List<RoomChooseInfo> rooms = AnchorInfoProvider.getInstance().getAnchorList();
    String[] items = new String[rooms.size()];
    for (int i = 0; i < items.length; i++) {
      RoomChooseInfo info = rooms.get(i);
      // Each row shows the name and label on the first line and the description on the second.
      items[i] = info.name + " " + info.label + "\n" + info.description;
    }
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.biz_od_ui_choose_room)
        .setItems(items, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The index is boxed and substituted for %s; for example, index 12 yields roomid=12 in
            // the link.
            String url = String.format("tnow://openpage/enterroom?roomid=%s&roomtype=10001&source=5002", Integer.valueOf(rooms.get(which).index));
            AppRuntime.getNowHandler().dispatch(android.net.Uri.parse(url), null);
          }
        })
        .create();
  }
}
