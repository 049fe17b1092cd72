/*
 * Base class for receivers of list events: exposure start and end, items appearing and
 * disappearing, jump and button clicks, and numbered custom events. Every method is an empty
 * default, so subclasses override only what they use.
 */
package com.tencent.now.framework.feedsreport.interfaces;

import com.tencent.now.framework.feedsreport.data.ItemDataBean;

import java.util.List;
import java.util.Map;

public abstract class ListEventObserver {
    public void onListStartExpose() {}
    public void onListEndExpose() {}
    public void onEvent(int event, Object param) {}
    public void onJumpClick(ItemDataBean item, Map<String, String> extraData) {}
    public void onBtnClick(String action, ItemDataBean item, Map<String, String> extraData) {}
    public void onItemsAppear(List<ItemDataBean> items) {}
    public void onItemsDisappear(List<ItemDataBean> items) {}
}
