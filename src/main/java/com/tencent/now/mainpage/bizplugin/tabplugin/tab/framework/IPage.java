package com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework;

/**
 * 每个 page 对应一个 View, 但是不一定是个 Fragment.
 */
public interface IPage
{
	/**
	 * Starts loading the page's content, which need not be a Fragment.
	 */
	void load();

}
