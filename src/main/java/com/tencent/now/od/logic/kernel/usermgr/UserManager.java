/*
 * Keeps one process-wide cache of user objects and fetches profiles through PersonalDataManager.
 * getUser reads or creates cache entries, getSelfUser pins the entry for the logged-in account,
 * and requestUser/requestUsers either serve fresh cached entries or fetch them, write each
 * response into the cached object, then tell observers and the caller's listener. Because updates
 * land in the same object getUser hands out, holders of an IODUser see new data without
 * re-reading.
 */
package com.tencent.now.od.logic.kernel.usermgr;

import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.PersonalDataManager;
import com.tencent.now.od.logic.core.ODCore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import public_room.proto.nano.EnterRoomRsp;
import public_room.proto.nano.UserInfo;

public class UserManager implements IODUserMgr {

    private final static Logger logger = LoggerFactory.getLogger(UserManager.class);

    private static IODUserMgr instance = new UserManager();

    /**
     * No duplicate check, so an observer added twice is called twice per update.
     */
    private List<ODUserMgrObserver> observers = new LinkedList<ODUserMgrObserver>();

    /**
     * Strong reference to the current account's user, held apart from the cache so it outlives LRU
     * eviction.
     */
    private IODUser selfUser;

    //使用线程安全的lru cache
    private LruCache<Long, IODUser> userCache = new LruCache<Long, IODUser>(50);

    public static IODUserMgr getInstance() {
        return instance;
    }

    /**
     * Reads the room's self info only for logging, then forces a refetch of the current uin with
     * no listener, so the result surfaces only through observers.
     */
    @Override
    public void onEnterRoom(EnterRoomRsp rsp) {
        UserInfo selfInfo = rsp.selfInfo;
        long uid = AppRuntime.getAccountInfo().getUid();
        if (logger.isDebugEnabled()) {
            logger.debug("收到进房用户消息, uid : " + uid + " , name : " + selfInfo.name + " , hasSecondIdentity : " + selfInfo.hasSecondIdentity);
        }
        requestUser(ODCore.getCurrentUin(), null, true);
    }

    @Override
    public void reset() {

    }

    @Override
    public void clearObservers() {
        observers.clear();
    }

    @Override
    public void addObserver(ODUserMgrObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(ODUserMgrObserver observer) {
        observers.remove(observer);
    }

    /**
     * Clears selfUser when its id differs from the logged-in uid, then takes the cached or new
     * entry for that uid. Example: selfUser id 100, account now 200, selfUser cleared,
     * getUser(200, true) result becomes selfUser. Returns null when the uid is not positive.
     */
    @Override
    @Nullable
    public IODUser getSelfUser() {
        long uid = AppRuntime.getAccountInfo().getUid();
        if (selfUser == null || selfUser.getId() == uid) {
        } else {
            //用户帐号有变化，换一个用户身份
            selfUser = null;
        }
        IODUser user = getUser(uid, true);
        if (selfUser == null) {
            selfUser = user;
        }
        return selfUser;
    }

    @Nullable
    @Override
    public IODUser getUser(long userId, boolean createIfNotExist) {
        isUiThread();
        IODUser user = null;
        if (userId <= 0) {
            return user;
        }

        user = userCache.get(userId);
        if (user == null && createIfNotExist) {
            long uin = AppRuntime.getAccountInfo().getUid();
            if (userId == uin) {
                // 本人
                if (selfUser == null || selfUser.getId() != userId) {
                    selfUser = new ODUser(userId);
                }
                user = selfUser;
            } else {
                user = new ODUser(userId);
            }

            // Capacity is 50 entries; this put can evict the least recently used user, which a
            // later call recreates empty.
            userCache.put(user.getId(), user);
        }

        return user;
    }

    /**
     * Only logs a warning; getUser ignores the result and carries on.
     */
    private boolean isUiThread() {
        boolean isUiThread = (Looper.myLooper() == Looper.getMainLooper());
        if (!isUiThread && logger.isWarnEnabled()) {
            logger.warn("call not on UI Thread");
        }
        return isUiThread;
    }

    private void notifyObservers(List<Long> userIdList) {
        if (logger.isDebugEnabled()) {
            logger.debug("回调资料更新完毕, userIdList : " + userIdList);
        }
        for (ODUserMgrObserver observer : observers) {
            observer.onUsersUpdated(userIdList);
        }
    }

    @Override
    public void requestUser(long userId, final OnGotUserListener listener, boolean forceRefresh) {
        if (logger.isDebugEnabled()) {
            logger.debug("更新单人基础资料 " + userId);
        }
        if (userId <= 0) {
            if (listener != null) {
                listener.onGotUser(-1, null);
            }
            return;
        }

        if (!forceRefresh) {
            IODUser oldUser = getUser(userId, false);
            if (oldUser != null && !oldUser.needsUpdate()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("命中缓存, user : " + oldUser.toString());
                }
                if (listener != null) {
                    listener.onGotUser(0, oldUser);
                }
                return;
            }
        }

        PersonalDataManager.getInstance().requestData(1, 1, userId, 0, new PersonalDataManager.PersonalDataManagerListener() {
            @Override
            public void onPersonalInfo(boolean succeed, NewUserCenterInfo.GetPersonalInfoRsp personalPageInfoRsp) {
                IODUser user = null;
                // A user is created and filled only when the call succeeded, the response code is
                // 0 and basic info is present; observers hear of it before the listener does.
                if (succeed && personalPageInfoRsp != null && personalPageInfoRsp.err_code.get() == 0 && personalPageInfoRsp.user_basic_info.has()) {
                    user = getUser(userId, true);
                    if (user != null) {
                        user.updateBasicInfo(personalPageInfoRsp.user_basic_info);
                        user.updateDetailInfo(personalPageInfoRsp.user_detail_info);
                        if (logger.isDebugEnabled()) {
                            logger.debug("更新基础资料, user : " + user.toString());
                        }

                        List<Long> userIdList = new LinkedList<Long>();
                        userIdList.add(user.getId());
                        notifyObservers(userIdList);
                    }
                }
                if (listener != null) {
                    // The code passed on is the response's own code, or -1 when no response
                    // arrived; user stays null unless the branch above filled it.
                    listener.onGotUser(personalPageInfoRsp == null ? -1 : personalPageInfoRsp.err_code.get(), user);
                }
            }
        });
    }

    @Override
    public void requestUsers(List<Long> userIds, final OnGotUsersListener listener, boolean forceRefresh) {
        if (logger.isDebugEnabled()) {
            logger.debug("更新多人基础资料, userIds : " + userIds);
        }
        if (userIds.isEmpty()) {
            if (listener != null) {
                listener.onGotUsers(-1, new ArrayList<IODUser>());
            }
            return;
        }

        List<Long> requestIds;
        if (forceRefresh) {
            requestIds = userIds;
        } else {
            requestIds = new ArrayList<>();
            for (long userId : userIds) {
                IODUser oldUser = getUser(userId, false);
                if (oldUser == null || oldUser.needsUpdate()) {
                    requestIds.add(userId);
                }
            }
        }

        // One-element arrays let the anonymous callbacks change the shared count and error, since
        // captured locals must be effectively final.
        final int[] count = {0};
        final int[] errCode = {0};
        if (requestIds.size() > 0) {
            for (long userId : requestIds) {
                // requestIds is assigned in two branches, so this final copy is what the callback
                // can capture.
                final List<Long> finalRequestIds = requestIds;
                PersonalDataManager.getInstance().requestData(1, 1, userId, 0, new PersonalDataManager.PersonalDataManagerListener() {
                    @Override
                    public void onPersonalInfo(boolean succeed, NewUserCenterInfo.GetPersonalInfoRsp personalPageInfoRsp) {
                        count[0]++;
                        if (succeed && personalPageInfoRsp != null && personalPageInfoRsp.err_code.get() == 0 && personalPageInfoRsp.user_basic_info.has()) {
                            // The cache key comes from the response's user id, not the loop
                            // variable.
                            IODUser user = getUser(personalPageInfoRsp.user_basic_info.user_id.get(), true);
                            if (user != null) {
                                user.updateBasicInfo(personalPageInfoRsp.user_basic_info);
                                user.updateDetailInfo(personalPageInfoRsp.user_detail_info);
                                if (logger.isDebugEnabled()) {
                                    logger.debug("更新基础资料, user : " + user.toString());
                                }
                            }
                        } else {
                            // A missing response always sets -1000, even over an earlier code; a
                            // non-zero response code is kept only if no error was recorded yet.
                            if (personalPageInfoRsp == null) {
                                errCode[0] = -1000;
                            } else if ((errCode[0] == 0) && (personalPageInfoRsp.err_code.get() != 0)) {
                                errCode[0] = personalPageInfoRsp.err_code.get();
                            }
                        }

                        // Completion is counted, not matched by id: it fires when the callback
                        // count reaches the number of ids requested, and reports the whole input
                        // list.
                        if (count[0] == finalRequestIds.size()) {
                            notifyUsers(errCode[0], userIds, listener);
                            notifyObservers(userIds);
                        }
                    }
                });
            }
        } else {
            // Everything was fresh, so the listener is answered synchronously with code 0 and
            // observers are not notified.
            notifyUsers(0, userIds, listener);
        }
    }

    /**
     * Builds the result from the cache in input order; ids absent from the cache, such as failed
     * fetches, get new empty users, while ids of zero or below add null.
     */
    private void notifyUsers(int errCode, List<Long> userIds, OnGotUsersListener listener) {
        List<IODUser> users = new ArrayList<>();
        for (long userId : userIds) {
            IODUser newUser = getUser(userId, true);
            users.add(newUser);
        }

        if (listener != null) {
            listener.onGotUsers(errCode, users);
        }
    }
}
