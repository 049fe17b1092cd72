/*
 * What a hosting page supplies: its activity, fragment manager, a way to close the page, and a
 * WebConfig.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.app.FragmentManager;

import com.tencent.now.app.web.webframework.WebConfig;

public interface IWebParentProxy {

  Activity getParentActivity();

  FragmentManager getNormalFragmentManager();

  void closeCurrentPage();

  WebConfig createWebConfig();

}
