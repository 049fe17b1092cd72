/*
 * Builds the room-admin action menu on a K-song user mini card and dispatches the chosen item. The
 * constructor seeds the inherited menuItems list with a management-history entry, and getMenuItems
 * appends singing-ban, chat-ban and removal entries whose labels depend on the target's current
 * state in miniDialogHelper. onItemSelected matches on label text rather than position. A singing
 * ban opens the nested reportMenu, a second sliding dialog of reasons that ends in
 * setLinkMicForbidden with a reason code. Chat bans and removal from the room go through
 * AdminReportSubmenu.
 */
package com.tencent.extroom.ksong.logic.usermini;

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
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.AdminReportSubmenu;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class KSongAdminReportMenu extends AbstractReportMenu {
    /**
     * Second-level reason picker for a singing ban; activity, dialogHelper and miniDialogHelper
     * here are the inherited fields of the outer menu.
     */
    private IReportMenu reportMenu = new IReportMenu() {
        // 显示子对话框
        @Override
        public void show2() {
            // The helper is reused across openings, and any dialog it already shows is dismissed
            // before a new one is created.
            if (dialogHelper == null) {
                dialogHelper = new SlidingDialogHelper();
            } else {
                dialogHelper.dismissDialog();
            }
            if (activity != null) {
                // This calls the reason list of this anonymous menu, not the outer admin list.
                List<String> menuItems = this.getMenuItems();
                if (menuItems != null) {
                    dialogHelper.createAndShowDialog(activity.getFragmentManager(),
                            menuItems.toArray(new String[menuItems.size()]),
                            null, this.createItemClickListener(), null);
                }
            }
        }

        public SlidingDialog.ItemStrClick createItemClickListener() {
            return new SlidingDialog.ItemStrClick() {
                @Override
                public void onItemClick(int position, String text) {
                    onItemSelected(position, text);
                }
            };
        }

        @Override
        public List<String> getMenuItems() {
            List<String> menuItems = new ArrayList<>();
            menuItems.add("K歌时使用过激言论");
            menuItems.add("K歌时出现裸露等不文明行为");
            menuItems.add("其他");
            return menuItems;
        }

        @Override
        public void onItemSelected(int position, String text) {
            // Reason labels map to codes: the first reason sends 2, the second sends 1 (both after
            // confirmation), and "other" sends 3 immediately.
            if (TextUtils.equals(text, "K歌时使用过激言论")) {
                showReportConfirm(2);
            } else if (TextUtils.equals(text, "K歌时出现裸露等不文明行为")) {
                showReportConfirm(1);
            } else if (TextUtils.equals(text, "其他")) {
                miniDialogHelper.setLinkMicForbidden(true, 3);
            }
        }

        // The code is applied only when the confirm dialog's OK button is pressed; the cancel
        // button has no listener, so cancelling leaves the ban unchanged.
        private void showReportConfirm(final int type) {
            if (activity != null) {
                NowDialogUtil.createDialog(activity,
                        "",
                        "举报后用户可能会被封禁连麦功能，确定用户有出现这个严重问题吗？",
                        activity.getString(R.string.cancel),
                        activity.getString(R.string.ok), null, new DialogInterface.OnClickListener() {
                            //ok
                            @Override
                            public void onClick(DialogInterface view, int which) {
                                miniDialogHelper.setLinkMicForbidden(true, type);
                            }
                        }).show();
            }
        }
    };
    //    禁言理由选择对话框
    private AdminReportSubmenu adminSubmenu;

    /**
     * The submenu gets the same arguments as this menu, so chat-ban and removal dialogs act on the
     * same user and room.
     */
    public KSongAdminReportMenu(MiniDialogHelper miniDialogHelper, SlidingDialog.ShowDialogFinish menuDialog,
                                Activity activity, long anchorId, long userId, long roomId, String nickName) {
        super(miniDialogHelper, menuDialog, activity, anchorId, userId, roomId, nickName);
        adminSubmenu = new AdminReportSubmenu(miniDialogHelper, menuDialog, activity,
                anchorId, userId, roomId, nickName);
        // Added in the constructor, so this entry precedes the admin items appended by
        // getMenuItems.
        menuItems.add("管理历史");
    }

    /*房管菜单*/
    @Override
    public List<String> getMenuItems() {
        // Labels reflect current state, e.g. a user already banned from singing sees the lift-ban
        // label, and onItemSelected then takes the lift branch.
        List<String> adminItems = new ArrayList<>();
        adminItems.add(miniDialogHelper.isLinkMicForbidden() ? "取消禁止K歌" : "禁止K歌");
        adminItems.add(miniDialogHelper.isChatForbidden() ?
                miniDialogHelper.getString4(R.string.cancel_forbid_chat)
                : miniDialogHelper.getString4(R.string.forbid_chat));
        adminItems.add("移除KTV房间");
        // Appends to the inherited list instead of returning a fresh one, so each call adds three
        // more entries after the ones already present.
        menuItems.addAll(adminItems);
        return menuItems;
    }

    @Override
    public void onItemSelected(int position, String itemName) {
        // With no network only a toast is shown and no item is acted on.
        if (!NetworkUtil.isNetworkAvailable()) {
            UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
            return;
        } else if (TextUtils.equals(itemName, "禁止K歌")) {
            // Shows the reason picker instead of banning at once; the ban happens inside
            // reportMenu.
            reportMenu.show2();
        } else if (TextUtils.equals(itemName, "取消禁止K歌")) {
            // Lifting the ban needs no reason or confirmation.
            miniDialogHelper.setLinkMicForbidden(false);
            // 禁言
        } else if (TextUtils.equals(itemName, miniDialogHelper.getString4(R.string.forbid_chat))) {
            // Submenu mode 1 serves the chat ban here and mode 2 serves removal below; both are
            // null-checked because the actions live in AdminReportSubmenu.
            if (adminSubmenu != null) {
                adminSubmenu.showSubmenu(1);
            }
            //解除禁言
        } else if (TextUtils.equals(itemName, miniDialogHelper.getString4(R.string.cancel_forbid_chat))) {
            miniDialogHelper.setChatStatus(true);
            // 踢人
        } else if (TextUtils.equals(itemName, "移除KTV房间")) {
            if (adminSubmenu != null) {
                adminSubmenu.showSubmenu(2);
            }
        }
    }
}
