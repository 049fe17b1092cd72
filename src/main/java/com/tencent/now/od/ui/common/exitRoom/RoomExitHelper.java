/*
 * Static helpers for leaving the room. getExitTip gives a warning only when the current user is on
 * a seat. exitRoom shows a cancel/exit dialog for a non-empty tip and exits at once otherwise, and
 * showExitDialog offers an exit-only dialog. Every exit path ends in doExit, which runs the
 * callback and then finishes the Activity.
 */
package com.tencent.now.od.ui.common.exitRoom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.qui.NowDialogUtil;

/**
 * 交友房退出：麦上的人先确认再退出，其他人直接退出；退出即结束房间页面。
 */
public class RoomExitHelper {

  /** 退出前的提示语；不在麦上时为null（不用提示） */
  public static String getExitTip(Context context) {
    if (StageHelper.isSelfOnSeat()) {
      return "你正在麦上，退出房间将会下麦，确定退出吗？";
    }
    return null;
  }

  /** 有提示语时先确认，确认（或无提示语）后退出房间 */
  public static void exitRoom(final Context context, String tip, final DoRoomExit doRoomExit) {
    if (TextUtils.isEmpty(tip)) {
      doExit(context, doRoomExit);
      return;
    }
    NowDialogUtil.createDialog(context, null, tip, "取消", "退出",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        },
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            doExit(context, doRoomExit);
          }
        }).show();
  }

  /** 只有“退出房间”一个按钮的提示框，点按钮退出房间 */
  public static void showExitDialog(final Context context, String tip, final DoRoomExit doRoomExit) {
    NowDialogUtil.createDialog(context, null, tip, "退出房间",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            doExit(context, doRoomExit);
          }
        }).show();
  }

  /**
   * The callback runs before finish, so it still sees a live Activity; a context that is not an
   * Activity is not finished.
   */
  private static void doExit(Context context, DoRoomExit doRoomExit) {
    if (doRoomExit != null) {
      doRoomExit.onRoomExit();
    }
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }

  /**
   * Lets callers run room cleanup just before the page closes; it may be passed as null.
   */
  public interface DoRoomExit {
    void onRoomExit();
  }
}
