/*
 * Builds the page group behind one tab from its TabModel. Kind 0 turns each page model into a Page
 * and wraps the pages in a ViewPageGroup. Those pages may be reordered by a per-user page order,
 * which the server config holds and which is refreshed from multi-process storage. Kind 1 wraps
 * only the tab's first page in a SinglePageGroup. setCurrentUid supplies the uid used when the
 * current user's uin is 0, so call it before createPageGroup for that fallback to apply.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.ctrl.HomeFrameMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.BasePageGroup;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.Page;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.TabModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagegroup.singlepagegroup.SinglePageGroup;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagegroup.viewpagegroup.ViewPageGroup;
import com.tencent.outsourcedef.model.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面工厂类，构造一个页面、页面组
 */
public class PageFactory {

    private FragmentManager fragmentManager;
    private HomeFrameMgr.OnPageSelectedListener pageSelectedListener;
    private HomeFrameMgr.OnProfileClickListener profileClickListener;
    /**
     * Fallback uid, read only when the current user's uin is 0; it stays 0 until setCurrentUid is
     * called.
     */
    private long currentUid;

    public PageFactory(FragmentManager fragmentManager,
                       HomeFrameMgr.OnPageSelectedListener pageSelectedListener, HomeFrameMgr.OnProfileClickListener profileClickListener) {
        this.fragmentManager = fragmentManager;
        this.pageSelectedListener = pageSelectedListener;
        this.profileClickListener = profileClickListener;
    }

    /**
     * 多个page通过viewpage来实现，单个page直接构造
     */
    BasePageGroup createPageGroup(final TabModel tabModel) {
        // Stays null for an empty or fully failed page list, or for a kind other than 0 or 1;
        // TabFactory treats a null group as a failed tab.
        BasePageGroup pageGroup = null;
        if (tabModel.getPageGroupKind() == 0) {
            ArrayList<Page> pageList = createPages(tabModel.getId(),
                    tabModel.getPages());
            if (pageList != null && pageList.size() > 0) {

                Tuple<ServerConfig> serverRet = new Tuple<>();
                ServerConfig serverConfig = null;
                // The server config is used only when the call reports success and returns a
                // value; otherwise pages keep their model order.
                if (Outsource.IAppApiDef.getServerConfig(serverRet).success && serverRet.value != null) {
                    serverConfig = serverRet.value;
                }
                ArrayList<Page> newLIsts = pageList;
                if (serverConfig != null) {
                    long uid = UserManager.getInstance().getCurrentUser().uin;
                    LogUtil.i("PageFactory", "createTopPage -> query pageIdOrders from "
                            + "mCurUid = " + currentUid + " or uid = " + uid);

                    // A uin of 0 falls back to currentUid. If both are 0, the stored order is not
                    // reloaded, but any order the config already holds is still applied below.
                    uid = uid == 0 ? currentUid : uid;
                    if (serverConfig.isPageOrderEnabled() && uid != 0) {
                        String pageIdOrders    = MultiProcessStorageCenter.getString(ServerConfig.getPageIdOrdersKey(uid), "");
                        long   timeStamp       = MultiProcessStorageCenter.getLong(ServerConfig.getPageIdOrdersTimestampKey(uid), 0);
                        // Gives the stored order and its timestamp to the config, which decides
                        // whether to adopt them; the returned flag is only logged.
                        boolean isSync = serverConfig.updatePageIdOrders(pageIdOrders, timeStamp);
                        LogUtil.i("PageFactory", "createTopPage -> uin = "
                                + uid + ", pageIdOrders = " + pageIdOrders
                                + ", timestamp = " + timeStamp
                                + ", bSave = " + isSync);
                    }
                    List<Integer> sortIds = serverConfig.getPageIdOrders(tabModel.getId());

                    // Example: sortIds [3, 1] over pages with ids 1, 2 and 3 gives the order 3, 1,
                    // 2. Listed ids come first in list order, and ids with no matching page are
                    // skipped. Unlisted pages then follow in their original order.
                    if (sortIds != null) {
                        // 根据服务器下发的pageIds生成的实际pages
                        newLIsts = new ArrayList<>();
                        for (int sortId : sortIds) {
                            for (Page page : pageList) {
                                if (page.getPageId() == sortId) {
                                    newLIsts.add(page);
                                    break;
                                }
                            }
                        }
                        // 服务器下发的pageIds不包含的pageId也得加入
                        for (Page page : pageList) {
                            if (!newLIsts.contains(page)) {
                                newLIsts.add(page);
                            }
                        }
                    }
                }
                pageGroup = ViewPageGroup.create(tabModel.getId(), newLIsts,
                        pageSelectedListener, profileClickListener);
            }
        } else if (tabModel.getPageGroupKind() == 1) {
            // Kind 1 uses only the first page model, so the tab's page list must hold at least one
            // entry.
            Page page = createPage(tabModel.getPages().get(0));
            pageGroup = SinglePageGroup.create(fragmentManager, page, profileClickListener);
        }
        return pageGroup;
    }

    /**
     * Returns null for an empty model list. Otherwise it returns the built pages, skipping (and
     * logging) null models and models that Page.create could not turn into a page, so the result
     * can still be empty.
     */
    private ArrayList<Page> createPages(int tabId, @NonNull ArrayList<PageModel> modellist) {
        if (modellist.size() <= 0) {
            LogUtil.i("PageFactory", "modellist is empty!");
            return null;
        }

        ArrayList<Page> pageList = new ArrayList<>(modellist.size());
        for (int i = 0; i < modellist.size(); i++) {
            PageModel model = modellist.get(i);
            if (model == null) {
                LogUtil.i("PageFactory", "modellist(" + i + ") is empty!");
            } else {
                Page page = createPage(model);
                if (page != null) {
                    pageList.add(page);
                } else {
                    LogUtil.i("PageFactory", "create page fail, tabId=" + tabId + ", pageId=" + model.getId());
                }
            }
        }
        return pageList;
    }

    public static Page createPage(@NonNull PageModel model) {
        return Page.create(model);
    }

    /**
     * Must be set before createPageGroup for the uid fallback there to use it.
     */
    public void setCurrentUid(long uid) {
        this.currentUid = uid;
    }
}
