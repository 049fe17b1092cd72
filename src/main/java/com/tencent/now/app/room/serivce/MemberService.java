/*
 * Caches room users by uin and fetches missing ones in the background. getUser answers from the
 * cache; on a miss with a listener it registers that listener and calls queryUserInfo, which
 * subscribes once to BatchQueryUserInfoEvent and sends the request through the "user_service"
 * profile. A reply with result code 0 or 2 and a non-empty user list is merged into the cache, and
 * each registered listener then gets a callback on the UI thread. The subscription is dropped in
 * onDestroy, while listeners stay until removeUserInfoListener is called.
 */
package com.tencent.now.app.room.serivce;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.kernel.account.BatchQueryUserInfoEvent;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserProfile;
import com.tencent.hy.module.room.Room;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseRoomService;
import com.tencent.now.app.room.framework.RoomPluginConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.qt.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@PushAllConfigAn(value = "MemberService")
public class MemberService extends BaseRoomService {
    public interface OnUserInfoReadyListener {
        void onUserInfoReady(List<User> users);
    }

    /**
     * Cache that only grows; addNewUsers keeps entries unique by uin against what is already
     * stored.
     */
    private List<User> users = new ArrayList();
    /**
     * Listeners are kept unique by identity and notified for every accepted reply, not only for
     * the uin they asked about.
     */
    private List<OnUserInfoReadyListener> userInfoListeners = new ArrayList();
    /**
     * Makes subscribing happen once per service and lets onDestroy unsubscribe only when a
     * subscription exists.
     */
    private boolean userInfoSubscribed = false;
    private Subscriber<BatchQueryUserInfoEvent> userInfoSubscriber = new Subscriber<BatchQueryUserInfoEvent>() {
        @Override
        public void onEvent(final BatchQueryUserInfoEvent event) {
            // Replies with any other result code are ignored, so waiting listeners get no callback
            // for them.
            if ((event.resultCode == 0) || (event.resultCode == 2)) {
                // Stays registered until onDestroy, so every pending query's reply is handled.
                if (!CollectionUtils.isEmpty(event.users) && MemberService.this.userInfoSubscriber != null) {
                    MemberService.this.addNewUsers(event.users);
                    // Each callback is posted separately to the UI thread, so it runs after the
                    // cache has already been updated.
                    Iterator<OnUserInfoReadyListener> iterator = MemberService.this.userInfoListeners.iterator();
                    while (iterator.hasNext()) {
                        final OnUserInfoReadyListener listener = iterator.next();
                        ThreadCenter.postUITask(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the reply's own batch, not the whole cache.
                                listener.onUserInfoReady(event.users);
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void attachContext(RoomContext context) {
        super.attachContext(context);
    }

    @Override
    public void attachContextAt(RoomContext context, RoomPluginConfig.PLUGIN_INIT_ORDER order) {
        super.attachContextAt(context, order);
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onAudioFocusChange(boolean hasFocus) {
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onDestroy() {
        if (this.userInfoSubscribed) {
            NotificationCenter.getInstance().unsubscribe(BatchQueryUserInfoEvent.class, this.userInfoSubscriber);
            this.userInfoSubscribed = false;
        }
    }

    @Override
    public void onEnterRoom() {
    }

    @Override
    public void onEnterRoomError(int errCode, String subErr, String errMsg, String errInfo) {
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onRoomClear() {
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onSwitchRoom(int type) {
    }

    /**
     * Null is ignored, and a listener already present by reference (==, not equals) is not added
     * again.
     */
    public void addUserInfoListener(OnUserInfoReadyListener listener) {
        if (listener != null) {
            boolean isContained = false;
            Iterator<OnUserInfoReadyListener> iterator = this.userInfoListeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == listener) {
                    isContained = true;
                    break;
                }
            }
            if (!isContained) {
                this.userInfoListeners.add(listener);
            }
        }
    }

    public void removeUserInfoListener(OnUserInfoReadyListener listener) {
        // List.remove(Object) matches by equals and removes at most one entry.
        this.userInfoListeners.remove(listener);
    }

    /**
     * Returns the cached user, or null on a miss; a miss with a non-null listener starts a query
     * for that single uin. For example, a first call for uin 100 returns null and queues [100];
     * after the reply is merged, the listener fires and the next call for 100 returns the cached
     * user.
     */
    public User getUser(OnUserInfoReadyListener listener, long uin) {
        // The found flag is needed because user still holds the last entry checked after a full
        // loop with no match.
        boolean found = false;
        User user = null;
        Iterator<User> iterator = this.users.iterator();
        while (iterator.hasNext()) {
            user = iterator.next();
            if (uin == user.getUin()) {
                found = true;
                break;
            }
        }
        if (!found) {
            // 本地没有缓存时发起查询，结果通过 listener 回调
            if (listener != null) {
                long[] uins = new long[1];
                uins[0] = uin;
                addUserInfoListener(listener);
                queryUserInfo(uins);
            }
            return null;
        }
        return user;
    }

    private void addNewUsers(List<User> newUsers) {
        if (newUsers != null) {
            // Incoming users are compared against a copy of the cache made before this merge.
            ArrayList knownUsers = new ArrayList(this.users);
            Iterator<User> newIterator = newUsers.iterator();
            while (true) {
                if (!newIterator.hasNext()) {
                    return;
                }
                User newUser = newIterator.next();
                boolean found = false;
                Iterator knownIterator = knownUsers.iterator();
                while (true) {
                    if (!knownIterator.hasNext()) {
                        break;
                    }
                    // Matches by uin only; an existing entry is kept and never replaced by newer
                    // data.
                    if (newUser.getUin() != ((User) knownIterator.next()).getUin()) {
                        continue;
                    }
                    found = true;
                    break;
                }
                if (!found) {
                    this.users.add(newUser);
                }
            }
        }
    }

    private void queryUserInfo(long... uins) {
        // Stays 0 when the room context has no room.
        long roomId = 0L;
        if (uins.length > 0) {
            Room room = this.roomContext.getRoom();
            if (room != null) {
                roomId = room.roomInfo.roomId;
            }
            // If no profile is registered under this key, nothing is subscribed or sent, but a
            // listener added by getUser stays registered.
            UserProfile userProfile = (UserProfile) ProtocolContext.getInstance().get("user_service");
            if (userProfile != null) {
                // The subscription is made before the request so that the reply cannot arrive
                // while nobody is listening.
                if (!this.userInfoSubscribed) {
                    NotificationCenter.getInstance().subscribe(BatchQueryUserInfoEvent.class, this.userInfoSubscriber);
                    this.userInfoSubscribed = true;
                }
                userProfile.queryUserInfo(0, roomId, 0, uins);
            }
        }
    }
}
