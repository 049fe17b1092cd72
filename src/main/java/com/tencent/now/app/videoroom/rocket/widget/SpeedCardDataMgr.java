/*
 * Base for the rocket list data source. Subclasses supply loading and the cache, and this class
 * turns page requests into LoadRocketEvent posts through EventCenter. Results go back to the
 * RefreshListener registered for each page position. Page 0 posts events with first argument 1,
 * and page 1 posts events with first argument 0. arrangeRockets reorders a list in place so that
 * the rocket now in use comes first.
 */
package com.tencent.now.app.videoroom.rocket.widget;

import android.util.SparseArray;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.videoroom.rocket.entity.Rocket;
import com.tencent.now.app.videoroom.rocket.entity.RocketCache;
import com.tencent.now.app.videoroom.rocket.event.LoadRocketEvent;

import java.util.List;

public abstract class SpeedCardDataMgr {


  /**
   * 加载火箭数据
   * @param isRefresh 是否为刷新
   */
  public abstract List<Rocket> loadRockets(boolean isRefresh);

  public abstract RocketCache getRocketCache();

  public interface RefreshListener{
    void onRefresh(boolean isSucc, List<Rocket> newRockets, int errCode);
    void onLoadMore(boolean isSucc, List<Rocket> newRockets, int errCode);
  }

  /**
   * One listener per page position; registering a position again replaces the earlier listener.
   */
  private SparseArray<RefreshListener> refreshListeners = new SparseArray<>();

  public void registerRefreshListener(int position, RefreshListener listener){
    if(refreshListeners.get(position) != null){
      refreshListeners.remove(position);
    }
    refreshListeners.put(position,listener);
  }

  public void clearListeners(){
    refreshListeners.clear();
  }

  /**
   * 通知卡片刷新数据
   */
  public void refreshAll(){
    LogUtil.i("SpeedCardDataMgr", "refreshAll");
    // One event, with first argument 2, offset 0 and a third argument true, covers every page
    // instead of one post per position.
    EventCenter.post(new LoadRocketEvent(2,0, true));
  }

  /**
   * 按页面请求刷新数据
   */
  public void refreshData(int pos){
    LogUtil.i("SpeedCardDataMgr", "refreshData");
    // Positions other than 0 and 1 post nothing; the same holds in loadMoreData.
    switch (pos){
      case 0:
        EventCenter.post(new LoadRocketEvent(1,0));
        break;
      case 1:
        EventCenter.post(new LoadRocketEvent(0,0));
        break;
    }
  }

  /**
   * 按页面加载更多数据
   */
  public void loadMoreData(int pos, int nextOffset){
    LogUtil.i("SpeedCardDataMgr", "loadMoreData");
    switch (pos){
      case 0:
        EventCenter.post(new LoadRocketEvent(1,nextOffset));
        break;
      case 1:
        EventCenter.post(new LoadRocketEvent(0,nextOffset));
        break;
    }
  }

  /**
   * 将正在使用的火箭放在列表的最前面
   */
  public void arrangeRockets(List<Rocket> rockets, RocketCache rocketCache){
    if(rockets == null || rockets.size() == 0){
      return;
    }
    int size = rockets.size();
    int cardId = rocketCache.getActiveRocketId();
    boolean orderSync = false;
    if(cardId != -1){
      if(size > 0 && rockets.get(0).state == 2){
        LogUtil.e("SpeedCardDataMgr", "mList is OK, d'ont modify");
        return;
      }

      // 寻找列表中有没有存在这个id
      for(int i = 0; i < size; i++){
        Rocket usingRocket = rockets.get(i);
        if(usingRocket.rocketId == cardId){
          usingRocket.state = 2;
          rockets.remove(i);
          rockets.add(0, usingRocket);
          orderSync = true;
          break;
        }
      }

      // 在已使用列表中没找有拿缓存中的去匹配,缓存不存在就不用处理
      if(!orderSync && !rocketCache.isStale()){
        Rocket usingRocket = rocketCache.rocket;
        usingRocket.state = 2;
        rockets.add(0, usingRocket);
      }
    }else{
      // With no rocket in use, a leading state-2 entry that matches the cached rocket is dropped
      // because its countdown has ended.
      Rocket firstRocket = rockets.get(0);
      if(firstRocket != null && rocketCache != null && rocketCache.rocket != null && size > 0 && firstRocket.state == 2
              && firstRocket.rocketId == rocketCache.rocket.rocketId){
        LogUtil.e("SpeedCardDataMgr", "countdown is over, data is update, modify it");
        rockets.remove(0);
      }
    }

  }

  /**
   * Does nothing when no listener is registered for pos; notifyLoadMore behaves the same way.
   */
  public void notifyRefresh(boolean isSucc, List<Rocket> newRockets, int pos, int errCode){
    if(refreshListeners.get(pos) != null){
      refreshListeners.get(pos).onRefresh(isSucc, newRockets, errCode);
    }
  }
  public void notifyLoadMore(boolean isSucc, List<Rocket> newRockets, int pos, int errCode){
    if(refreshListeners.get(pos) != null){
      refreshListeners.get(pos).onLoadMore(isSucc, newRockets, errCode);
    }
  }
}
