/*
 * PageModel is an immutable description of one page parsed from JSON: tab id, page id, name,
 * content uri and a full-screen flag. parsePages turns a JSON array into models for one tab and
 * may append an extra page. Equality compares page ids only, and that decides whether the extra
 * page is already present.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个 page 有自己的 PageModel
 */
public class PageModel
{
	/**
	 * tab
	 */
	private int tabId;
	/**
	 * page 的ID
	 */
	private int id;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * page 的内容
	 */
	private String uri;
	/**
	 * 是否全屏
	 */
	private boolean fullScreen;

	public PageModel(int tabId, int pageId, @NonNull String name, @NonNull String uri,
			boolean fullScreen)
	{
		this.tabId = tabId;
		this.id = pageId;
		this.name = name;
		this.uri = uri;
		this.fullScreen = fullScreen;
	}

	public int getTabId()
	{
		return tabId;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getUri()
	{
		return uri;
	}

	public boolean isFullScreen()
	{
		return fullScreen;
	}

	static ArrayList<PageModel> parsePages(int tabId, JSONArray array, PageModel today)
			throws JSONException
	{
		if (array == null)
		{
			return null;
		}

		// The one extra slot leaves room for the appended today page.
		ArrayList<PageModel> pages = new ArrayList<>(array.length() + 1);
		for (int i = 0; i < array.length(); i++)
		{
			PageModel page = parsePage(tabId, array.getJSONObject(i));
			pages.add(page);
		}

		// contains uses equals, so today is skipped whenever a parsed page has the same id, even
		// if its name or uri differs.
		if (today != null && !pages.contains(today))
		{
			pages.add(today);
		}
		return pages;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj != null && obj instanceof PageModel && ((PageModel) obj).getId() == getId();
	}

	private static PageModel parsePage(int tabId, @NonNull JSONObject json)
			throws JSONException
	{
		boolean fullScreen = false;
		// full_screen is optional and defaults to false. id, name and uri are required, and a
		// missing one throws JSONException.
		if (json.has("full_screen"))
		{
			fullScreen = json.getBoolean("full_screen");
		}
		PageModel model = new PageModel(tabId, json.getInt("id"), json.getString("name"),
				json.getString("uri"), fullScreen);
		return model;
	}
}
