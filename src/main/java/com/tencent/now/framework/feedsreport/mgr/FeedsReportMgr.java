/*
 * Runtime component that maps each list View to one ListEventCollector, and each page id to its
 * latest list View. addList creates the collector and attaches a FeedsReportObserver. Later calls
 * reach the collector by View: exposure start and end, observer registration, and events. They can
 * also go by page id, through a weak View reference. Button calls first resolve the clicked View
 * to its list parent. Any call whose View has no collector logs an error and returns.
 */
package com.tencent.now.framework.feedsreport.mgr;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.feedsreport.common.FeedsReportUtils;
import com.tencent.now.framework.feedsreport.common.FeedsRptConstant;
import com.tencent.now.framework.feedsreport.event.ListEventCollector;
import com.tencent.now.framework.feedsreport.event.observer.FeedsReportObserver;
import com.tencent.now.framework.feedsreport.interfaces.ListEventObserver;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Feed 曝光/点击的管理器
 */
public class FeedsReportMgr implements RuntimeComponent {

    private SimpleArrayMap<View, ListEventCollector> collectorsByView; //列表的视图跟事件收集器 : 1 ：1
    private SimpleArrayMap<String, WeakReference<View>> viewsByPage;    //页面ID对应的列表视图

    /**
     * The instance comes from the AppRuntime component registry, not from a static field here.
     */
    public static FeedsReportMgr getInstance() {
        return AppRuntime.getComponent(FeedsReportMgr.class);
    }

    public FeedsReportMgr() {
        collectorsByView = new SimpleArrayMap<>();
        viewsByPage = new SimpleArrayMap<>();
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        collectorsByView.clear();
    }

    public void addList(View v, String pageId) {
        // A View that is already registered keeps its collector and observer; only its page
        // mapping is updated below.
        if(collectorsByView.get(v) == null) {
            ListEventCollector collector = new ListEventCollector(v, pageId);
            collectorsByView.put(v, collector);
            // registerObserver looks up the collector that was just put, so the put must come
            // first or the observer would be dropped with an error log.
            registerObserver(v, new FeedsReportObserver(pageId, collector));
        }

        // If the page already pointed at another live View, that View's collector is removed.
        // Example: page P bound to list A, then addList(B, P) removes A's collector and P now
        // points to B.
        WeakReference<View> vRef = viewsByPage.get(pageId);
        if(vRef != null) {
            View oldV = vRef.get();
            if(oldV != null && oldV != v) {
                collectorsByView.remove(oldV);
            }
        }

        // A weak reference keeps this map from holding the View alive; getList returns null once
        // the View is collected.
        viewsByPage.put(pageId, new WeakReference<>(v));
    }

    public View getList(String pageId) {
        WeakReference<View> ref  = viewsByPage.get(pageId);
        return ref == null ? null : ref.get();
    }

    /**
     * Removes the collector of the page and of each child page listed in
     * FeedsRptConstant.listsByPage; the viewsByPage entries stay.
     */
    public void removeListAndChild(String pageId) {
        removeCollector(pageId);
        String[] childPages = FeedsRptConstant.listsByPage.get(pageId);
        if(childPages != null) {
            for(String childPage : childPages) {
                removeCollector(childPage);
            }
        }
    }

    /**
     * Does nothing when the page is unknown or its View has already been collected.
     */
    private void removeCollector(String pageId) {
        WeakReference<View> vRef = viewsByPage.get(pageId);
        if(vRef != null) {
            View v = vRef.get();
            if(v != null) {
                collectorsByView.remove(v);
            }
        }
    }

    public void startExpose(View v) {
        ListEventCollector collector = collectorsByView.get(v);
        if(collector == null) {
            FeedsReportUtils.logError("startExpose ERROR, cant get collector");
            return;
        }
        collector.onListStartExpose();
    }

    public void endExpose(View v) {
        ListEventCollector collector = collectorsByView.get(v);
        if(collector == null) {
            FeedsReportUtils.logError("endExpose ERROR, cant get collector");
            return;
        }
        collector.onListEndExpose();
    }

    public void registerObserver(View v, ListEventObserver observer) {
        ListEventCollector collector = collectorsByView.get(v);
        if(collector == null) {
            FeedsReportUtils.logError("registerObserver ERROR, cant get collector!");
            return;
        }
        collector.addObserver(observer);
    }

    public void unregisterObserver(View v, ListEventObserver observer) {
        ListEventCollector collector = collectorsByView.get(v);
        if(collector == null) {
            FeedsReportUtils.logError("unregisterObserver ERROR, cant get collector");
            return;
        }
        collector.removeObserver(observer);
    }

    public void btnClick(View v, String action, Map<String, String> extraData) {
        // getListParent maps the button View to its enclosing list View, which is the key used in
        // collectorsByView.
        ListEventCollector collector = collectorsByView.get(FeedsReportUtils.getListParent(v));
        if(collector == null) {
            FeedsReportUtils.logError("reportBtnClick cant get collector");
            return;
        }
        collector.btnClick(v, action, extraData);
    }

    public void setBtnAction(View v, String action) {
        ListEventCollector collector = collectorsByView.get(FeedsReportUtils.getListParent(v));
        if(collector == null) {
            FeedsReportUtils.logError("setBtnAction cant get collector");
            return;
        }
        collector.listenBtnClick(v, action);
    }

    /** 通过pageId找到其当前的View发送事件 */
    public void sendEvent(String pageId, int event, Object param) {
        // If the View was collected, vRef.get() returns null and the View overload returns without
        // doing anything.
        WeakReference<View> vRef = viewsByPage.get(pageId);
        if(vRef != null) {
            sendEvent(vRef.get(), event, param);
        }
    }

    public void sendEvent(View view, int event, Object param) {
        if(view == null) {
            return;
        }
        ListEventCollector collector = collectorsByView.get(view);
        if(collector == null) {
            FeedsReportUtils.logError("sendEvent cant get collector");
            return;
        }
        collector.sendEvent(event, param);
    }
}
