/*
 * Anchor version of the K-song admin menu: the same three admin entries plus a grant or revoke
 * room-admin entry chosen by the target's isAdmin state. Selection first runs the parent dispatch,
 * then handles the admin-role labels, which none of the parent's branches match.
 */
package com.tencent.extroom.ksong.logic.usermini;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;
import com.tencent.now.app.userinfomation.logic.RoomAdminHelper;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * K歌房间主播举报菜单
 */
public class KSongAnchorReportMenu extends KSongAdminReportMenu {

    public KSongAnchorReportMenu(MiniDialogHelper miniDialogHelper, SlidingDialog.ShowDialogFinish menuDialog,
                                 Activity activity, long anchorId, long userId, long roomId, String nickName) {
        super(miniDialogHelper, menuDialog, activity, anchorId, userId, roomId, nickName);
    }

    @Override
    public List<String> getMenuItems() {
        // Builds its own entries instead of calling super.getMenuItems, so the three admin entries
        // are not appended twice.
        List<String> adminItems = new ArrayList<>();
        adminItems.add(miniDialogHelper.isLinkMicForbidden() ? "取消禁止K歌" : "禁止K歌");
        adminItems.add(miniDialogHelper.isChatForbidden() ?
                miniDialogHelper.getString4(R.string.cancel_forbid_chat)
                : miniDialogHelper.getString4(R.string.forbid_chat));
        adminItems.add("移除KTV房间");
        adminItems.add(miniDialogHelper.isAdmin() ?
                miniDialogHelper.getString4(R.string.cancel_room_admin)
                : miniDialogHelper.getString4(R.string.set_room_admin));

        menuItems.addAll(adminItems);

        return menuItems;
    }


    @Override
    public void onItemSelected(int position, String itemName) {
        // The parent handles the singing, chat and removal labels, including its network check and
        // toast.
        super.onItemSelected(position, itemName);
        if (TextUtils.equals(itemName, miniDialogHelper.getString4(R.string.set_room_admin))) {
            // The boolean selects the action: true grants room admin, and the branch below passes
            // false to revoke it, with the same ids.
            RoomAdminHelper.setRoomAdmin(activity, true, anchorId, userId, roomId, null, 2001);
        } else if (TextUtils.equals(itemName, miniDialogHelper.getString4(R.string.cancel_room_admin))) {
            RoomAdminHelper.setRoomAdmin(activity, false, anchorId, userId, roomId, null, 2001);
        }
    }
}
