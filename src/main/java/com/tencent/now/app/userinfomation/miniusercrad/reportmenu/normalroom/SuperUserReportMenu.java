/*
 * Report menu for a privileged viewer, built on GeneralUserReportMenu. At construction it appends
 * one extra entry to the inherited menuItems. Its getMenuItems override then picks between two
 * lists: the titled public menu with a forbid or cancel-forbid link-mic item inserted, or the
 * inherited items with the public menu appended.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom;

import android.app.Activity;

import com.tencent.base.Global;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class SuperUserReportMenu extends GeneralUserReportMenu {


    /**
     * The superclass constructor runs first, so the extra entry lands after whatever menuItems
     * already holds.
     */
    public SuperUserReportMenu(MiniDialogHelper helper, SlidingDialog.ShowDialogFinish onFinishListener, Activity activity, long curAnchorUid, long targetUid, long curSubId, String curUserId) {
        super(helper, onFinishListener, activity, curAnchorUid, targetUid, curSubId, curUserId);
        menuItems.add("管理历史");
    }

    /**
     * Returns null until reportMenuManager is ready. Menu type 0 is requested when userId is an
     * anchor, 1 otherwise. The link-mic branch needs the helper to allow it, a non-anchor target
     * and a non-empty titled list. Otherwise the untitled public items are appended to menuItems,
     * and that list is returned.
     */
    @Override
    public List<String> getMenuItems() {
        if (reportMenuManager.isReady) {
            boolean isAnchor = isAnchor(userId);
            int type = 1;
            if (isAnchor) {
                type = 0;
            }
            List<String> menuItemsPublic = reportMenuManager.getPublishMenu(type);
            List<String> menuWithTitle = appendGovTitle(menuItemsPublic);

            boolean showLinkMic = false;
            if (miniDialogHelper.isShowForbiddenLinkMic() && !isAnchor(userId)) {
                showLinkMic = true;
            }
            boolean isForbidLinkMic = miniDialogHelper.isLinkMicForbidden();
            if (showLinkMic && menuWithTitle.size() > 0 ) {
                menuWithTitle = addForbidLinkItem(menuWithTitle, isForbidLinkMic);
                return menuWithTitle;
            } else {
                menuItems.addAll(menuItemsPublic);
                return menuItems;
            }
        }
        return null;
    }

    /**
     * The label flips with the current state: the cancel text when link mic is already forbidden,
     * the forbid text otherwise. It is inserted at index 1, e.g. ["A","B"] becomes ["A", item,
     * "B"]. A null or empty list is replaced by a new list holding only the item.
     */
    private List<String> addForbidLinkItem(List<String> menuItemsPublic, boolean isForbidLinkMic) {
        String linkMicItem;
        if (isForbidLinkMic) {
            linkMicItem = Global.getContext().getString(R.string.cancel_forbid_link);
        } else {
            linkMicItem = Global.getContext().getString(R.string.forbid_link);
        }
        if (menuItemsPublic == null || menuItemsPublic.size() < 1) {
            menuItemsPublic = new ArrayList<>();
            menuItemsPublic.add(linkMicItem);
        } else {
            menuItemsPublic.add(1, linkMicItem);
        }
        return menuItemsPublic;
    }


}
