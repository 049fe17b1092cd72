/*
 * Base for choosing and showing a report menu. The constructor records the signed-in user's uid
 * and passes the bean's source to its MiniDialogHelper. A subclass builds the menu in createMenu,
 * showMenu displays it, and dismissMenu releases the bean.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu;

import android.support.v4.app.DialogFragment;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;

/**
 * 控制显示举报信息
 */

public abstract class AbstractReportMenuManager {
    protected MenuBean menuBean;
    protected long currentUserId;

    public AbstractReportMenuManager(MenuBean menu) {
        currentUserId = AppRuntime.getAccountInfo().getUid();
        this.menuBean = menu;
        // The bean and its miniDialogHelper must be non-null here, or construction throws.
        this.menuBean.miniDialogHelper.setMenuType(this.menuBean.source);
    }

    /**
     * 创建Menu
     */
    protected abstract IReportMenu createMenu();


    /**
     * 创建并显示菜单
     */
    public final void showMenu() {
        IReportMenu menu = createMenu();
        if (menu != null) {
            menu.show2();
        }
    }

    /**
     * 释放菜单数据
     */
    public final void dismissMenu() {
        if (menuBean != null) {
            menuBean.release();
        }
    }

    public final boolean isAnchor(long uin) {
        return menuBean != null && menuBean.anchorId != 0 && menuBean.anchorId == uin;
    }

    public static class MenuBean {
        public DialogFragment dialog;
        public MiniDialogHelper miniDialogHelper;
        public boolean isAdmin;
        public long anchorId;
        public long userId;
        public long roomId;
        public String nickname;
        public int source;

        /**
         * Drops the dialog reference and cancels the helper's tasks, but keeps the helper and
         * every other field.
         */
        public void release() {
            dialog = null;
            if (miniDialogHelper != null) {
                miniDialogHelper.cancelTasks();
            }
        }
    }
}
