/*
 * Report menu for a room admin. After the management-history entry it lists toggles for link-mic
 * and chat bans and a move-out entry, and the labels flip with the target's current state. A
 * chat-ban or move-out tap opens the shared submenu with type 1 or 2. A link-mic ban tap opens a
 * nested menu of reasons, two of which ask for confirmation before the helper records the ban.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.AbstractReportMenu;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.IReportMenu;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员看到的举报弹窗
 */

public class AdminReportMenu extends AbstractReportMenu {

    /**
     * Built once in the constructor with the same arguments as this menu, and reused for both the
     * chat-ban and the move-out lists.
     */
    protected AdminReportSubmenu submenu;

    /**
     * Number of entries in menuItems once construction is done; getMenuItems rebuilds the rest.
     */
    private int baseItemCount;

    public AdminReportMenu(MiniDialogHelper miniDialogHelper, SlidingDialog.ShowDialogFinish finishCallback,
                           Activity activity, long anchorId, long userId, long roomId, String targetName) {
        super(miniDialogHelper, finishCallback, activity, anchorId, userId, roomId, targetName);
        submenu = new AdminReportSubmenu(miniDialogHelper, finishCallback, activity, anchorId,
                userId, roomId, targetName);
        // Added first so it stays at the top and survives the trimming in getMenuItems.
        menuItems.add("管理历史");
        baseItemCount = menuItems.size();

    }

    @Override
    public List<String> getMenuItems() {
        // Removes the entries added by an earlier call so that a second show2 does not stack them;
        // for example, a list of 4 after one showing is cut back to 1 and rebuilt from the current
        // ban states.
        if (menuItems.size() > baseItemCount) {
            menuItems.subList(baseItemCount, menuItems.size()).clear();
        }
        // Only one label of each pair is added, chosen by the current state, and onItemSelected
        // tells them apart by comparing against the same string resources.
        if (miniDialogHelper.isShowForbiddenLinkMic()) {
            menuItems.add(miniDialogHelper.isLinkMicForbidden() ?
                    miniDialogHelper.getString4(R.string.cancel_forbid_link) :
                    miniDialogHelper.getString4(R.string.forbid_link));
        }
        menuItems.add(miniDialogHelper.isChatForbidden() ?
                miniDialogHelper.getString4(R.string.cancel_forbid_chat) :
                miniDialogHelper.getString4(R.string.forbid_chat));
        menuItems.add(miniDialogHelper.getString4(R.string.move_live_room));
        return menuItems;
    }

    @Override
    public void onItemSelected(int index, String item) {
        // Without a network nothing is changed; only a toast is shown.
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
            return;
        }

        if (TextUtils.equals(item, miniDialogHelper.getString4(R.string.forbid_link))) {
            linkForbidMenu.show2();
        } else if (TextUtils.equals(item, miniDialogHelper.getString4(R.string.cancel_forbid_link))) {
            miniDialogHelper.setLinkMicForbidden(false);
        } else if (TextUtils.equals(item, miniDialogHelper.getString4(R.string.forbid_chat))) {
            if (submenu != null) {
                submenu.showSubmenu(1);
            }
        } else if (TextUtils.equals(item, miniDialogHelper.getString4(R.string.cancel_forbid_chat))) {
            miniDialogHelper.setChatStatus(true);
        } else if (TextUtils.equals(item, miniDialogHelper.getString4(R.string.move_live_room))) {
            if (submenu != null) {
                submenu.showSubmenu(2);
            }
        }
    }


    /**
     * Nested menu of link-mic ban reasons. Inside this class its own getMenuItems and
     * onItemSelected shadow the outer ones, while dialogHelper and activity are the outer menu's
     * fields, so showing it dismisses the outer dialog first.
     */
    private IReportMenu linkForbidMenu = new  IReportMenu() {

        @Override
        public void show2() {
            if (dialogHelper == null) {
                dialogHelper = new SlidingDialogHelper();
            } else {
                dialogHelper.dismissDialog();
            }

            if (activity != null) {
                List<String> menuItems = getMenuItems();
                if (menuItems != null) {
                    // No title and no finish callback are passed, unlike the outer menu's show2.
                    dialogHelper.createAndShowDialog(activity.getFragmentManager(), menuItems.toArray(new String[menuItems.size()]),
                            null, createLinkForbidClickListener(), null);
                }
            }
        }

        public SlidingDialog.ItemStrClick createLinkForbidClickListener() {
            return new SlidingDialog.ItemStrClick() {
                @Override
                public void onItemClick(int index, String item) {
                    onItemSelected(index, item);
                }
            };
        }

        @Override
        public List<String> getMenuItems() {
            List<String> linkForbiddenItems = new ArrayList<>();
            linkForbiddenItems.add(miniDialogHelper.getString4(R.string.not_link_ever));
            linkForbiddenItems.add(miniDialogHelper.getString4(R.string.report_bad_words));
            linkForbiddenItems.add(miniDialogHelper.getString4(R.string.report_bad_action));
            return linkForbiddenItems;
        }

        @Override
        public void onItemSelected(int index, String itemString) {
            // Dispatch is by position in the list above: index 0 bans at once with code 3, while 1
            // and 2 first ask for confirmation and then pass codes 2 and 1, so reordering those
            // items changes which code is sent.
            switch (index) {
                case 0:
                    // 永远禁止连麦
                    miniDialogHelper.setLinkMicForbidden(true, 3);
                    break;
                case 1:
                    // 禁止连麦-不雅文字
                    showLinkForbidConfirm(2);
                    break;
                case 2:
                    // 禁止连麦-不雅动作
                    showLinkForbidConfirm(1);
                    break;
            }
        }

        private void showLinkForbidConfirm(final int reportId) {
            if (activity != null) {
                NowDialogUtil.createDialog(activity, "", "举报后用户可能会被封禁连麦功能，确定用户有出现这个严重问题吗？",
                    activity.getString(R.string.cancel) , activity.getString(R.string.ok), null,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            miniDialogHelper.setLinkMicForbidden(true, reportId);
                        }
                    }).show();
            }
        }
    };

}
