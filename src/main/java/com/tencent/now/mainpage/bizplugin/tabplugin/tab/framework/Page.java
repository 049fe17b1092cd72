/*
 * Page wraps one PageModel and the content proxy that produces its view. create builds the proxy
 * through the app's call handler from the model's uri, passing the page and tab ids in a bundle.
 * It returns null when the uri is empty or the handler yields no IPageContentProxy. Most other
 * methods forward to the proxy and do nothing, or return false, 0 or null, when there is none. The
 * preload queue and foreground state apply only to web-based proxies.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.page.IPageContentProxy;
import com.tencent.now.framework.page.IPageContentProxyListener;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy.BaseWebPageContentProxy;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy.PreloadQueue;

/**
 * a page, its content is wrapped in contentProxy.
 */
public class Page implements IPage
{
	private PageModel model;

	/**
	 * 页面所属的标签ID
	 */
	private int tabId;
	/**
	 * 页面的ID
	 */
	private int pageId;

	protected String name;

	/**
	 * content proxy 负责页面内容.
	 */
	private IPageContentProxy contentProxy;

	public static Page create(PageModel pageModel)
	{
		// A page without a uri cannot be built, so callers must handle a null result.
		if (TextUtils.isEmpty(pageModel.getUri()))
		{
			LogUtil.i("Page", "tcall: " + pageModel.getUri());
			return null;
		}
		LogUtil.i("Page",
				"tabId: " + pageModel.getTabId() + ", pageId:" + pageModel.getId() + ", uri:" + pageModel.getUri());
		Page page = new Page();
		page.model = pageModel;
		page.tabId = pageModel.getTabId();
		page.pageId = pageModel.getId();
		page.name = pageModel.getName();
		// pass params
		Bundle bundle = new Bundle();
		bundle.putInt("page_id", page.pageId);
		bundle.putInt("tab_id", page.tabId);
		// create content proxy
		LogUtil.i("Page", "tcall create PageContentProxy begin...");
		// The parsed uri selects what the call handler creates. Any result that is not an
		// IPageContentProxy counts as a failure.
		Object o = AppRuntime.getCallHandler().create(Uri.parse(pageModel.getUri()), bundle);
		if (o != null && o instanceof IPageContentProxy)
		{
			LogUtil.i("Page", "tcall create PageContentProxy success.");
			page.contentProxy = (IPageContentProxy) o;
			// Web proxies also receive the tab id, converted to a string.
			if (o instanceof BaseWebPageContentProxy)
			{
				BaseWebPageContentProxy proxy = (BaseWebPageContentProxy) o;
				proxy.setTabId(String.valueOf(page.tabId));
			}
			return page;
		}
		else
		{
			LogUtil.i("Page", "tcall create PageContentProxy fail.");
			return null;
		}
	}

	@Override
	public void load()
	{
		if (contentProxy != null)
		{
			contentProxy.onCreate2();
		}
	}

	public boolean isLoaded()
	{
		return contentProxy.isEmpty();
	}

	public void onHide()
	{
		if (contentProxy != null)
		{
			contentProxy.refresh();
		}
	}

	public boolean isScrollable()
	{
		return contentProxy != null ? contentProxy.isLoaded() : false;
	}

	public void setListener(IPageContentProxyListener listener)
	{
		if (contentProxy != null)
		{
			contentProxy.setListener(listener);
		}
	}

	public void setPreloadQueue(PreloadQueue mQueue)
	{
		// Only web proxies take part in the preload queue, and other kinds ignore it.
		if (contentProxy != null && contentProxy instanceof BaseWebPageContentProxy)
		{
			((BaseWebPageContentProxy) contentProxy).setQueue(mQueue);
		}
	}

	public void setForeground(boolean isForeground)
	{
		if (contentProxy != null && contentProxy instanceof BaseWebPageContentProxy)
		{
			((BaseWebPageContentProxy) contentProxy).updateVisibility(isForeground);
		}
	}

	public String getName()
	{
		// A null name falls back to four spaces instead of null.
		return name != null ? name : "    ";
	}

	public int getState()
	{
		// This returns 0 when no proxy exists.
		return contentProxy != null ? contentProxy.getPageType() : 0;
	}

	public Fragment getFragment()
	{
		// This is null when no proxy was created.
		return contentProxy != null ? contentProxy.getFragment() : null;
	}

	public int getPageId()
	{
		return pageId;
	}

	public void setVisible(boolean visible)
	{
		if (contentProxy != null)
		{
			contentProxy.setVisible(visible);
		}
	}

	public PageModel getModel()
	{
		return model;
	}
}
