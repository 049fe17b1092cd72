/*
 * Second-level admin menu that lists chat-ban or move-out options, which UserReportMenuManager
 * provides as label-to-code maps. showSubmenu picks which list is used and then shows it. A tap
 * looks up the code for its label and opens the ban or move-out dialog with it.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom;

import android.app.Activity;

import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;
import com.tencent.now.app.userinfomation.logic.RoomAdminHelper;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.AbstractReportMenu;
import com.tencent.room.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理员的弹窗的子菜单
 */

public class AdminReportSubmenu extends AbstractReportMenu {

    private int submenuType;
    private LinkedHashMap<String, Integer> optionCodes;

    public AdminReportSubmenu(MiniDialogHelper miniDialogHelper, SlidingDialog.ShowDialogFinish finishCallback,
                              Activity activity, long anchorId, long userId, long roomId, String targetName) {
        super(miniDialogHelper, finishCallback, activity, anchorId, userId, roomId, targetName);
    }

    public void showSubmenu(int submenuType) {
        // The type is set before show2 because getMenuItems and onItemSelected both read it.
        this.submenuType = submenuType;
        show2();
    }

    @Override
    public List<String> getMenuItems() {
        UserReportMenuManager manager = AppRuntime.getComponent(UserReportMenuManager.class);
        // 1: 禁言子菜单, 2: 踢出子菜单
        if (submenuType == 1) {
            optionCodes = manager.getForbiddenSubmenuList();
        } else if (submenuType == 2) {
            optionCodes = manager.getKickoutSubmenuList();
        } else {
            // Any other type, including the initial 0, gives null, so show2 shows nothing.
            return null;
        }

        // The LinkedHashMap keeps insertion order, so labels appear in that order and each label
        // maps back to its code in onItemSelected.
        for (Map.Entry<String, Integer> entry : optionCodes.entrySet()) {
            menuItems.add(entry.getKey().toString());
        }
        return menuItems;
    }

    @Override
    public void onItemSelected(int index, String item) {
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
            return;
        }

        // Falls back to code 0 when no map has been loaded.
        int option = 0;
        if (optionCodes != null) {
            Integer intObj = optionCodes.get(item);
            option = intObj.intValue();
        }
        if (submenuType == 1) {
            miniDialogHelper.showForbidDialog(targetName, option, item);
        } else if (submenuType == 2) {
            RoomAdminHelper.showKickOutDialog(anchorId, userId, targetName, roomId, option, item);
        }
    }
}
