/*
 * Report menu for the anchor: the admin entries plus a toggle that grants or removes room-admin
 * rights, labelled by whether the target is an admin now. It keeps the management-history entry
 * added by the parent's constructor and the parent's handling of every shared label.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;
import com.tencent.now.app.userinfomation.logic.RoomAdminHelper;
import com.tencent.room.R;

import java.util.List;

/**
 * 主播看到的举报弹窗
 */

public class AnchorReportMenu extends AdminReportMenu {

    public AnchorReportMenu(MiniDialogHelper miniDialogHelper, SlidingDialog.ShowDialogFinish finishCallback,
                            Activity activity, long anchorId, long userId, long roomId, String targetName) {
        super(miniDialogHelper, finishCallback, activity, anchorId, userId, roomId, targetName);
    }

    @Override
    public List<String> getMenuItems() {
        // Builds the same ban and move-out labels as the parent, then appends the admin toggle as
        // the last item.
        if (miniDialogHelper.isShowForbiddenLinkMic()) {
            menuItems.add(miniDialogHelper.isLinkMicForbidden() ?
                    miniDialogHelper.getString4(R.string.cancel_forbid_link) : miniDialogHelper.getString4(R.string.forbid_link));
        }

        menuItems.add(miniDialogHelper.isChatForbidden() ?
                miniDialogHelper.getString4(R.string.cancel_forbid_chat) : miniDialogHelper.getString4(R.string.forbid_chat));
        menuItems.add(miniDialogHelper.getString4(R.string.move_live_room));

        menuItems.add(miniDialogHelper.isAdmin() ? miniDialogHelper.getString4(R.string.cancel_room_admin) :
                miniDialogHelper.getString4(R.string.set_room_admin));

        return menuItems;
    }

    @Override
    public void onItemSelected(int index, String item) {
        // The parent handles the ban and move-out labels and shows the no-network toast; the admin
        // labels match none of those, so only the checks below act on them.
        super.onItemSelected(index, item);

        if (TextUtils.equals(item, miniDialogHelper.getString4(R.string.set_room_admin))) {
            RoomAdminHelper.setRoomAdmin(activity, true, anchorId, userId, roomId, null, 0);
        } else if (TextUtils.equals(item, miniDialogHelper.getString4(R.string.cancel_room_admin))) {
            RoomAdminHelper.setRoomAdmin(activity, false, anchorId, userId, roomId, null, 0);
        }
    }
}
