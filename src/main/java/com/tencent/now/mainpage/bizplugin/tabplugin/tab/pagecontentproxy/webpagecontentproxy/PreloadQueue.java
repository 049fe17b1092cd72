/*
 * Loads web tab pages in the background one at a time: offered proxies wait in a per-tab list, and
 * a single UI-thread task calls refreshUrl on the head every 4 seconds, reposting itself until the
 * list is empty. Only the current tab's list is drained, set by setCurrentTab or by the tab of the
 * latest offer; other lists keep their entries until their tab becomes current. Entries are
 * matched by page URL, so a non-null URL appears at most once per list, and pauseQueue stops
 * everything.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy;

import android.util.SparseArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 预加载队列
 */
public class PreloadQueue implements ThreadCenter.HandlerKeyable{
  // 取消预加载的时候传递标志位
  private boolean paused = false;
  // 预加载队列
  private ArrayList<BaseWebPageContentProxy> currentQueue;
  // 存储每个tab的预加载队列
  private SparseArray<ArrayList<BaseWebPageContentProxy>> queuesByTab;
  // 存储当前的TabId，用来标记currentQueue的来源，用来添加数据到正确的队列中
  private int currentTabId = -1;
  // 预加载任务体
  private Runnable preloadTask = new Runnable() {
    @Override
    public void run() {
      // An empty list ends the chain of reposted tasks; only offer, resetTasks or setCurrentTab
      // post a new one.
      if (currentQueue == null || currentQueue.size() < 1) {
        ThreadCenter.removeUITask(PreloadQueue.this, this);
        return;
      }
      // Example: offering A, B and C to an empty list loads A at 4 s, B at 8 s and C at 12 s; the
      // run at 16 s finds the list empty and stops.
      BaseWebPageContentProxy proxy = currentQueue.remove(0);
      if (proxy != null) {
        LogUtil.i("WebPageProxy|PreloadQueue", "proxy load, is " + proxy + ", url is " +
            proxy.getPageUrl());
        proxy.refreshUrl();
        ThreadCenter.postDelayedUITask(PreloadQueue.this, this, 4 * 1000);
        LogUtil.i("WebPageProxy|PreloadQueue", "proxy load: load end");
      } else {
        ThreadCenter.removeUITask(PreloadQueue.this, this);
      }
    }
  };


  public PreloadQueue() {
    queuesByTab = new SparseArray<>();
  }

  // 入队
  public void offer(BaseWebPageContentProxy proxy) {
    // Once paused, every offer drops its proxy and clears posted tasks again; no method here sets
    // paused back to false.
    if (paused) {
      pauseQueue();
      return;
    }
    if (proxy == null) {
      return;
    }

    // Also switches currentQueue to the proxy's tab, so a task that is already pending drains that
    // tab's list from now on.
    removeDuplicates(proxy);
    enqueue(proxy);
    // 只有当第一个需要加载的proxy加入后，才post一个延时任务
    if (currentQueue.size() == 1) {
      // A task is posted only when the list goes from empty to one entry; later offers are picked
      // up by the self-reposting task, and removing first keeps two tasks from being queued at
      // once.
      LogUtil.i("WebPageProxy|PreloadQueue", "put: post a delay task");
      ThreadCenter.removeUITask(this, preloadTask);
      ThreadCenter.postDelayedUITask(this, preloadTask, 4 * 1000);
    }
  }

  /**
   * Re-offering a URL moves it to the tail: with [A(x), B], offering A'(x) leaves [B, A']. If the
   * list held only that URL, it ends with one entry again and offer restarts the 4 second delay.
   */
  private void removeDuplicates(BaseWebPageContentProxy proxy) {
    int tabId = proxy.getTabId();
    if (currentTabId != tabId) {
      ArrayList<BaseWebPageContentProxy> list = queuesByTab.get(proxy.getTabId());
      if (list == null) {
        list = new ArrayList<>();
        queuesByTab.put(proxy.getTabId(), list);
      }
      currentQueue = list;
      currentTabId = tabId;
    }
    Iterator<BaseWebPageContentProxy> iterator = currentQueue.iterator();
    while (iterator.hasNext()) {
      BaseWebPageContentProxy temp = iterator.next();
      if (temp != null) {
        String url = temp.getPageUrl();
        if (url != null && url.equals(proxy.getPageUrl())) {
          LogUtil.i("WebPageProxy|PreloadQueue", "check: in mProxyQueue, remove, it is " + temp +
              ", url is " + temp.getPageUrl());
          iterator.remove();
        }
      }
    }
  }

  // 删除当前队列中与所选proxy的url相同的proxy
  public void remove(BaseWebPageContentProxy proxy) {
    // Works only on the current tab's list; a proxy queued under another tab stays queued.
    if (proxy == null
        || currentQueue == null
        || currentQueue.isEmpty()) {
      return;
    }
    Iterator<BaseWebPageContentProxy> iterator = currentQueue.iterator();
    while (iterator.hasNext()) {
      BaseWebPageContentProxy temp = iterator.next();
      if (temp != null) {
        String url = temp.getPageUrl();
        if (url != null && url.equals(proxy.getPageUrl())) {
          LogUtil.i("WebPageProxy|PreloadQueue", "remove: in mProxyQueue, is " + temp + ", url is " +
              temp.getPageUrl());
          iterator.remove();
        }
      }
    }
  }

  /**
   * 重置预加载任务：移除已post的任务，队列不为空时重新post
   */
  void resetTasks() {
    // Expects currentQueue to have been set by offer or setCurrentTab beforehand.
    ThreadCenter.removeUITask(PreloadQueue.this, preloadTask);
    if (currentQueue.size() > 0) {
      LogUtil.i("WebPageProxy|PreloadQueue", "resetHandler: post a delay task");
      ThreadCenter.postDelayedUITask(this, preloadTask, 4 * 1000);
    }
  }

  // 停止预加载，移除所有已post的任务
  public void pauseQueue() {
    paused = true;
    // Clears every task posted under this key, the preload task included.
    ThreadCenter.clear(this);
  }

  /**
   * 设置主页面的Tab中当前所在的Tab
   */
  public void setCurrentTab(int tabId) {
    // Switching tabs cancels the pending load and restarts the 4 second delay on the new tab's
    // list, so loading does not continue on the list of the tab just left.
    ThreadCenter.removeUITask(this, preloadTask);
    currentTabId = tabId;
    currentQueue = queuesByTab.get(tabId);
    if (currentQueue == null) {
      currentQueue = new ArrayList<>();
      queuesByTab.put(tabId, currentQueue);
    }
    if (currentQueue.size() > 0) {
      LogUtil.i("WebPageProxy|PreloadQueue", "setCurrent: post a delay task");
      ThreadCenter.postDelayedUITask(this, preloadTask, 4 * 1000);
    }
  }

  private void enqueue(BaseWebPageContentProxy proxy) {
    LogUtil.i("WebPageProxy|PreloadQueue",
        "offer: mQueue size is " + currentQueue.size() + ", tab id is " + proxy.getTabId() + ", " +
            "url is " + proxy.getPageUrl());
    currentQueue.add(proxy);
  }
}
