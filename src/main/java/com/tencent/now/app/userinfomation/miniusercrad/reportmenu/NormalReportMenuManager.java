/*
 * Picks which report menu a normal room shows, based on the viewer's role and on whom the card is
 * about: anchor, room admin, super user or plain viewer. Every branch gets the same bean values
 * and the activity that is top visible at the moment createMenu runs.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu;

import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.AdminReportMenu;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.AnchorReportMenu;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.GeneralUserReportMenu;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom.SuperUserReportMenu;

/**
 * 普通房间的举报弹窗
 */

public class NormalReportMenuManager extends AbstractReportMenuManager {


    public NormalReportMenuManager(MenuBean menu) {
        super(menu);
    }

    @Override
    protected IReportMenu createMenu() {
        if (menuBean == null) {
            return null;
        }
        SlidingDialog.ShowDialogFinish finish = null;
        // The finish callback is passed on only when the bean's dialog implements
        // ShowDialogFinish; otherwise the menu gets null.
        if (menuBean.dialog instanceof SlidingDialog.ShowDialogFinish) {
            finish = (SlidingDialog.ShowDialogFinish) menuBean.dialog;
        }

        IReportMenu targetMenu;

        // Checks run in order, so the first match wins. An anchor viewing any card gets the anchor
        // menu whatever the other flags say, and an admin who is also a super user gets the super
        // user menu. An admin viewing the anchor's own card falls through to the super user or
        // general menu.
        if (isAnchor(currentUserId)) {
            targetMenu = new AnchorReportMenu(menuBean.miniDialogHelper, finish, AppRuntime.getActivityMgr().getTopVisibleActivity(),
                    menuBean.anchorId, menuBean.userId, menuBean.roomId, menuBean.nickname);
        } else if (menuBean.isAdmin && !AppRuntime.getComponent(UserReportMenuManager.class).isSuperUser &&
                !isAnchor(menuBean.userId)) {
            // 房管，且对象不是主播
            targetMenu = new AdminReportMenu(menuBean.miniDialogHelper, finish, AppRuntime.getActivityMgr().getTopVisibleActivity(),
                    menuBean.anchorId, menuBean.userId, menuBean.roomId, menuBean.nickname);
        } else if (AppRuntime.getComponent(UserReportMenuManager.class).isSuperUser) {
            // 运营
            targetMenu = new SuperUserReportMenu(menuBean.miniDialogHelper, finish, AppRuntime.getActivityMgr().getTopVisibleActivity(),
                    menuBean.anchorId, menuBean.userId, menuBean.roomId, menuBean.nickname);
        } else {
            targetMenu = new GeneralUserReportMenu(menuBean.miniDialogHelper, finish, AppRuntime.getActivityMgr().getTopVisibleActivity(),
                    menuBean.anchorId, menuBean.userId, menuBean.roomId, menuBean.nickname);
        }
        return targetMenu;
    }

}
