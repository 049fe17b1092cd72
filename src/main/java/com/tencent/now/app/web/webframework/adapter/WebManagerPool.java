/*
 * Keeps preloaded PreloadWebManager instances keyed by PreLoadConfig.webName, as a runtime
 * component whose map exists from onCreate until onDestroy. preload builds a manager, starts its
 * URL and stores it, releasing any manager it replaces under the same name. getPreloadManager
 * hands a stored manager out and removes it from the pool, so a preloaded manager goes to one
 * caller; with no match it builds a new one. onDestroy releases the stored managers and empties
 * the map.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * 预加载 WebManager 的缓存池, 以 webName 为 key 保存
 */
public class WebManagerPool implements RuntimeComponent
{

  private HashMap<String, PreloadWebManager> managers;

  @Override
  public void onCreate(Context context)
  {
    managers = new HashMap<>();
  }

  @Override
  public void onDestroy()
  {
    try
    {
      if (managers != null && managers.size() > 0)
      {
        // Each non-null manager is released before the map is cleared.
        for (Map.Entry<String, PreloadWebManager> stringPreloadWebManagerEntry : managers.entrySet())
        {
          PreloadWebManager preloadWebManager = stringPreloadWebManagerEntry.getValue();
          if (preloadWebManager != null)
          {
            preloadWebManager.release();
          }
        }
        managers.clear();
      }
    }
    catch (Exception e)
    {
      LogUtil.i("WebManagerPool", "clear: e is " + e);
    }
  }

  /**
   * @param url          加载路径
   * @param preLoadCache 预加载配置
   */
  public synchronized void preload(String url, PreLoadConfig preLoadCache)
  {
    // A missing config, name or url leaves the pool unchanged.
    if (preLoadCache == null || preLoadCache.webName == null || url == null)
    {
      return;
    }
    // Each preload gets its own BaseJSModuleRegistry, and its URL starts loading before the
    // manager is stored.
    PreloadWebManager preloadWebManager = new PreloadWebManager(new BaseJSModuleRegistry(), preLoadCache);
    preloadWebManager.preloadUrl(url);
    // put returns the manager it replaced, which is released; preloading "live" twice leaves only
    // the second manager running.
    PreloadWebManager previous = managers.put(preLoadCache.webName, preloadWebManager);
    if (previous != null)
    {
      previous.release();
    }

  }


  public PreloadWebManager getPreloadManager(PreLoadConfig preloadCache)
  {

    PreloadWebManager preloadWebManager;
    // 没有预加载
    if (preloadCache == null || preloadCache.webName == null)
    {
      // Without a name the manager cannot be pooled, so a new one is built for this caller.
      preloadWebManager = new PreloadWebManager(new BaseJSModuleRegistry(), preloadCache);
    }
    else
    {
      // Take-once: the stored manager is removed, so a second call with the same name gets a fresh
      // manager.
      if ((preloadWebManager = managers.get(preloadCache.webName)) != null)
      {
        managers.remove(preloadCache.webName);
      }
      else
      {
        preloadWebManager = new PreloadWebManager(new BaseJSModuleRegistry(), preloadCache);
      }
    }
    return preloadWebManager;
  }

  public void removePreloadWebManager(PreLoadConfig preLoadConfig)
  {
    // Nothing to do for a null config or name, or for a map that is empty or not yet created.
    if ((preLoadConfig == null) || (preLoadConfig.webName == null) || (managers == null) || (managers.size() < 1))
    {
      return;
    }
    managers.remove(preLoadConfig.webName);
  }

}
