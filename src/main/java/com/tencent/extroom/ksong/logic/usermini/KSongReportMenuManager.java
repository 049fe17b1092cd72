/*
 * Chooses which report menu a mini card shows from the viewer's role. Checks run in order: anchor,
 * then room admin who is not a super user viewing a non-anchor, then super user, then everyone
 * else. Every menu is bound to the top live activity, and a null menuBean yields null.
 */
package com.tencent.extroom.ksong.logic.usermini;

import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.AbstractReportMenu;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.AbstractReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.IReportMenu;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.GeneralUserReportMenu;

public class KSongReportMenuManager extends AbstractReportMenuManager {

    public KSongReportMenuManager(AbstractReportMenuManager.MenuBean menuBean) {
        super(menuBean);
    }

    @Override
    public IReportMenu createMenu() {
        AbstractReportMenu menu = null;
        if (menuBean == null) {
            return menu;
        }

        SlidingDialog.ShowDialogFinish dialog = null;
        // Any other dialog type leaves this null, and the menu is built without a finish callback.
        if (menuBean.dialog instanceof SlidingDialog.ShowDialogFinish) {
            dialog = (SlidingDialog.ShowDialogFinish) menuBean.dialog;
        }

        // The anchor check comes first, so an anchor gets the anchor menu even if also flagged
        // admin. An admin opening the anchor's card falls through to the super-user or general
        // menu.
        if (isAnchor(currentUserId)) {
            menu = new KSongAnchorReportMenu(menuBean.miniDialogHelper, dialog, AppRuntime.getActivityMgr().getTopAliveActivity(),
                    menuBean.anchorId, menuBean.userId, menuBean.roomId, menuBean.nickname);
        } else if (menuBean.isAdmin && !AppRuntime.getComponent(UserReportMenuManager.class).isSuperUser
                && !isAnchor(menuBean.userId)) {
            // 房管登陆
            menu = new KSongAdminReportMenu(menuBean.miniDialogHelper, dialog, AppRuntime.getActivityMgr().getTopAliveActivity(),
                    menuBean.anchorId, menuBean.userId, menuBean.roomId, menuBean.nickname);
        } else if (AppRuntime.getComponent(UserReportMenuManager.class).isSuperUser) {
            menu = new KSongSuperUserReportMenu(menuBean.miniDialogHelper, dialog, AppRuntime.getActivityMgr().getTopAliveActivity(),
                    menuBean.anchorId, menuBean.userId, menuBean.roomId, menuBean.nickname);
        } else {
            // Fallback for viewers with no special role, including admins viewing the anchor.
            menu = new GeneralUserReportMenu(menuBean.miniDialogHelper, dialog, AppRuntime.getActivityMgr().getTopAliveActivity(),
                    menuBean.anchorId, menuBean.userId, menuBean.roomId, menuBean.nickname);
        }
        return menu;
    }
}
