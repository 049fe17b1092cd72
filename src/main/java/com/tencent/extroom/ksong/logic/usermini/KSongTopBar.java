/*
 * The top bar of the mini user card in a K-song room, which sets up the operate button according
 * to the viewer's role. The viewer can be the anchor, a super user, a room admin looking at a
 * non-anchor, or anyone else. The constructor queries the chat, admin, link-mic and block states
 * that the later menus depend on. updateOperateButton and showAdminListEntry write a label into
 * operateView, and onOperateClick reads that label back to decide what a tap does. An empty label
 * means an ordinary viewer, who gets a small block/report chooser instead of the management menu.
 */
package com.tencent.extroom.ksong.logic.usermini;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.base.Global;
import com.tencent.component.core.event.EventCenter;
import com.tencent.misc.widget.slidingdialog.BlockDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.activity.RoomAdminListActivity;
import com.tencent.now.app.userinfomation.event.FollowFeedReflesh;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.NewMiniUserInfoDialog;
import com.tencent.now.app.userinfomation.miniusercrad.part.header.topbar.AbstractTopBar;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.AbstractReportMenuManager;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class KSongTopBar extends AbstractTopBar {

    /**
     * The queries match the role branches in updateOperateButton. The anchor needs chat, admin and
     * link-mic state, a super user only link-mic state, and a room admin viewing a non-anchor
     * needs chat and link-mic state. Block status is checked for every viewer.
     */
    KSongTopBar(Bundle bundle) {
        super(bundle);
        if(isAnchor(selfUin)){
            dialogHelper.queryChatStatus();
            dialogHelper.queryAdminStatus();
            dialogHelper.queryLinkMicStatus();
        }else {
            UserReportMenuManager reportMenuManager = AppRuntime.getComponent(UserReportMenuManager.class);
            // 超管
            if (reportMenuManager.isSuperUser) {
                dialogHelper.queryLinkMicStatus();
            }
            // 房管
            else if (isRoomAdmin && !isAnchor(uin)) {
                dialogHelper.queryChatStatus();
                dialogHelper.queryLinkMicStatus();
            }
        }
        // 查询屏蔽状态
        dialogHelper.checkBlockUser(uin);
    }

    @Override
    public void bindView(NewMiniUserInfoDialog dialog, View view) {
        super.bindView(dialog, view);
    }

    @Override
    public AbstractReportMenuManager createReportMenuManager(AbstractReportMenuManager.MenuBean bean) {
        // Supplies the K-song specific report menu manager that builds the menu for this room
        // type.
        return new KSongReportMenuManager(bean);
    }

    @Override
    public int buildDisplayOptions() {
        return 1;
    }

    @Override
    public void updateOperateButton() {
        // This local component shadows the inherited reportMenuManager field; here it is only used
        // for the super-user flag and the admin submenu query.
        UserReportMenuManager reportMenuManager = AppRuntime.getComponent(UserReportMenuManager.class);

        operateView.setVisibility(View.VISIBLE);
        // Branch order matters: the anchor case wins over the super-user flag, and the room-admin
        // case applies only when the viewed user is not the anchor.
        if (isAnchor(selfUin)) {
            operateView.setText(Global.getContext().getString(R.string.room_admin));
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage, 0, 0, 0);
            if (reportMenuManager != null) {
                reportMenuManager.queryAdminSubmenuInfo();
            }
        }
        // 超管
        else if (reportMenuManager != null && reportMenuManager.isSuperUser) {
            operateView.setText(Global.getContext().getString(R.string.superuser_publish));
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_report, 0, 0, 0);
        }
        // 房管
        else if (isRoomAdmin && !isAnchor(uin)) {
            operateView.setText(Global.getContext().getString(R.string.room_admin));
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage, 0, 0, 0);
            if (reportMenuManager != null) {
                reportMenuManager.queryAdminSubmenuInfo();
            }
        } else {
            // The empty label is what later tells onOperateClick to show the block/report chooser.
            operateView.setText("");
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more_black, 0, 0, 0);
        }
    }

    @Override
    public void showAdminListEntry() {
        if (isAnchor(selfUin)) {
            operateView.setVisibility(View.VISIBLE);
            operateView.setText(Global.getContext().getString(R.string.room_admin_list));
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_admin_list, 0, 0, 0);
        } else {
            operateView.setVisibility(View.GONE);
            operateView.setOnTouchListener(null);
        }
    }

    @Override
    public void onOperateClick() {
        // The current label decides the action, so the button must have been set up by
        // updateOperateButton or showAdminListEntry before it is tapped.
        String txt = operateView.getText().toString();
        if (TextUtils.isEmpty(txt)) {
            refreshOperateButton();
        } else {
            // Only an anchor viewing their own card opens the admin list screen, carrying the main
            // room id and anchor uin as extras.
            if (isAnchor(selfUin) && selfUin == uin) {
                if (dialog != null) {
                    Intent intent = new Intent(dialog.getActivity(), RoomAdminListActivity.class);
                    intent.putExtra("room_id", mainRoomId);
                    intent.putExtra("anchor_uin", anchorUin);
                    dialog.startActivity(intent);
                }
                new ReportTask().setModule("admin_list").setAction("view").put("obj1", 0).send();
            } else {
                if (reportMenuManager != null) {
                    reportMenuManager.showMenu();
                }

                // The admin-icon click is reported only when the label is the room-admin text,
                // with obj1 set to 0 for the anchor and 1 otherwise.
                if (txt.equals(Global.getContext().getString(R.string.room_admin))) {
                    new ReportTask().setModule("admin_icon").setAction("click").put("obj1",
                            isAnchor(selfUin) ? 0 : 1).send();
                }
            }

            // Sent on every tap that has a non-empty label, whichever branch ran above.
            new ReportTask().setModule("user_report").setAction("click").put("obj3", uin)
                    .put("timelong", System.currentTimeMillis()).put("anchor", anchorUin).put("roomid",
                    mainRoomId).put("res2", 4).send();
        }
    }

    @Override
    public void applyWhiteIcons() {
        UserReportMenuManager reportMenuManager = AppRuntime.getComponent(UserReportMenuManager.class);
        // Anchors get their label reset here; for super users and room admins only the icon is
        // swapped, so the label set earlier stays in place.
        operateView.setTextColor(Color.WHITE);
        if (isAnchor(selfUin)) {
            operateView.setText(Global.getContext().getString(R.string.room_admin));
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_white, 0, 0, 0);
        }
        // 超管
        else if (reportMenuManager != null && reportMenuManager.isSuperUser) { // 超管
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_report_white, 0, 0, 0);
        }
        // 房管
        else if (isRoomAdmin && !isAnchor(uin)) {
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_white, 0, 0, 0);
        } else {
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more_white, 0, 0, 0);
        }
    }

    @Override
    public void applyWhiteAdminIcon() {
        // Only the anchor's admin-list icon has a white variant; other viewers keep their current
        // icon.
        if (isAnchor(selfUin)) {
            operateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_admin_list_white, 0, 0, 0);
        }
    }

    private void refreshOperateButton() {
        String[] items;
        // "屏蔽" is offered only when the dialog helper allows blocking; "举报" is always present.
        if (dialogHelper.isBlockAllowed()) {
            items = new String[]{"屏蔽", "举报"};
        } else {
            items = new String[]{"举报"};
        }
        // A final copy is needed so the anonymous click listener can read the array.
        final String[] itemsCopy = items;
        new SlidingDialogHelper().createAndShowDialog(
                AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(),
                items,
                new SlidingDialog.ItemClick() {
                    @Override
                    public void onItemClick(int index) {
                        if (index < 0 || index > itemsCopy.length)
                            return;

                        // Items are matched by their text rather than by position, so the order of
                        // the array does not affect which action runs.
                        if ("屏蔽".equalsIgnoreCase(itemsCopy[index])) {
                            buildMenuBean();
                        } else if ("举报".equalsIgnoreCase(itemsCopy[index])) {
                            // Reporting reuses the same menu manager that labelled buttons open.
                            reportMenuManager.showMenu();
                        }
                    }
                }
        );
    }

    private void buildMenuBean() {
        // Opens the block dialog for the viewed user, passing their uin under "his_uid", on the
        // top visible activity.
        BlockDialog dialog = new BlockDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("his_uid", uin);
        dialog.setArguments(bundle);
        dialog.setStyle(R.style.mmalertdialog, R.style.mmalertdialog);
        dialog.show(AppRuntime.getActivityMgr().getTopVisibleActivity().getFragmentManager(), "block_dilaog");
        dialog.setCallBack(new BlockDialog.CallBack() {
            @Override
            public void onExitReflesh() {
                // When the block dialog exits with a refresh, a FollowFeedReflesh event is posted
                // so listeners can reload the follow feed.
                EventCenter.post(new FollowFeedReflesh());
            }
        });
    }
}
