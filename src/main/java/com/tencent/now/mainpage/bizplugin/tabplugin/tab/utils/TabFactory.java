/*
 * Turns the list of TabModels into tabs bound to buttons that already exist in the main tab
 * layout. For each model it asks PageFactory for a page group and picks the BadgeView that matches
 * the model's id. It then labels the button, wires its click to the tab-selected listener and
 * wraps the model, button and group in a BaseTab. Each tab gets the UI configuration and is stored
 * by tab id. Models that fail are logged and skipped.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.ctrl.HomeFrameMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.BasePageGroup;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.BaseTab;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.ITab;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.TabModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.BadgeView;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.MainTabLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 将layout与中文名、整体构造tab的细节封装在一块
 */
public class TabFactory {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabIndex {
    }

    private MainTabLayout tabLayout;
    private HomeFrameMgr.OnTabSelectedListener tabSelectedListener;
    private PageFactory pageFactory;

    public TabFactory(MainTabLayout tabLayout, PageFactory pageFactory,
                      HomeFrameMgr.OnTabSelectedListener tabSelectedListener) {
        this.tabLayout = tabLayout;
        this.pageFactory = pageFactory;
        this.tabSelectedListener = tabSelectedListener;
    }

    public SparseArray<ITab> createTabs(@NonNull List<TabModel> modellist,@NonNull UIConfiguration config) {
        // An empty list returns null rather than an empty array, so callers must check for null.
        if (modellist.size() <= 0) {
            LogUtil.i("TabFactory", "modellist is empty!");
            return null;
        }

        // Tabs are keyed by getTabId() rather than list position, so a later model with the same
        // id replaces the earlier tab.
        SparseArray<ITab> tabs = new SparseArray(modellist.size());
        for (int i = 0; i < modellist.size(); i++) {
            TabModel model = modellist.get(i);
            if (model == null) {
                LogUtil.i("TabFactory", "modellist(" + i + ") is empty!");
            } else {
                ITab tab = createTab(model.getId(),model);
                if (tab != null) {
                    tab.applyConfiguration(config);
                    tabs.append(tab.getTabId(), tab);
                }
            }
        }

        return tabs;
    }

    /**
     * index is the model's id, not its list position. Only ids 0 to 3 have a button, so any other
     * id returns null even though its page group was already built.
     */
    private ITab createTab(int index, TabModel model) {
        BaseTab tab = null;
        BasePageGroup pageGroup = pageFactory.createPageGroup(model);
        if (pageGroup == null) {
            String logtag = "createTab";
            LogUtil.e("TabFactory", logtag + " prepare, create top page fail, tabId=" + model.getId());
            return null;
        }

        BadgeView btn = null;
        switch (index) {
            case 0:
                btn = (BadgeView) tabLayout.findViewById(R.id.home_tab_popular);
                break;
            case 1:
                btn = (BadgeView) tabLayout.findViewById(R.id.home_tab_nearby);
                break;
            case 2:
                btn = (BadgeView) tabLayout.findViewById(R.id.home_tab_attention);
                break;
            case 3:
                btn = (BadgeView) tabLayout.findViewById(R.id.home_tab_message);
                break;
        }
        if (btn != null) {
            // A tab named 首页 is labelled 推荐, and every other name is shown as is.
            btn.setText(model.getName().equals("首页") ?
                    "推荐" : model.getName());
            // The lambda captures model, so each click reports this tab's id to the listener.
            btn.setOnClickListener(v -> tabSelectedListener.onTabSelected(model.getId()));
            tab = new BaseTab(model, btn, pageGroup);
        } else {
            LogUtil.e("TabFactory", "createTab fail, no find tabview, tabId=" + model.getId());
        }
        return tab;
    }
}
