/*
 * Report menu for viewers who are neither anchor nor admin. Its labels come from report lists held
 * by UserReportMenuManager, with a government-report entry appended last. When those lists are not
 * loaded yet, getMenuItems starts an async read of jubao.json and returns null, and the callback
 * shows the menu again once loading succeeds. A tap opens the government report page, asks for
 * confirmation on the dissolve-room label, or sends the label as a report reason.
 */
package com.tencent.now.app.userinfomation.miniusercrad.reportmenu.normalroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.logic.MiniDialogHelper;
import com.tencent.now.app.userinfomation.logic.UserReportMenuManager;
import com.tencent.now.app.userinfomation.miniusercrad.reportmenu.AbstractReportMenu;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 普通观众看到的举报弹窗
 */

public class GeneralUserReportMenu extends AbstractReportMenu {

    /**
     * Fetched once in the constructor; its lists and isSuperUser flag drive both the items and the
     * title.
     */
    protected UserReportMenuManager reportMenuManager;

    public GeneralUserReportMenu(MiniDialogHelper miniDialogHelper, SlidingDialog.ShowDialogFinish finishCallback,
                                 Activity activity, long anchorId, long userId, long roomId, String targetName) {
        super(miniDialogHelper, finishCallback, activity, anchorId, userId, roomId, targetName);
        reportMenuManager = AppRuntime.getComponent(UserReportMenuManager.class);
    }

    @Override
    public List<String> getMenuItems() {
        // Stays null on the loading path, which makes show2 skip the dialog until the callback
        // calls it again.
        List<String> reportMenuItems = null;
        if (reportMenuManager.anchorReportMenu == null ||
              reportMenuManager.visitorReportMenu == null) {
            // 配置未加载，读取后再显示
            FileUtils.readJsonAsync("jubao.json", reportConfigCallback);
        } else {
            // 0: 对象是主播, 1: 其他
            int userIdentity = isAnchor(userId) ? 0 : 1;
            reportMenuItems = appendGovTitle(reportMenuManager.getPublishMenu(userIdentity));
            // The report labels are added after whatever menuItems already holds, and that
            // combined list is returned.
            menuItems.addAll(reportMenuItems);
            reportMenuItems = menuItems;
        }
        return reportMenuItems;
    }

    @Override
    public void onItemSelected(int index, final String item) {
        if (TextUtils.equals(item, Global.getContext().getString(R.string.jubao_gov_title))) {
            openGovReportPage();
        }else if(item.equals("解散房间")){
            // Dissolving a room goes through a confirmation dialog first, and the reason is
            // reported only from the listener passed to it.
            NowDialogUtil.createDialog(activity, null, activity.getString(R.string.dissolve_tip),
                    activity.getString(R.string.dissolve_cancel), activity.getString(R.string.dissolve_confirm), null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            miniDialogHelper.reportReason(item);
                        }
                    }).show();
        }
        else {
            miniDialogHelper.reportReason(item);
        }
    }

    /**
     * Callbacks for the async jubao.json read. Every path checks activity.isFinishing so nothing
     * is shown over a closing screen, which needs activity to be non-null.
     */
    protected IJsonRead reportConfigCallback = new IJsonRead() {
        @Override
        public void onSucceed(JSONObject jObj) {
            try {
                // Once the lists are loaded, show2 runs again only if the activity is still alive,
                // and this time it finds items. A parse failure or a missing list shows a toast instead.
                reportMenuManager.readReportListFromFile(jObj);
                if (!activity.isFinishing()) {
                    if (reportMenuManager.isReady) {
                        show2();
                    } else {
                        UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
                    }
                }
            } catch (Exception ex) {
                LogUtil.logException(ex);
                if (!activity.isFinishing()) {
                    UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
                }
            }
        }

        @Override
        public void onSucceed(JSONArray jArray) {
            // A top-level array is not the expected format and is handled like a failed load.
            LogUtil.e("Menu", "invaild config result");
            if (!activity.isFinishing()) {
                UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
            }
        }

        @Override
        public void onFail(String msg) {
            LogUtil.e("Menu", "load config failed:%s", msg);
            if (!activity.isFinishing()) {
                UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
            }
        }
    };


    /**
     * 末尾添加政务举报
     */
    protected List<String> appendGovTitle(List<String> menuItems) {
        String govTitle = Global.getContext().getString(R.string.jubao_gov_title);
        // Appends only when the last label differs, so calling twice adds no second copy: [A, B]
        // becomes [A, B, gov], and [A, gov] is left as it is. A null or empty input gives a new
        // one-item list.
        if (menuItems != null && menuItems.size() >= 1) {
            String lastTitle = menuItems.get(menuItems.size() - 1);
            if (!govTitle.equals(lastTitle)) {
                menuItems.add(govTitle);
            }
        } else {
            menuItems = new ArrayList<>();
            menuItems.add(govTitle);
        }
        return menuItems;
    }

    protected void openGovReportPage() {
        OrderReportUtil.reportWithIds(miniDialogHelper.uin,
                miniDialogHelper.subRoomId,
                miniDialogHelper.roomId, miniDialogHelper.managerUid);

        // The report call above runs even when no activity is visible; the web page opens only if
        // a top visible activity exists.
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
            Intent intent = new Intent(AppRuntime.getActivityMgr().getTopVisibleActivity(), WebActivity.class);
            intent.putExtra("url", Global.getContext().getString(R.string.jubao_gov_url));
            StartWebViewHelper.startWebView(AppRuntime.getActivityMgr().getTopVisibleActivity(), intent);
        }
    }

    @Override
    public String getTitle() {
        // Identity is 0 when the target is the anchor and 1 otherwise, so for a super user one of
        // the two branches below always applies, such as superuser_anchor_title on the anchor's
        // card; everyone else keeps the default report title.
        int identity = isAnchor(userId) ? 0 : 1;
        int title = R.string.report_menu_title;

        if (reportMenuManager.isSuperUser) {
            if (identity == 0) {
                title = R.string.superuser_anchor_title;
            } else if (identity == 1) {
                title = R.string.superuser_visitor_title;
            }
        }

        return AppRuntime.getContext().getString(title);
    }
}
