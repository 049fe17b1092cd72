/*
 * Base for the report menus shown from a mini user card. It holds the anchor, target and room
 * identifiers, and show2 takes the labels from the subclass's getMenuItems and hands them to a
 * sliding dialog. A tap on the management-history label opens a page through the app's URI
 * dispatcher; any other tap goes to the subclass's onItemSelected with its index and label.
 * Subclasses fill menuItems, which the constructor starts empty.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报菜单
 */

public abstract class AbstractReportMenu implements IReportMenu {

    protected List<String> menuItems;
    protected long anchorId;
    protected long userId;
    protected long roomId;
    protected String targetName;
    public Activity activity;
    protected SlidingDialog.ShowDialogFinish finishCallback;
    public MiniDialogHelper miniDialogHelper;
    public SlidingDialogHelper dialogHelper;


    public AbstractReportMenu(MiniDialogHelper miniDialogHelper, SlidingDialog.ShowDialogFinish finishCallback,
                              Activity activity, long anchorId, long userId, long roomId, String targetName) {
        this.miniDialogHelper = miniDialogHelper;
        this.finishCallback = finishCallback;
        this.activity = activity;
        this.anchorId = anchorId;
        this.userId = userId;
        this.roomId = roomId;
        this.targetName = targetName;
        menuItems = new ArrayList<>();
    }

    /**
     * An anchorId of 0 means no anchor is known, so it never matches; for example, anchorId 0 and
     * uid 0 give false.
     */
    public boolean isAnchor(long uid) {
        return anchorId != 0 && anchorId == uid;
    }


        @Override
    public final void show2() {
        // One SlidingDialogHelper is kept per menu, and showing again first dismisses the dialog
        // it showed before, so at most one of this menu's dialogs is open.
        if (dialogHelper == null) {
            dialogHelper = new SlidingDialogHelper();
        } else {
            dialogHelper.dismissDialog();
        }

        if (activity != null) {
            List<String> menuItems = getMenuItems();
            // A null list leaves nothing on screen, though any earlier dialog was already
            // dismissed above.
            if (menuItems != null) {
                dialogHelper.createAndShowDialog(activity.getFragmentManager(), menuItems.toArray(new String[menuItems.size()]),
                        getTitle(), createItemClickListener(), finishCallback);
            }
        }
    }


    /**
     * 点击监听
     */
    public SlidingDialog.ItemStrClick createItemClickListener() {
        return new SlidingDialog.ItemStrClick() {
            @Override
            public void onItemClick(int index, String item) {
                // "管理历史"由基类处理，其余交给子类
                if (TextUtils.equals(item, "管理历史")) {
                    openManagementHistory();
                } else {
                    onItemSelected(index, item);
                }
            }
        };
    }


    protected String getTitle() {
        return null;
    }



    // 管理历史,args有anchorId
    private void openManagementHistory() {
        StringBuffer args = new StringBuffer();
        args.append("tnow://openpage/mangementhistory?anchorID=")
                .append(anchorId).append("&roomID=").append(roomId).append("&subRoomID=")
                .append(miniDialogHelper.subRoomId);
        AppRuntime.getNowHandler().dispatch(Uri.parse(args.toString()), null);
    }
}
