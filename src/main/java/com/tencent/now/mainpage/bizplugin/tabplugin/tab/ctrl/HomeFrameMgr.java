/*
 * Builds and drives the home screen's bottom tabs and their pages. The tab setup starts as a
 * bundled JSON asset read at construction. Unless a debug switch is on, remote CSC config takes
 * its place and is trimmed to a remote list of page ids. The result becomes tab models, tab
 * objects and one fragment per tab. selectTab and the page-click callback both update the shared
 * selection state (selectedTabId, selectedPageId), and updatePageSelection hides the old page and
 * shows the new one. refreshTabs must build the tabs first; until then selectTab and the dot and
 * number methods only log and return.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.ctrl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArraySet;
import android.util.SparseArray;

import com.torbenex.Outsource;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.BasePageGroup;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.ITab;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.Page;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.TabModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy.PreloadQueue;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagegroup.viewpagegroup.ViewPageGroup;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.DoubleClickHelper;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.FileUtils;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.FragmentChangeHelper;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.PageFactory;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.TabFactory;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.MainTabLayout;
import com.tencent.outsourcedef.OutsourceHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页与个人中心部分tab加载类
 */
@SuppressLint("CheckResult")
public class HomeFrameMgr {

  private FragmentManager fragmentManager;
  /**
   * Tabs keyed by tab id. SparseArray keeps keys sorted, so positions used with valueAt and
   * indexOfKey follow ascending tab id, and the fragment list is built in that same order.
   */
  private SparseArray<ITab> tabs;
  /**
   * Stays empty when no tab layout is given; parsing an empty string then throws in
   * buildTabModels, which yields no tabs.
   */
  private String tabConfigJson = "";
  /**
   * Null means nothing is chosen yet; the public getters report that as -1.
   */
  private Integer selectedTabId;
  private Integer selectedPageId;
  private MainTabLayout tabLayout;
  private OnTabSelectedListener tabSelectedListener;
  private OnPageSelectedListener pageSelectedListener;
  private MainTabLayout.OnStartLiveListener startLiveListener;
  private UIConfiguration uiConfiguration;
  private TabFactory tabFactory;
  private FragmentChangeHelper fragmentChangeHelper;
  private DoubleClickHelper doubleClickHelper;
  /**
   * A single queue handed to every ViewPageGroup in setupTabs, so preloading across tabs shares
   * it.
   */
  private PreloadQueue preloadQueue;

  public HomeFrameMgr(long currentUid, @NonNull FragmentManager fragmentManager,
      @NonNull MainTabLayout tabLayout) {
    this.tabLayout = tabLayout;
    this.fragmentManager = fragmentManager;
    this.doubleClickHelper = new DoubleClickHelper();
    this.uiConfiguration = new UIConfiguration();
    this.preloadQueue = new PreloadQueue();
    // Page-click callback: updatePageSelection runs before selectedPageId is reassigned because it
    // needs the old id to hide the previous page.
    PageFactory pageFactory = new PageFactory(this.fragmentManager,
      pageModel -> {
        updatePageSelection(selectedTabId, selectedPageId, selectedTabId,
          pageModel.getId());
        selectedPageId = pageModel.getId();
        if (pageSelectedListener != null) {
          pageSelectedListener.onPageSelected(pageModel);
        }
      }, new OnProfileClickListener() {
      @Override
      public void onProfileClick(int type) {
        if (AppRuntime.getLoginManager().isGuest()) {
          AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
          hideProfileDot();
          Intent intent = new Intent("com.tencent.now.action.MINECENTER");
          intent.setPackage(AppConfig.getPackageName());
          launchIntent(intent);
        }

      }
    });
    pageFactory.setCurrentUid(currentUid);
    // Tab-click callback: clicking the already selected tab reloads it only on a double click.
    // Clicking another tab reopens it at the page its group last showed, then applies that page's
    // full-screen flag if the tab model knows the page.
    this.tabFactory = new TabFactory(tabLayout, pageFactory,
      tabId -> {
        if (HomeFrameMgr.this.selectedTabId == tabId) {
          if (doubleClickHelper.isDoubleClick()) {
            tabs.get(selectedTabId).load();
          }
        } else {
          int pageId = tabs.get(tabId).getPageGroup().getCurrentPageId();
          selectTab(tabId, pageId);
          // The filter drops the flag update when the model has no page with this id, so the map
          // never sees null.
          Observable.just(tabs.get(tabId))
            .filter(tab -> tab.getModel().getPage(pageId) != null)
            .map(tab -> tab.getModel().getPage(pageId))
            .subscribe(pageModel -> uiConfiguration.setFullScreen(pageModel.isFullScreen()));
        }
      });
    // Read once; every later build in refreshTabs reparses this same string.
    if (this.tabLayout != null) {
      tabConfigJson = FileUtils.readAssetFile(this.tabLayout.getContext(), "config_home.json");
    }
  }

  /**
   * 响应运营配置的最新页面信息，进行页面重新加载，支持运营单独配置某页面
   *
   * @param pageModel 运营配置的最新页面信息
   * @param isTop 是否强制展示该页面
   */
  public void refreshTabs(PageModel pageModel, boolean isTop) {
    // Once tabs exist, only a forced (isTop) page is appended. Otherwise the call does nothing, so
    // later config is not reapplied to built tabs.
    if (hasTabs()) {
      // 运营原有的单独配置处理
      if (isTop && pageModel != null) {
        appendPage(pageModel);
      }
    } else {
      // config_home.json的tab和page配置 ∩ CSC的tab和page配置
      Set<Integer> displayIds = loadDisplayPageIds();
      PageModel validPageModel = pageModel;
      if (pageModel != null && displayIds != null) {
        // Example: display ids {10, 20} and a page model with id 30. With isTop, 30 is added and
        // survives filtering. Without it, the model is dropped and does not preselect anything.
        if (isTop) {
          // 运营原有的单独配置处理
          displayIds.add(pageModel.getId());
        } else if (!displayIds.contains(pageModel.getId())) {
          validPageModel = null;
        }
      }
      // Also resets the selection from validPageModel; a null result means config failed, and no
      // tabs are built.
      ArrayList<TabModel> tabModels = buildTabModels(displayIds, validPageModel);
      if (tabModels == null) {
        return;
      }
      setupTabs(tabModels);
      if (tabs == null) {
        return;
      }
      // setupTabs fills in any missing selection. This therefore lands on the requested page or
      // the default tab's current page, then applies that page's full-screen flag.
      if (selectedTabId != null && selectedPageId != null && tabs.get(selectedTabId) != null) {
        selectTab(selectedTabId, selectedPageId);
        Observable.just(tabs.get(selectedTabId))
          .filter(tab -> tab.getModel().getPage(selectedPageId) != null)
          .map(tab -> tab.getModel().getPage(selectedPageId))
          .subscribe(pageModel1 -> uiConfiguration.setFullScreen(pageModel1.isFullScreen()));
      }
      // Only the selected tab's badge keeps its selected look.
      resetInactiveTabs();
    }
  }

  /**
   * 获取tab的page的展示ids
   */
  private Set<Integer> loadDisplayPageIds() {
    // ArraySet drops duplicate ids. Null is returned when the config is missing or lacks a
    // page_ids array. That differs from an empty set, which would filter out every page.
    Set<Integer> displayIds = new ArraySet<>();
    try {
      JSONObject jsonObject = AppRuntime.getCscMgr().getJsonConfig("2301", new JSONObject());
      LogUtil.i("HomeFrameMgr", "display id: " + jsonObject.toString());
      JSONArray jsonArray = jsonObject.getJSONArray("page_ids");
      for (int i = 0; i < jsonArray.length(); i++) {
        displayIds.add(jsonArray.getInt(i));
      }
    } catch (JSONException e) {
      LogUtil.i("HomeFrameMgr", "display ids is null for jsonException");
      displayIds = null;
    } catch (ConfigNotExistException e) {
      LogUtil.i("HomeFrameMgr", "display ids is null for config not Exist");
      displayIds = null;
    }
    return displayIds;
  }

  public boolean hasTabs() {
    return tabs != null && tabs.size() > 0;
  }

  /**
   * Clears the selection first so ids from an earlier build cannot survive, then seeds it from
   * pageModel. Returns null on a JSON or config failure or an empty tabs array.
   */
  private ArrayList<TabModel> buildTabModels(Set<Integer> displayIds, PageModel pageModel) {
    ArrayList<TabModel> tabList = null;
    selectedTabId = null;
    selectedPageId = null;
    if (pageModel != null) {
      selectedTabId = pageModel.getTabId();
      selectedPageId = pageModel.getId();
    }
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(tabConfigJson);
      // 调试开关
      if (!DebugSwitch.useLocalTabConfig) {
        // The remote config replaces the asset object and is then filtered; with the debug switch
        // on, the asset is used as is.
        jsonObject = AppRuntime.getCscMgr().getJsonConfig("2102", jsonObject);
        filterPagesByIds(jsonObject, displayIds);
      }
      JSONArray tabArr = jsonObject.getJSONArray("tabs");
      if (tabArr != null && tabArr.length() > 0) {
        LogUtil.i("HomeFrameMgr", jsonObject.toString());
        tabList = TabModel.parseTabs(tabArr, pageModel);
      } else {
        LogUtil.i("HomeFrameMgr", "tabs config is empty!");
      }
    } catch (JSONException e) {
      LogUtil.logException(e);
    } catch (ConfigNotExistException e) {
      LogUtil.logException(e);
    }
    return tabList;
  }

  /**
   * Rewrites the JSON in place, replacing each tab's pages with only those whose id is in the set.
   * Tabs left with no pages are kept. Example: page ids [1, 4, 9] with set {4} leave [4]. A tab
   * without pages or a page without id throws, which aborts the whole build in the caller.
   */
  private void filterPagesByIds(JSONObject jsonObject, Set<Integer> displayIds)
    throws JSONException {
    if (jsonObject == null || displayIds == null) {
      return;
    }
    JSONArray arrTab = jsonObject.getJSONArray("tabs");
    for (int i = 0; i < arrTab.length(); i++) {
      JSONObject objTab = arrTab.getJSONObject(i);
      JSONArray arrPage = objTab.getJSONArray("pages");
      JSONArray filterArrPage = new JSONArray();
      for (int j = 0; j < arrPage.length(); j++) {
        JSONObject objPage = arrPage.getJSONObject(j);
        if (displayIds.contains(objPage.getInt("id"))) {
          filterArrPage.put(objPage);
        }
      }
      objTab.put("pages", filterArrPage);
    }
  }

  private void setupTabs(@NonNull ArrayList<TabModel> tabModels) {
    // Start-live handler: the external listener hears it first. A button click starts live
    // directly. Any other trigger shows the select dialog at location[0], location[1], tagged with
    // the mapped source of the current fragment.
    tabLayout.init((isClickButton, location) -> {
      if (startLiveListener != null) {
        startLiveListener.onStartLive(isClickButton, location);
      }
      if (isClickButton) {
        startLive();
      } else {
        DialogFragment dialogFragment = OutsourceHelper.call(
          Outsource.IStartLiveSelectProvider::createSelectDialog);
        Bundle bundle = new Bundle();
        bundle.putInt("startX", location[0]);
        bundle.putInt("startY", location[1]);
        if (fragmentChangeHelper != null) {
          bundle.putInt("source", mapSourceType(fragmentChangeHelper.getCurrentIndex()));
        }
        if (dialogFragment != null) {
          dialogFragment.setArguments(bundle);
          dialogFragment.show(HomeFrameMgr.this.fragmentManager, "select_dlg");
        } else {
          LogUtil.e("HomeFrameMgr", "dialog is null");
        }
        // The report carries the selected page id, or -1 before any selection.
        if (fragmentChangeHelper != null) {
          new ReportTask()
            .setModule("show")
            .setAction("start")
            .put("obj1", selectedPageId != null ? selectedPageId.intValue() : -1)
            .send();
        }
      }
    }, uiConfiguration);
    this.tabs = tabFactory.createTabs(tabModels, uiConfiguration);
    if (this.tabs != null && this.tabs.size() > 0) {
      // Assign preload queue to ViewPageGroup
      final int size = this.tabs.size();
      for (int i = 0; i < size; i++) {
        int tabId = this.tabs.keyAt(i);

        final BasePageGroup pageGroup = this.tabs.get(tabId).getPageGroup();
        if (pageGroup != null && (pageGroup instanceof ViewPageGroup)) {
          ((ViewPageGroup) pageGroup).setPreloadQueue(preloadQueue);
        }
      }
      // The default tab is the one with id 1. Without it, the lowest tab id (index 0) is chosen,
      // but only when no page model already picked a tab.
      int defaultSelectedTabIndex = findDefaultTabIndex();
      if (selectedTabId == null && this.tabs.size() >= 1) {
        if (isValidIndex(defaultSelectedTabIndex)) {
          selectedTabId = this.tabs.valueAt(defaultSelectedTabIndex).getTabId();
        } else {
          selectedTabId = this.tabs.valueAt(0).getTabId();
        }
      }
      if (selectedPageId == null) {
        selectedPageId = this.tabs.get(selectedTabId).getPageGroup().getCurrentPageId();
      }
      // Must exist before any selectTab, which switches fragments through it by tab index.
      setupFragmentHelper(fragmentManager);
      this.tabLayout.setTabArray(this.tabs);
    } else {
      LogUtil.i("HomeFrameMgr", "create tab list fail");
    }
  }

  private boolean isValidIndex(int index) {
    return index >= 0 && index < tabs.size();
  }

  /**
   * Returns an index into tabs, not a tab id, or -1 when no tab has id 1.
   */
  private int findDefaultTabIndex() {
    int defaultIndex;
    for (defaultIndex = 0; defaultIndex < tabs.size(); defaultIndex++) {
      if (isDefaultTab(tabs.valueAt(defaultIndex))) {
        return defaultIndex;
      }
    }
    defaultIndex = -1;
    return defaultIndex;
  }

  private boolean isDefaultTab(ITab tab) {
    return tab != null && tab.getTabId() == 1;
  }

  private void resetInactiveTabs() {
    for (int i = 0; i < tabs.size(); i++) {
      final int tabPosition = tabs.keyAt(i);
      if (tabPosition != selectedTabId) {
        tabs.get(tabPosition).getBadgeView().deselect();
      }
    }
  }

  /**
   * Ignored if the tab is missing or no Page could be made. The page is only added to
   * ViewPageGroup groups, but selection still runs; selectTab falls back to the group's current
   * page when the id is absent.
   */
  private void appendPage(PageModel pageModel) {
    Page page = PageFactory.createPage(pageModel);
    int tabId = pageModel.getTabId();
    if (tabs.get(tabId) == null || page == null) {
      return;
    }
    BasePageGroup pageGroup = tabs.get(tabId).getPageGroup();
    if (pageGroup != null && (pageGroup instanceof ViewPageGroup)) {
      ((ViewPageGroup) pageGroup).addPage(page);
    }
    selectTab(tabId, page.getPageId());
    uiConfiguration.setFullScreen(pageModel.isFullScreen());
  }

  private void startLive() {
    LogUtil.d("HomeFrameMgr", "doStartLive: ");
    // Needs both a reachable network and a logged-in user; otherwise a toast is shown and nothing
    // launches.
    if (Reachabilility.getNetworkStatus() != NetworkStatus.NotReachable
      && AppRuntime.getLoginManager().isLoggedIn()) {
      Intent intent = new Intent("com.tencent.now.action.STARTLIVE");
      if (fragmentChangeHelper != null) {
        intent.putExtra("from_tab", mapSourceType(fragmentChangeHelper.getCurrentIndex()));
      }
      intent.putExtra("from", 0);
      LogUtil.d("HomeFrameMgr", "doStartLive: startActivity");
      launchIntent(intent);
    } else {
      UIUtil.showToast(AppRuntime.getContext().getString(R.string.start_live_alert_roomid), false, 0);
    }
  }

  /**
   * Translates a fragment index into the source code sent with start-live. For example, 0 becomes
   * 1, 1 becomes 2, 2 becomes 0 and 3 becomes 5. Any other value, such as 4, passes through
   * unchanged.
   */
  private int mapSourceType(int selectedIndex) {
    if (selectedIndex == 0) {
      selectedIndex = 1;
    } else if (2 == selectedIndex) {
      selectedIndex = 0;
    } else if (1 == selectedIndex) {
      selectedIndex = 2;
    } else if (3 == selectedIndex) {
      selectedIndex = 5;
    }
    return selectedIndex;
  }

  private void setupFragmentHelper(FragmentManager fm) {
    // Filled in SparseArray order, so list position i matches tabs.indexOfKey for the same tab in
    // selectTab.
    final ArrayList<Fragment> fragments = new ArrayList<>(tabs.size());
    for (int i = 0; i < tabs.size(); i++) {
      fragments.add(tabs.valueAt(i).getFragment());
    }

    fragmentChangeHelper = new FragmentChangeHelper(fm, R.id.llpager_main, fragments);
  }

  public void selectTab(final int tabId, final int pageId) {
    if (!hasTabs()) {
      LogUtil.i("HomeFrameMgr", "tab uninit, navigate fail, tabId=" + tabId + ", pageId=" + pageId);
      return;
    }
    // tabs 2 and 3 require a logged-in user
    if ((tabId == 2 || tabId == 3) && AppRuntime
      .getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
      return;
    }
    // An unknown tabId is ignored without logging.
    if (tabs.get(tabId) != null) {
      // The old selection is captured before it is overwritten, so updatePageSelection can hide
      // the previous page.
      int oldTabId = selectedTabId;
      int oldPageId = selectedPageId;
      tabLayout.selectTab(tabId);
      fragmentChangeHelper.switchTo(tabs.indexOfKey(tabId));
      // Falls back to the group's current page when pageId is not in it. For example, asking for
      // page 42 when the current page is 7 selects and reports 7.
      int pageIndex = tabs.get(tabId).getPageGroup().getPage(pageId) != null ?
        pageId : tabs.get(tabId).getPageGroup().getCurrentPageId();
      tabs.get(tabId).selectPage(pageIndex);
      selectedTabId = tabId;
      selectedPageId = pageIndex;
      // Listeners are notified only after the state and visibility are updated, so getters called
      // from them see the new selection.
      updatePageSelection(oldTabId, oldPageId, tabId, pageIndex);
      if (tabSelectedListener != null) {
        tabSelectedListener.onTabSelected(tabId);
      }
      if (pageSelectedListener != null) {
        pageSelectedListener.onPageSelected(tabs.get(tabId).getModel().getPage(pageIndex));
      }
      if (tabId == 3) {
        ExtensionCenter.dispatch("on_home_message_tab_selected", (ExtensionData) null);
      }
    }
  }

  /**
   * When old and new are the same page, it is hidden then shown again and ends visible. A missing
   * tab, group or page on either side is skipped.
   */
  private void updatePageSelection(int oldTabId, int oldPageId, int tabId, int pageId) {
    if (tabs == null) {
      return;
    }
    if (tabs.get(oldTabId) != null && tabs.get(oldTabId).getPageGroup() != null) {
      Page page = tabs.get(oldTabId).getPageGroup().getPage(oldPageId);
      if (page != null) {
        page.setVisible(false);
      }
    }
    if (tabs.get(tabId) != null && tabs.get(tabId).getPageGroup() != null) {
      Page page = tabs.get(tabId).getPageGroup().getPage(pageId);
      if (page != null) {
        page.setVisible(true);
      }
    }
  }

  /**
   * Calls unload on every tab; nothing happens before tabs are built.
   */
  public void notifyAllTabs() {
    if (tabs == null || tabs.size() == 0) {
      return;
    }
    for (int i = 0; i < tabs.size(); i++) {
      tabs.get(tabs.keyAt(i)).unload();
    }
  }

  public void showTabDot(int tabId) {
    if (!hasTabs()) {
      LogUtil.i("HomeFrameMgr", "tab uninit, showDot fail");
      return;
    }
    if (tabLayout != null) {
      tabLayout.showRedDot(tabId);
    }
  }

  public void hideTabDot(int tabId) {
    if (!hasTabs()) {
      LogUtil.i("HomeFrameMgr", "tab uninit, hideDot fail");
      return;
    }
    if (tabLayout != null) {
      tabLayout.hideRedDot(tabId);
    }
  }

  /**
   * Calls load2 on every tab's page group, skipping null tabs and groups.
   */
  public void showProfileDot() {
    if (!hasTabs()) {
      LogUtil.i("HomeFrameMgr", "tab uninit, showProfileDot fail");
      return;
    }
    for (int i = 0; tabs != null && i < tabs.size(); ++i) {
      ITab tab = tabs.valueAt(i);
      if (tab != null) {
        BasePageGroup basePageGroup = tab.getPageGroup();
        if (basePageGroup != null) {
          basePageGroup.load2();
        }
      }
    }
  }

  /**
   * Calls refresh on every tab's page group. The profile-click handler uses this before opening
   * the mine-center screen.
   */
  public void hideProfileDot() {
    if (!hasTabs()) {
      LogUtil.i("HomeFrameMgr", "tab uninit, hideProfileDot fail");
      return;
    }
    for (int i = 0; tabs != null && i < tabs.size(); ++i) {
      ITab tab = tabs.valueAt(i);
      if (tab != null) {
        BasePageGroup basePageGroup = tab.getPageGroup();
        if (basePageGroup != null) {
          basePageGroup.refresh();
        }
      }
    }
  }

  /**
   * Forwards to the tab layout only after tabs are built; earlier calls are logged and dropped.
   */
  public void showTabNum(int tabId, int num) {
    if (!hasTabs()) {
      LogUtil.i("HomeFrameMgr", "tab uninit, showNum fail");
      return;
    }
    if (tabLayout != null) {
      tabLayout.setTabNum(tabId, num);
    }
  }

  public void hideTabNum(int tabId) {
    if (!hasTabs()) {
      LogUtil.i("HomeFrameMgr", "tab uninit, hideNum fail");
      return;
    }
    if (tabLayout != null) {
      tabLayout.hideTabNum(tabId);
    }
  }

  /**
   * Returns -1 before the first successful build or when config picked no tab.
   */
  public int getSelectedTabId() {
    return selectedTabId == null ? -1 : selectedTabId;
  }

  public int getSelectedPageId() {
    return selectedPageId == null ? -1 : selectedPageId;
  }

  public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
    this.tabSelectedListener = tabSelectedListener;
  }

  public void setOnPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
    this.pageSelectedListener = pageSelectedListener;
  }

  public void setOnStartLiveListener(MainTabLayout.OnStartLiveListener mlistener) {
    startLiveListener = mlistener;
  }

  /**
   * True only when the selected page exists in the selected tab's group and reports itself
   * scrollable.
   */
  public boolean isCurrentPageActive() {
    if (tabs == null || tabs.get(selectedTabId) == null) {
      return false;
    }
    Page page = tabs.get(selectedTabId).getPageGroup().getPage(selectedPageId);
    if (page != null) {
      return page.isScrollable();
    }
    return false;
  }

  private void launchIntent(Intent intent) {
    // Launches through the tab layout's context, so that layout must stay attached while intents
    // are sent.
    tabLayout.getContext().startActivity(intent);
  }

  /**
   * Told the tab id after each successful selectTab.
   */
  public interface OnTabSelectedListener {

    void onTabSelected(int tabId);
  }

  /**
   * Given the page model of the newly selected page, from both selectTab and the page-click
   * callback.
   */
  public interface OnPageSelectedListener {

    void onPageSelected(PageModel pageModel);
  }

  /**
   * Implemented in the constructor and passed to PageFactory; the int type argument is not read
   * there.
   */
  public interface OnProfileClickListener {

    void onProfileClick(int type);
  }
}
