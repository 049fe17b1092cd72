/*
 * Keeps a process-wide cache of downloaded avatar bitmaps keyed by the image loader's URI string,
 * filled from the completion callback of the shared image loading listener. Entries carry the time
 * they were last stored, and each insertion first removes every entry older than 100 seconds. Both
 * cache methods are synchronized on the single instance, so insertion and purging never
 * interleave.
 */
package com.tencent.now.app.videoroom.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 头像缓存池
 */

public class UsersBarHeadPool
{
  public static String TAG = UsersBarHeadPool.class.getName();
  /**
   * Lazily created singleton; getInstance uses double-checked locking on the class object so that
   * concurrent first calls create only one pool.
   */
  private static UsersBarHeadPool instance;

  /**
   * Maps the loaded image URI to its bitmap and store time; only addHead and clearTimeoutHeads
   * change it.
   */
  HashMap<String, CachedHead> bitmapMap = new HashMap<String, CachedHead>();

  class CachedHead
  {
    public long timestamp;
    public Bitmap bitmap;
  }

  public static UsersBarHeadPool getInstance()
  {
    if(instance == null)
    {
      synchronized (UsersBarHeadPool.class)
      {
        if(instance == null)
        {
          instance = new UsersBarHeadPool();
        }
      }
    }
    return instance;
  }

  /**
   * Purges stale entries before storing, then reuses an existing entry for the same key, so a
   * repeated load replaces the bitmap and refreshes the timestamp instead of adding a second
   * entry.
   */
  private synchronized void addHead(String s, Bitmap bitmap)
  {
    clearTimeoutHeads();
    if(!bitmapMap.containsKey(s))
    {
      bitmapMap.put(s, new CachedHead());
    }
    CachedHead cachedHead = bitmapMap.get(s);
    cachedHead.bitmap = bitmap;
    cachedHead.timestamp = System.currentTimeMillis();
    LogUtil.d(TAG, "addHead: mBitmapHashMap size=" + bitmapMap.size(), new Object[0]);
  }
  /**
   * Keys are collected first and removed after the scan because removing from the HashMap while
   * iterating its key set would throw ConcurrentModificationException. An entry stored at 1000 ms
   * is removed at 101001 ms (age 100001 > 100000) but kept at 101000 ms.
   */
  private synchronized void clearTimeoutHeads()
  {
    long l = System.currentTimeMillis();
    ArrayList<String> arrayList = new ArrayList<String>();
    Iterator<String> iterator = bitmapMap.keySet().iterator();
    while(iterator.hasNext())
    {
      String key = iterator.next();
      CachedHead cachedHead = bitmapMap.get(key);
      if(l - cachedHead.timestamp > 100000L)
      {
        arrayList.add(key);
        LogUtil.d(TAG, "clearTimeoutHead: ts=" + cachedHead.timestamp, new Object[0]);
      }
    }
    for(String o : arrayList)
    {
      bitmapMap.remove(o);
    }
  }

  /**
   * Only successful loads reach the cache; failures are just logged, and started or cancelled
   * events are ignored.
   */
  ImageLoadingListener imageLoadingListener = new ImageLoadingListener()
  {
    @Override
    public void onLoadingStarted(String s, View v)
    {

    }

    @Override
    public void onLoadingFailed(String s, View v, FailReason reason)
    {
      LogUtil.d(TAG, "onLoadingFailed: s=" + s, new Object[0]);
    }

    @Override
    public void onLoadingComplete(String s, View v, Bitmap loadedImage)
    {
      LogUtil.d(TAG, "onLoadingComplete: s=" + s, new Object[0]);
      // Stores into the singleton rather than the enclosing instance, so loads reported through
      // any pool's listener end up in the same cache.
      getInstance().addHead(s, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String s, View v)
    {

    }
  };
}
