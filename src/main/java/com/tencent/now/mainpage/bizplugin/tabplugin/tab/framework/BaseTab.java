/*
 * BaseTab pairs a TabModel and a BadgeView with the page group that shows the tab's content.
 * Configuration, page selection, loading and unloading are forwarded unchanged to that group, and
 * the tab id comes from the model.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.TabModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.BadgeView;

/**
 * tab 的基本骨架.
 * 不要在这儿添加子类判断, 所有多态行为由 ITab 来实现
 */
public class BaseTab implements ITab
{
	private TabModel model;
	private BasePageGroup pageGroup;
	private BadgeView badgeView;

	public BaseTab(@NonNull TabModel model, @NonNull BadgeView badgeView,
			@NonNull BasePageGroup group)
	{
		this.model = model;
		this.badgeView = badgeView;
		this.pageGroup = group;
	}

	@Override
	public void applyConfiguration(UIConfiguration config)
	{
		pageGroup.applyConfiguration(config);
	}

	@Override
	public void selectPage(int pageId)
	{
		// The group names this parameter index, and the value is handed over as it is.
		pageGroup.selectPage(pageId);
	}

	@Override
	public void load()
	{
		// This resolves to the group's IPage.load, which concrete groups implement.
		pageGroup.load();
	}

	@Override
	public void unload()
	{
		pageGroup.unload();
	}

	@Override
	public int getTabId()
	{
		return model.getId();
	}

	@Override
	public TabModel getModel()
	{
		return model;
	}

	@Override
	public BasePageGroup getPageGroup()
	{
		return pageGroup;
	}

	@Override
	public Fragment getFragment()
	{
		return pageGroup.getFragment();
	}

	@Override
	public BadgeView getBadgeView()
	{
		return badgeView;
	}
}
