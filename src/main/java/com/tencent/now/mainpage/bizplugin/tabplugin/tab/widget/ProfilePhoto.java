/*
 * Shows the current user's avatar in a ColorfulAvatarView, plus a red point that callers toggle.
 * Views are looked up and the avatar loaded in onFinishInflate. While attached, the view listens
 * for login results, user-info queries and self-head-change notifications, and updates the avatar
 * on each. The load, bind and query paths show the default head drawable for guests. If no head
 * URL is known at load time, it registers with LiveUserManager and fills the avatar later in
 * bindUser.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.event.QueryUserInfoEvent;
import com.tencent.hy.common.event.SelfHeadChangeEvent;
import com.tencent.hy.kernel.account.LiveUserManager;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.framework.login.LoginEvent;
import com.tencent.now.mainpage.R;

public class ProfilePhoto extends FrameLayout {
    ColorfulAvatarView avatar;
    View redPoint;
    private Eventor eventor = new Eventor();

    public ProfilePhoto(Context context) {
        super(context);
    }

    public ProfilePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates view_profile_photo, whose avatar_view and red_point
        // children onFinishInflate looks up.
        LayoutInflater.from(context).inflate(R.layout.view_profile_photo, this, true);
    }

    public ProfilePhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Takes the URL straight from the event, with no guest check.
     */
    private Subscriber<SelfHeadChangeEvent> selfHeadListener = event -> {
        // 头像更换 通知显示
        avatar.setData(event.headUrl);
        invalidate();
    };
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        avatar = (ColorfulAvatarView) findViewById(R.id.avatar_view);
        redPoint = findViewById(R.id.red_point);
        // Runs after the children are found, because loadProfile writes to avatar.
        loadProfile();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with onDetachedFromWindow, which removes every Eventor handler and unsubscribes,
        // so these listeners fire only while the view is attached.
        eventor.addOnEvent(loginListener);
        eventor.addOnEvent(queryUserListener);
        NotificationCenter.getInstance().subscribe(SelfHeadChangeEvent.class, selfHeadListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventor != null) {
            eventor.removeAll();
        }
        NotificationCenter.getInstance().unsubscribe(SelfHeadChangeEvent.class, selfHeadListener);
    }

    private OnEvent<LoginEvent> loginListener = new OnEvent<LoginEvent>() {
        @Override
        public void onRecv(LoginEvent loginEvent) {
            onLoginEvent(loginEvent);
        }
        public void onLoginEvent(LoginEvent loginEvent) {
            // A failed login leaves the avatar unchanged.
            if (loginEvent.success) {
                avatar.setData(UserManager.getInstance().getCurrentUser().headUrl);
                invalidate();
            }
        }
    };

    private OnEvent<QueryUserInfoEvent> queryUserListener = new OnEvent<QueryUserInfoEvent>() {
        @Override
        public void onRecv(QueryUserInfoEvent queryUserInfoEvent) {
            onQueryUserInfo(queryUserInfoEvent);
        }
        public void onQueryUserInfo(QueryUserInfoEvent queryUserInfoEvent) {
            // A guest gets the bundled default head image, whatever URL the user record holds.
            if (AppRuntime.getLoginManager().isGuest()) {
                avatar.setData(R.drawable.default_head_img);
            } else {
                avatar.setData(UserManager.getInstance().getCurrentUser().headUrl);
            }
            invalidate();
        }
    };

    public void showRedPoint() {
        redPoint.setVisibility(VISIBLE);
    }

    public void hideRedPoint() {
        redPoint.setVisibility(GONE);
    }

    /**
     * 加载个人头像
     */
    public void loadProfile() {
        // getCurrentUser() is dereferenced directly, so a current user must exist at this point.
        String url = UserManager.getInstance().getCurrentUser().headUrl;
        if (TextUtils.isEmpty(url)) {
            LogUtil.i("loadProfile", "loadProfile: error");
            // With an empty URL the avatar stays as it is until LiveUserManager calls bindUser.
            LiveUserManager.registerObserver(this::bindUser);
        } else {
            LogUtil.i("loadProfile", "url: " + url);
            if (AppRuntime.getLoginManager().isGuest()) {
                avatar.setData(R.drawable.default_head_img);
            } else {
                avatar.setData(url);
            }
        }
    }

    public void bindUser(User user) {
        // user must be non-null, because headUrl is read for the log before the guest check.
        LogUtil.i("loadProfile", "parseUser: " + user.headUrl);
        if (AppRuntime.getLoginManager().isGuest()) {
            avatar.setData(R.drawable.default_head_img);
        } else {
            avatar.setData(user.headUrl);
        }
    }
}
