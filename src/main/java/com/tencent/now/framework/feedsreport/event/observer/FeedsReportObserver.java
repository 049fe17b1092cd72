/*
 * Turns list visibility and click callbacks for one page into report tasks. Page exposure is timed
 * from onListStartExpose to onListEndExpose and is sent only when it lasts more than 500 ms. Item
 * exposure is timed from the moment an item appears, which refreshes its timestamp. It is reported
 * when the item disappears, or when event 0 asks the collector for the items exposed right now.
 * Clicks are reported with duration 0 plus extra data. Every item report goes through reportItem,
 * which filters the item and builds the task fields.
 */
package com.tencent.now.framework.feedsreport.event.observer;

import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.feedsreport.data.ItemDataBean;
import com.tencent.now.framework.feedsreport.event.ListEventCollector;
import com.tencent.now.framework.feedsreport.interfaces.ListEventObserver;
import com.tencent.now.framework.report.ReportTask;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedsReportObserver extends ListEventObserver {

    private String pageId;
    private ListEventCollector collector;

    /**
     * Wall-clock milliseconds set by onListStartExpose; it is only read while exposing is true.
     */
    private long startTime = 0;
    /**
     * Guards onListEndExpose, so an end with no start before it, or a second end, sends nothing.
     */
    private boolean exposing = false;

    private Set<String> exposedIds = new ArraySet<>(); //曝光过的feed的动态id

    public FeedsReportObserver(String pageId, ListEventCollector collector) {
        this.pageId = pageId;
        this.collector = collector;
    }

    @Override
    public void onListStartExpose() {
        exposing = true;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onListEndExpose() {
        // Example: start at 1000 and end at 1700 gives time 700, which is above 500, so page_exp
        // is sent with obj1=700; ending at 1300 gives 300 and nothing is sent.
        if(exposing) {
            exposing = false;
            long time = System.currentTimeMillis() - startTime;
            if(time > 500) {
                new ReportTask().setModule(pageId)
                        .setAction("page_exp")
                        .put("obj1", time)
                        .send();
            }
        }
    }

    @Override
    public void onItemsAppear(List<ItemDataBean> items) {
        for(ItemDataBean item : items) {
            // Sets the appearance time that onItemsDisappear and event 0 subtract from the current
            // time to get the exposure duration.
            item.refreshTimestamp();

            String itemId = item.getItemId();
            // Items with an empty id are still timestamped but are not added to exposedIds.
            if(!TextUtils.isEmpty(itemId)) {
                exposedIds.add(itemId);
            }
        }
    }

    @Override
    public void onItemsDisappear(List<ItemDataBean> items) {
        // Reports each disappearing item with how long it was visible, then drops its id from
        // exposedIds.
        for(ItemDataBean item : items) {
            //截走的时候上报 feed 曝光
            reportExposure("feeds_exp", item, System.currentTimeMillis() - item.getTimestamp());
            exposedIds.remove(item.getItemId());
        }
    }

    @Override
    public void onJumpClick(ItemDataBean item, Map<String, String> extraData) {
        LogUtil.i(getTag(), "onJumpClick:" + item.toString());
        // reportClick passes duration 0, so the 500 ms minimum in reportItem does not apply to
        // clicks.
        reportClick("feeds_click", item, extraData);
    }

    @Override
    public void onBtnClick(String action, ItemDataBean item, Map<String, String> extraData) {
        LogUtil.i(getTag(), "action:" + action + "onBtnClick:" + item.toString());
        // The caller's action string becomes the report action; an empty action is dropped in
        // reportItem.
        reportClick(action, item, extraData);
    }

    @Override
    public void onEvent(int event, Object param) {
        LogUtil.i(getTag(), "event:" + event);
        // Only event 0 is handled; other event codes are logged and ignored.
        switch(event) {
            case 0:
                //上报列表当前曝光中的条目
                for(ItemDataBean item : collector.parseExposedItem()) {
                    reportExposure("feeds_exp", item, System.currentTimeMillis() - item.getTimestamp());
                }
                break;
        }
    }

    private String getTag() {
        // The tag includes pageId, so log lines from observers of different pages can be told
        // apart.
        return "FeedsReport" + pageId;
    }

    private void reportExposure(String action, ItemDataBean item, long dur) {
        reportItem(action, item, dur, null);
    }

    private void reportClick(String action, ItemDataBean item, Map<String, String> extraData) {
        reportItem(action, item, 0, extraData);
    }

    private void reportItem(String action, ItemDataBean item, long dur, Map<String, String> extraData) {
        // Items that are null or not checkable, and calls with an empty action, produce no report.
        if(item == null || TextUtils.isEmpty(action) || !item.isCheckable()) {
            return;
        }
        // Durations from 1 to 499 ms count as too short; for example dur 300 is dropped, while dur
        // 800 is sent with obj1=800, and clicks (dur 0) pass.
        if((dur > 0 && dur < 500)) {
            return;
        }
        ReportTask task = new ReportTask().setModule(pageId)
                .setAction(action)
                .put("obj2", item.getIndex())
                .put("anchor", item.getExtraId());
                // obj3 is added only when the item has a non-empty id.
                if(!TextUtils.isEmpty(item.getItemId())) {
                    task.put("obj3", item.getItemId());
                }
                // obj1 is added only for a positive duration, so click reports carry no duration
                // field.
                if(dur > 0) {
                    task.put("obj1", dur);
                }
                // The item's own extras are put first, then the caller's extraData below.
                Map<String, String> itemExtraData = item.getExtras();
                if(itemExtraData != null) {
                    for(String key : itemExtraData.keySet()) {
                        task.put(key, itemExtraData.get(key));                                        }
                }
        if(extraData != null) {
            for(String key : extraData.keySet()) {
                task.put(key, extraData.get(key));
            }
        }
        task.send();
    }
}
