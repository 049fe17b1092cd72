/*
 * Persists one PageModel per logged-in account through StoreMgr and rebuilds it later. Each field
 * goes under its own key with the account uin appended, so accounts never share entries. A uin of
 * zero, from missing account info or a zero uin, makes both save and load give up. Loading
 * succeeds only when the stored ids and uri pass the check at the end.
 */
package com.tencent.now.mainpage.logic;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;

/**
 * LiveMain的tab管理类
 */

public class LiveMainTabMgr {

    private static final String TAG = "LiveMainTabMgr";

    /**
     * Key prefixes; the uin is appended as decimal digits, so uin 12345 gives
     * livemain.new_tab_id.last12345.
     */
    private static final String NEW_TAB_ID = "livemain.new_tab_id.last";
    private static final String NEW_PAGE_ID = "livemain.new_page_id.last";
    private static final String NEW_PAGE_URI = "livemain.new_page_uri.last";
    private static final String NEW_PAGE_SHOW_FULL_SCREEN = "livemain.new_page_full_screen.last";
    private static final String NEW_PAGE_NAME = "livemain.new_page_name.last";


    /**
     * 保存新的pagemode
     */
    public static void saveNewTab(PageModel pagemode) {
        if (null == pagemode) {
            LogUtil.i(TAG, "pagemode is null!");
            return;
        }
        long uin = 0;
        if (AppRuntime.getAccountInfo() != null) {
            uin = AppRuntime.getAccountInfo().getUin();
        }
        if (0 == uin) {
            LogUtil.i(TAG, "saveNewTab: uin is zero!");
            return;
        }
        StoreMgr.saveInt(NEW_TAB_ID + uin, pagemode.getTabId());
        StoreMgr.saveInt(NEW_PAGE_ID + uin, pagemode.getId());
        StoreMgr.saveString(NEW_PAGE_NAME + uin, pagemode.getName());
        StoreMgr.saveString(NEW_PAGE_URI + uin, pagemode.getUri());
        StoreMgr.saveBoolean(NEW_PAGE_SHOW_FULL_SCREEN + uin, Boolean.valueOf(pagemode.isFullScreen()));
    }

    /**
     * 从历史数据中获取最新的pagemode
     */
    public static PageModel getNewTab() {
        long uin = 0;
        if (AppRuntime.getAccountInfo() != null) {
            uin = AppRuntime.getAccountInfo().getUin();
        }
        if (0 == uin) {
            LogUtil.i(TAG, "getNewTab：uin is zero!");
            return null;
        }
        // Defaults mark missing data: ids of -1 and a null uri fail the check below, while the
        // blank name default is not checked.
        int tabId = StoreMgr.getInt(NEW_TAB_ID + uin, -1);
        int pageId = StoreMgr.getInt(NEW_PAGE_ID + uin, -1);
        String name = StoreMgr.getString(NEW_PAGE_NAME + uin, "    ");
        String uri = StoreMgr.getString(NEW_PAGE_URI + uin, null);
        boolean showFullScreen = StoreMgr.getBoolean(NEW_PAGE_SHOW_FULL_SCREEN + uin, Boolean.valueOf(false));

        // A model saved with a negative tab or page id reads back as null, as does an account that
        // never saved.
        if (tabId >= 0 && pageId >= 0 && uri != null) {
            return new PageModel(tabId, pageId, name, uri, showFullScreen);
        }
        return null;
    }
}
