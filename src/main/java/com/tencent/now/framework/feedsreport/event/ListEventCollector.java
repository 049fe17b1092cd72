/*
 * Watches one ListView or RecyclerView and turns its child changes, exposure calls, clicks and
 * events into ListEventObserver callbacks. Items are found by walking a view tree breadth-first
 * for ItemDataBean tags, and every callback goes to each observer in the set. A list that is not a
 * top list removes itself from FeedsReportMgr by name when it detaches from the window.
 */
package com.tencent.now.framework.feedsreport.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.framework.feedsreport.common.FeedsReportUtils;
import com.tencent.now.framework.feedsreport.common.FeedsRptConstant;
import com.tencent.now.framework.feedsreport.data.ItemDataBean;
import com.tencent.now.framework.feedsreport.data.ItemNoNeedCheck;
import com.tencent.now.framework.feedsreport.interfaces.ListEventObserver;
import com.tencent.now.framework.feedsreport.mgr.FeedsReportMgr;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class ListEventCollector implements View.OnAttachStateChangeListener, ViewGroup.OnHierarchyChangeListener, ThreadCenter.HandlerKeyable {
  private ViewGroup list;
  private String name;

  public ListEventCollector(View view, String name) {
    // The cast throws for a view that is not a ViewGroup. Only ListView and RecyclerView get child
    // listeners below; any other group gets just the detach hook.
    this.list = (ViewGroup) view;
    this.name = name;
    btnClickDelegate = new BtnClickDelegate();
    setListener();
  }

  private void setListener() {
    if (list instanceof ListView) {
      list.setOnHierarchyChangeListener(this);

    } else if (list instanceof RecyclerView) {
      final RecyclerView rv = (RecyclerView)list;
      rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
          // RecyclerView children that attach or detach while the list is idle are not reported;
          // only changes during a scroll or fling are.
          if (rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {

            ListEventCollector.this.onChildViewAdded(rv, view);
          }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
          if (rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {

            ListEventCollector.this.onChildViewRemoved(rv, view);
          }

        }
      });
    }

    // Lists named in topLists stay registered after their view leaves the window.
    if (!FeedsReportUtils.containsString(name, FeedsRptConstant.topLists))
    {
      list.addOnAttachStateChangeListener(this);
    }
  }


  @Override
  public void onChildViewAdded(View parent, View child) {
    // For a ListView, every child added to or removed from the hierarchy is reported, with no
    // scroll-state filter.
    List<ItemDataBean> appeared = parseItemData(child);
    for (ListEventObserver l : observers) {
      l.onItemsAppear(appeared);
    }
  }

  @Override
  public void onChildViewRemoved(View parent, View child) {
    List<ItemDataBean> disAppeared = parseItemData(child);
    for (ListEventObserver l : observers) {
      l.onItemsDisappear(disAppeared);
    }
  }

  @NonNull
  private List<ItemDataBean> parseItemData(@NonNull View child) {
    //广度优先
    Queue<View> checkQueue = new LinkedList<>();
    List<ItemDataBean> disAppeared = new ArrayList<>();

    checkQueue.offer(child);

    while (!checkQueue.isEmpty()) {
      View first = checkQueue.poll();
      // A tagged view ends the descent, so beans nested inside an item are not collected, and an
      // ItemNoNeedCheck tag skips that whole subtree. For example, a row holding a tagged card and
      // a marked banner gives just the card's bean.
      Object first_tag = first.getTag(-121295);


      if (first_tag instanceof ItemDataBean) {
        disAppeared.add(((ItemDataBean) first_tag));
      } else if (!(first_tag instanceof ItemNoNeedCheck)) {
        if (first instanceof ViewGroup) {

          ViewGroup firstViewG = (ViewGroup) first;
          for (int i = 0; i < firstViewG.getChildCount(); i++) {
            checkQueue.offer(firstViewG.getChildAt(i));
          }
        }
      }

    }
    return disAppeared;
  }


  /**
   * Observers get the list-level start before the item appearance. Exposure takes every tagged
   * item among the list's current children, with no check of the bounds.
   */
  public void onListStartExpose() {
    //通知自身
    for (ListEventObserver l : observers) {
      l.onListStartExpose();
    }
    List<ItemDataBean> appeared = parseExposedItem();
    notifyExpose(appeared);

  }


  public void onListEndExpose() {
    //通知自身
    for (ListEventObserver l : observers) {
      l.onListEndExpose();
    }

    // The same walk supplies the items now reported as disappearing.
    List<ItemDataBean> appeared = parseExposedItem();
    notifyUnExpose(appeared);
  }


  private void notifyUnExpose(List<ItemDataBean> appeared) {


    if (!appeared.isEmpty()) {
      for (ListEventObserver l : observers) {
        l.onItemsDisappear(appeared);
      }
    }
  }


  private void notifyExpose(List<ItemDataBean> appeared) {


    // Timestamps are refreshed only when at least one item is found, and before observers see the
    // list.
    if (!appeared.isEmpty()) {
      for (ItemDataBean item : appeared) {
        item.refreshTimestamp();
      }
      for (ListEventObserver l : observers) {
        l.onItemsAppear(appeared);
      }
    }
  }

  @Override
  public void onViewAttachedToWindow(View v) {

  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    // Detaching removes the whole list by name from the manager; attaching again does not add it
    // back here.
    detach();
  }

  private void detach() {
    FeedsReportMgr.getInstance().removeListAndChild(name);
  }

  @NonNull
  public List<ItemDataBean> parseExposedItem() {
    return parseItemData(list);

  }

  private boolean isExposedView(final View v) {
    return v.getBottom() > 0 && v.getTop() < list.getHeight() && v.getRight() > 0 && v.getLeft() < list.getWidth();
  }

  public void btnClick(final @NonNull String btnName, final @NonNull String eventName,
      @Nullable final Map<String, String> show) {

  }

  public void btnClick( @NonNull final View clickView, @NonNull final String data,
      @Nullable final Map<String, String> extra) {
    // The item is the nearest tagged ancestor of the clicked view, or the view itself.
    notifyClickEvent(data, FeedsReportUtils.getParentItemData(clickView), extra);
  }

  private void notifyClickEvent(@NonNull final String data, @Nullable final ItemDataBean itemData, @Nullable
      final Map<String, String> extra) {
    // A click outside any tagged item, or with an empty action, is only logged.
    if (itemData != null && !TextUtils.isEmpty(data)) {

      if (TextUtils.equals(data, "_)_jump_ac")) {
        for (ListEventObserver l : observers) {
          l.onJumpClick(itemData, extra);
        }
      } else {
        for (ListEventObserver l : observers) {
          l.onBtnClick(data, itemData, extra);
        }
      }
    } else {
      FeedsReportUtils.logError("reportBtnClick get null data,bean:" + (itemData == null ? "null" : itemData) + "action:" + data);
    }
  }


  public void sendEvent(final int eventId, @Nullable Object data) {
    for (ListEventObserver l : observers) {
      l.onEvent(eventId, data);
    }
  }


  /**
   * A set, so adding the same observer twice still gives one callback per event.
   */
  private Set<ListEventObserver> observers = new ArraySet<>();

  public void addObserver(@NonNull ListEventObserver l) {
    observers.add(l);
  }

  public void removeObserver(ListEventObserver l) {
    observers.remove(l);
  }

  private View.AccessibilityDelegate btnClickDelegate;

  /**
   * Click detection uses accessibility. The view's delegate is replaced by the shared one below,
   * which reads the event ID from a separate tag key.
   */
  public void listenBtnClick(@NonNull View btnView, String eventID) {
    btnView.setAccessibilityDelegate(btnClickDelegate);
    btnView.setTag(-121294, eventID);
  }


  class BtnClickDelegate extends View.AccessibilityDelegate {

    @Override
    public void sendAccessibilityEvent(final View host, int eventType) {
      super.sendAccessibilityEvent(host, eventType);
      // Only click accessibility events count. A string tag becomes the action, so the reserved
      // jump string is delivered as onJumpClick.
      if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
        Object tag = host.getTag(-121294);

        if (tag instanceof String) {
          btnClick(host, (String) tag, null);
        }
      }
    }
  }
}
