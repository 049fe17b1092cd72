/*
 * Tracks head-image loads for the room user bar and the rank queue. Each URL that completes, fails
 * or is cancelled is removed from the shared pending list, and a failed URL also removes the
 * matching bar user from the rank list. All three lists are held through weak references, so each
 * callback first checks that a list is still reachable and skips it if not.
 */
package com.tencent.now.app.videoroom.logic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播间用户列表及等级队列头像加载listener
 */
public class RoomUsersBarImageLoadingListener implements ImageLoadingListener
{
  WeakReference<List<String>> pendingUrls = null;
  WeakReference<ArrayList<User>> barUsers = null;
  WeakReference<ArrayList<User>> rankUsers = null;

  public RoomUsersBarImageLoadingListener(WeakReference<List<String>> pendingUrls, WeakReference<ArrayList<User>> barUsers, WeakReference<ArrayList<User>> rankUsers)
  {

    this.pendingUrls = pendingUrls;
    this.barUsers = barUsers;
    this.rankUsers = rankUsers;
  }

  public void onLoadingStarted(String paramString, View paramView)
  {
  }

  /**
   * Builds each bar user's head URL the same way as the adapter: the head URL if set, else the
   * head key at size 80. It stops at the first match whether or not the rank list is still
   * reachable. A URL that matches no bar user changes nothing beyond the pending list.
   */
  public void onLoadingFailed(String url, View paramView, FailReason reason) {
    if ((this.pendingUrls != null) && (this.pendingUrls.get() != null)) {
      this.pendingUrls.get().remove(url);
    }

    if ((this.barUsers != null) && (this.barUsers.get() != null)) {
      Iterator iterator = this.barUsers.get().iterator();
      while (iterator.hasNext()) {
        User user = (User)iterator.next();
        String headUrl;
        if (!TextUtils.isEmpty(user.getHeadUrlSafe())) {
          headUrl = user.getHeadUrlSafe();
        }
        else {
          headUrl = UrlConfig.getHeadUrl(user.headKey, 80);
        }

        if (url.equals(headUrl)) {
          // 只处理第一个头像地址匹配的用户
          if ((this.rankUsers != null) && (this.rankUsers.get() != null)) {
            this.rankUsers.get().remove(user);
            Log.e("ImageLoad", "loadImage failed:" + url);
          }
          return;
        }
      }
    }
  }

  public void onLoadingComplete(String url, View paramView, Bitmap paramBitmap)
  {
    if ((this.pendingUrls != null) && (this.pendingUrls.get() != null)) {
      this.pendingUrls.get().remove(url);
    }
    Log.e("ImageLoad", "loadImage complete:" + url);
  }

  public void onLoadingCancelled(String url, View paramView)
  {
    if ((this.pendingUrls != null) && (this.pendingUrls.get() != null)) {
      this.pendingUrls.get().remove(url);
    }
    Log.e("ImageLoad", "loadImage cancelled:" + url);
  }
}
