/*
 * Fills a container's avatar and name views for a user. Cached data is shown at once, then a
 * request to UserManager refreshes it. boundUid makes sure only the reply for the most recently
 * bound user fills the views.
 */
package com.tencent.now.od.ui.common.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.kernel.usermgr.IODUserMgr;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;
import com.tencent.now.od.ui.R;

/**
 * 把用户的头像和昵称填到容器里的 biz_od_ui_user_avatar / biz_od_ui_user_name 上。
 * 信息先取缓存，再按需向后台请求；同一个容器换绑了别的用户后，迟到的旧结果不再填。
 */
public class ODUserSetter {

  /**
   * One setter serves one container. For example, bind 1001 and then 1002: a late reply for 1001
   * fails the boundUid check and is dropped.
   */
  private long boundUid;

  public void bindUser(final long uid, final ViewGroup container, boolean forceRefresh) {
    boundUid = uid;
    IODUser cached = UserManager.getInstance().getUser(uid, false);
    if (cached != null) {
      fill(container, cached);
    }
    UserManager.getInstance().requestUser(uid, new IODUserMgr.OnGotUserListener() {
      @Override
      public void onGotUser(int errorCode, IODUser user) {
        if (errorCode == 0 && user != null && boundUid == uid) {
          fill(container, user);
        }
      }
    }, forceRefresh);
  }

  private void fill(ViewGroup container, IODUser user) {
    View name = container.findViewById(R.id.biz_od_ui_user_name);
    if (name instanceof TextView) {
      ((TextView) name).setText(user.getName());
    }
    View avatar = container.findViewById(R.id.biz_od_ui_user_avatar);
    // Without an avatar URL the previous image stays in place.
    if (avatar instanceof ImageView && user.getAvatar() != null) {
      ImageLoader.getInstance().displayImage(user.getAvatar(), (ImageView) avatar);
    }
  }
}
