/*
 * Static entry points for item exposure, click and event reporting, all passed to the
 * FeedsReportMgr singleton. A list is first stored by name with addList2, and observers are then
 * attached to that list or to an item view. Items are marked by createItemData, which tags their
 * view with an ItemDataBean. Later expose, click and event calls start from a view and reach the
 * registered ListEventObserver callbacks.
 */
package com.tencent.now.framework.feedsreport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.now.framework.feedsreport.common.FeedsReportUtils;
import com.tencent.now.framework.feedsreport.data.ItemDataBean;
import com.tencent.now.framework.feedsreport.interfaces.ListEventObserver;
import com.tencent.now.framework.feedsreport.mgr.FeedsReportMgr;

import java.util.Map;

/**
 * 用于报表和刷数据的类
 */

public class FeedsReport {
  /**
   * 把List 放入FeedsReportMgr里面，以后只需要用名字就可以获取到这个View
   *
   * @param list ListView 或 RecyclerView
   * @param name  列表名，不能为空
   */
  public static void addList2(View list, String name) {

    // Only a ListView or RecyclerView passes; any other view, including null, throws.
    if (!FeedsReportUtils.isListView(list)){
      throw new IllegalArgumentException("setList 只能调用传入列表！");
    }

    if (TextUtils.isEmpty(name)) {
      throw new IllegalArgumentException("list name 不能为空!");
    }

    FeedsReportMgr.getInstance().addList(list, name);
  }



  /**
   * 开始曝光一个列表中的可视item，也可以只曝光其中的一个view。
   *
   * 由{@link ListEventObserver#onItemsAppear(List)}回调处理
   */
  public static void startExpose2(@NonNull View view) {
    // A null view is ignored rather than rejected, despite the annotation.
    if (view != null){
      FeedsReportMgr.getInstance().startExpose(view);
    }
  }

  /**
   * 对应{@link #startExpose2(View)}，回调是{@link ListEventObserver#onItemsDisappear(List)}
   *
   */
  public static void endExpose2(@NonNull View view) {
    if (view != null) {
      FeedsReportMgr.getInstance().endExpose(view);
    }
  }



  /**
   * 注册一个view（列表）的曝光、点击等回调，参考{@link ListEventObserver}
   *
   * 如果是列表，先设置setList2,再调用这个方法
   *
   * @param view 一个列表，或者列表复用的一个item
   */
  public static void registerObserver2(@NonNull View view, @NonNull ListEventObserver observer) {
    if (view != null && observer != null) {
      FeedsReportMgr.getInstance().registerObserver(view, observer);
    }
  }

  /**
   * 通过List的名字注册观察者，在调用{@link #registerObserver2(View, ListEventObserver)}前调 {@link FeedsReport#addList2(View, String)} 放入
   */
  public static void registerListObserver(String listName, @NonNull ListEventObserver observer) {
    // The name is resolved to the view stored by addList2; a null result is skipped by the null
    // check in registerObserver2.
    registerObserver2(FeedsReportMgr.getInstance().getList(listName), observer);

  }


  /**
   * 为对应的view创建一个itemdata的保存数据的对象
   *
   * 返回一个可以给view存item数据的对象实体
   *
   */
  public static ItemDataBean createItemData(View view) {
    ItemDataBean data = new ItemDataBean();
    // FeedsReportUtils and ListEventCollector read this same tag key to recognize item views, so
    // any view carrying this bean marks an item boundary when the hierarchy is walked up or down.
    // Each call replaces the earlier bean, so the view gets a fresh bean with a new timestamp.
    view.setTag(-121295, data);
    return data;
  }

  public static void reportJumpWithoutExtras(View view) {
    reportJump(view, null);
  }

  /**
   * 跳转事件，data 可以为null
   * @see ListEventObserver#onJumpClick(ItemDataBean, Map)
   */
  public static void reportJump(View view, Map<String, String> data) {
    // ListEventCollector turns this reserved action string into onJumpClick instead of onBtnClick.
    reportBtnClick(view, "_)_jump_ac", data);
  }


  /**
   * 无需额外数据的按钮点击事件统计,对应回调{@link ListEventObserver#onBtnClick(String, ItemDataBean, Map)}
   */
  public static void reportClick(@NonNull View view, @NonNull String name) {
    reportBtnClick(view, name, null);
  }


  /**
   *  对应回调{@link ListEventObserver#onBtnClick(String, ItemDataBean, Map)}
   *
   * @param view  所点击的控件
   * @param action 点击事件名，不能为空
   * @param extra 额外数据，可为null
   */
  public static void reportBtnClick(@NonNull View view, @NonNull String action, @Nullable Map<String, String> extra) {
    // The view is passed on without a null check.
    FeedsReportMgr.getInstance().btnClick(view, action, extra);
  }


  /**
   * 广播一个事件。
   *
   * 通过调用{@link ListEventObserver#onEvent(int, Object)}分发
   *
   * 传入的是一个view（通常是某个item里面的），会作用到所有有注册这个item的observer
   *
   * 等效{@link #sendViewEventWithData(View, int, Object)},传入一个null
   *
   */
  public static void sendViewEvent(@NonNull View view, int event) {
    sendViewEventWithData(view, event, null);
  }
  /**
   * 广播一个事件。
   *
   * 通过调用{@link ListEventObserver#onEvent(int, Object)}分发
   *
   * 传入的是一个列表的名字，会作用到所有有注册这个列表的observer，数据为null
   *
   */
  public static void sendListEvent(@NonNull String list, int event) {
    // Unlike the view variants, the list name is passed on without a null check.
    FeedsReportMgr.getInstance().sendEvent(list, event, null);
  }

  /**
   * 广播一个事件。
   *
   * 通过调用{@link ListEventObserver#onEvent(int, Object)}分发
   *
   * 传入的是一个view（通常是某个item里面的），会作用到所有有注册这个item的observer
   *
   * 某些时候可能要通过data传递数据，data可以是任意类型。
   *
   */
  public static void sendViewEventWithData(@NonNull View view, int event, Object data) {
    if (view != null) {

      FeedsReportMgr.getInstance().sendEvent(view, event, data);
    }
  }



}
