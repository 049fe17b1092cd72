/*
 * Runtime component that holds ItemDataBean objects by string key in a LimitCacheMap of 25
 * entries, so the 26th distinct key evicts the oldest one. The cache is emptied in onDestroy.
 */
package com.tencent.now.framework.feedsreport.data;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;

/**
 * @deprecated 废弃
 *
 */
@Deprecated
public class ItemDataCache implements RuntimeComponent {
  public static ItemDataCache get(){
    return AppRuntime.getComponent(ItemDataCache.class);
  }
  private LimitCacheMap<String, ItemDataBean> cache = new LimitCacheMap<>(25);
  @Override
  public void onCreate(Context context) {

  }

  @Override
  public void onDestroy() {
    cache.clear();
  }

  public void put(String key, ItemDataBean data) {
    cache.put(key, data);
  }


  public ItemDataBean get(String key) {
    return cache.get(key);
  }


}
