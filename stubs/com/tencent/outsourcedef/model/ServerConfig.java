// Stand-in for the maker's outsource definitions: the main page settings the server hands down
// (the page to open, a jump url, and the order of a tab's pages), with the storage keys they are
// kept under per account.
package com.tencent.outsourcedef.model;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {
  public int tabId;
  public int pageId;
  public String pageName;
  public String pageParam;
  public boolean pageFlag;
  public String jumpUrl;
  public boolean pageOrderEnabled;
  private String tabOrder;
  private String pageIdOrders;
  private long pageIdOrdersTimestamp;

  public static String getTabOrderKey(long uid) {
    return "main_tab_order_" + uid;
  }

  /** The key the account's stored server config is kept under (a null uid: the one kept before login). */
  public static String getStorageKey(Long uid) {
    return "main_server_config_" + uid;
  }

  public static String getPageIdOrdersKey(long uid) {
    return "main_page_id_orders_" + uid;
  }

  public static String getPageIdOrdersTimestampKey(long uid) {
    return "main_page_id_orders_timestamp_" + uid;
  }

  public void setOpenPageUrl(String url) {
    jumpUrl = url;
  }

  public void setSelectTab(String tab) {
    tabId = Integer.parseInt(tab.trim());
  }

  public void setSelectPage(String page) {
    pageId = Integer.parseInt(page.trim());
  }

  public void setName(String name) {
    pageName = name;
  }

  public void setUri(String uri) {
    pageParam = uri;
  }

  public void setFullScreen(Boolean fullScreen) {
    pageFlag = fullScreen;
  }

  public void setTabOrder(String tabOrder) {
    this.tabOrder = tabOrder;
  }

  public boolean hasPageConfig() {
    return pageName != null && pageName.length() > 0;
  }

  public int getTabId() {
    return tabId;
  }

  public int getPageId() {
    return pageId;
  }

  public String getPageName() {
    return pageName;
  }

  public String getPageParam() {
    return pageParam;
  }

  public boolean isPageFlag() {
    return pageFlag;
  }

  public boolean needJump() {
    return jumpUrl != null && jumpUrl.length() > 0;
  }

  public String getJumpUrl() {
    return jumpUrl;
  }

  public boolean isPageOrderEnabled() {
    return pageOrderEnabled;
  }

  /** Takes orders like "[3, 1, 2]" unless the ones held are newer; true when taken. */
  public synchronized boolean updatePageIdOrders(String orders, long timestamp) {
    if (orders == null || orders.length() == 0 || timestamp < pageIdOrdersTimestamp) {
      return false;
    }
    pageIdOrders = orders;
    pageIdOrdersTimestamp = timestamp;
    return true;
  }

  public synchronized List<Integer> getPageIdOrders(int tabId) {
    if (pageIdOrders == null || tabId != this.tabId) {
      return null;
    }
    List<Integer> ids = new ArrayList<>();
    for (String s : pageIdOrders.replace("[", "").replace("]", "").split(",")) {
      if (s.trim().length() > 0) {
        ids.add(Integer.valueOf(s.trim()));
      }
    }
    return ids;
  }

  @Override
  public String toString() {
    return "ServerConfig{tabId=" + tabId + ", pageId=" + pageId + ", pageName=" + pageName
        + ", jumpUrl=" + jumpUrl + ", pageIdOrders=" + pageIdOrders + "}";
  }
}
