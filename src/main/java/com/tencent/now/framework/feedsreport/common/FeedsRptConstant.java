/*
 * Fixed list names: a table from page to list names, and the top lists that ListEventCollector
 * keeps registered when their view detaches.
 */
package com.tencent.now.framework.feedsreport.common;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class FeedsRptConstant {

  public static final Map<String,String[]> listsByPage = new ArrayMap<>();
  static {
    listsByPage.put("follow_page",new String[]{"follow_page_top"});
  }


  /**
   * 置顶的list在detach时不会被自动移除
   */
  public static final String[] topLists = new String[] {"follow_page_top"};

}
