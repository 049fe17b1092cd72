/*
 * The contract a tab exposes to callers: its id, model, badge, page group and fragment, plus
 * configuration, page selection, load and unload calls.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework;

import android.support.v4.app.Fragment;

import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.TabModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.BadgeView;

/**
 * 对外提供的能力
 */
public interface ITab
{
	void applyConfiguration(UIConfiguration config);

	void selectPage(int pageId);

	void load();

	void unload();

	int getTabId();

	BadgeView getBadgeView();

	BasePageGroup getPageGroup();

	TabModel getModel();

	Fragment getFragment();
}
