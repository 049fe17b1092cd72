/*
 * TabModel describes one tab and its pages and is built only through parseTabs from a JSON array
 * of tab objects. Each tab object needs id, name and pages. A tab with no pages is dropped, so
 * every returned tab has at least one page and a page group kind of 0 or 1. The extra today page
 * is added only to the tab whose id matches today's tab id.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个 tab 有自己的 TabModel
 */
public class TabModel
{
	/**
	 * TabId
	 */
	private int id;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * page group kind: 0 paged, 1 single page, -1 invalid
	 */
	private int pageGroupKind = -1;

	private ArrayList<PageModel> pages;

	private TabModel()
	{

	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getPageGroupKind()
	{
		return pageGroupKind;
	}

	/**
	 * A linear search by page id that returns null when nothing matches.
	 */
	public PageModel getPage(int pageId)
	{
		for (int i = 0; i < pages.size(); i++)
		{
			PageModel page = pages.get(i);
			if (page.getId() == pageId)
			{
				return page;
			}
		}
		return null;
	}

	public ArrayList<PageModel> getPages()
	{
		return pages;
	}

	public static ArrayList<TabModel> parseTabs(JSONArray array, PageModel today)
			throws JSONException
	{
		if (array == null)
		{
			return null;
		}
		// A JSONException from any one tab aborts the whole parse instead of skipping that tab.
		ArrayList<TabModel> tabs = new ArrayList<>(4);
		for (int i = 0; i < array.length(); i++)
		{
			TabModel tab = parseTab(array.getJSONObject(i), today);
			if (tab != null)
			{
				tabs.add(tab);
			}
		}
		return tabs;
	}

	private static TabModel parseTab(@NonNull JSONObject json, PageModel today) throws JSONException
	{
		TabModel tab = new TabModel();
		tab.id = json.getInt("id");
		tab.name = json.getString("name");
		JSONArray pagesJSONArray = json.getJSONArray("pages");
		if (today != null && tab.id == today.getTabId())
		{
			// 选定要展示的page
			tab.pages = PageModel.parsePages(tab.id, pagesJSONArray, today);
		}
		else
		{
			tab.pages = PageModel.parsePages(tab.id, pagesJSONArray, null);
		}
		// pageGroupKind stays -1 for null or empty pages, which marks the tab invalid below.
		if (tab.pages != null && tab.pages.size() > 0)
		{
			// For example, three pages give kind 0 (paged) and one page gives kind 1 (single
			// page).
			tab.pageGroupKind = (tab.pages.size() != 1) ? 0 : 1;
		}

		// invalid tab
		return tab.pageGroupKind == -1 ? null : tab;
	}
}
