/*
 * Fetches the room's noble users in pages and reports them to one DataRcvListener. fetchFirstData
 * gets every noble uid grouped by level plus the first page of details, and collectNobleUids
 * flattens the groups into nobleUids and records each uid's level. fetchMoreData then requests
 * details for up to 50 uids after lastFetchedIndex, so it does nothing until fetchFirstData has
 * succeeded. Both paths copy stored levels onto returned users and report whether the last uid has
 * been reached.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin.data;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.noble.NobleSeat;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责获取贵族麦上用户信息
 */
public class NobleInfoDataMgr {

    /**
     * When null, fetchFirstData still replaces nobleUids, but no fetch applies levels, moves
     * lastFetchedIndex or reports a page.
     */
    private DataRcvListener listener;
    /**
     * Never cleared, so entries persist across fetchFirstData calls; a uid listed under two levels
     * keeps the level of the group earliest in the server list, because groups are walked in
     * reverse.
     */
    private ArrayMap<Long, Integer> uidLevels = new ArrayMap<>(); // 所有uid对应的贵族等级

    private long uid;
    private long roomId;
    /**
     * Null until the first successful fetchFirstData; page positions are indexes into this list.
     */
    private List<Long> nobleUids;
    /**
     * Blocks overlapping fetchMoreData requests; the receive, error and timeout callbacks each
     * reset it so a failed page can be requested again.
     */
    private boolean fetchingMore = false;
    /**
     * -1 means nothing has been delivered yet, so the next page starts at index 0.
     */
    private int lastFetchedIndex = -1;

    public NobleInfoDataMgr(long mUid, long mRoomId) {
        this.uid = mUid;
        this.roomId = mRoomId;
    }

    public void setDataRcvListener(DataRcvListener listener) {
        this.listener = listener;
    }

    public interface DataRcvListener {
        // 贵族等级等基本信息变化
        void onLevelInfoChanged(SparseArray<NobelLevelInfo> levelInfos, int totalCount);

        // 贵族用户信息获取（分页）
        void onUsersLoaded(List<NobleSeat.NobleUserInfo> users, boolean clearAll, boolean loadedAll);
    }

    /**
     * For viewType 10001 the request names the room and uses uid 1, otherwise it names the current
     * uid. Errors, timeouts and nonzero results show a toast, while a parse failure is only
     * logged.
     */
    public void fetchFirstData(final int viewType) {
        NobleSeat.FetchNobleUsersReq req = new NobleSeat.FetchNobleUsersReq();
        req.page_size.set(50);
        req.piggybacking.set(1);

        // 类型 10001 按房间拉取
        if (viewType == 10001) {
            req.uid.set(1L);
            req.roomid.set(roomId);
        } else {
            req.uid.set(uid);
        }
        new CsTask().setCmd(0x6700).setSubCmd(5).setRecvCallback(bytes -> {
            NobleSeat.FetchNobleUsersRsp rsp = new NobleSeat.FetchNobleUsersRsp();
            try {
                rsp.mergeFrom(bytes);
            } catch (InvalidProtocolBufferMicroException e) {
                LogUtil.logException("NobleSeat", e);
                return;
            }
            if (rsp.result.get() == 0) {
                nobleUids = collectNobleUids(rsp.noble_users.get());
                List<NobleSeat.NobleUserInfo> users = rsp.noble_users_info.get();
                // An empty first page still replaces nobleUids and reports level info, but
                // onUsersLoaded is not called.
                if (!users.isEmpty()) {
                    if (listener != null) {
                        applyNobleLevels(users);
                        // Progress comes from where the page's last uid sits in nobleUids, not
                        // from the page size.
                        lastFetchedIndex = indexOfLastUser(users);
                        // Example: with 120 uids, a page ending at index 49 gives 50 >= 120,
                        // false; a page ending at index 119 gives 120 >= 120, true.
                        listener.onUsersLoaded(users, true, lastFetchedIndex + 1 >= nobleUids.size());
                    }
                }
            } else {
                UIUtil.showToast("网络异常，请重新尝试", false, 0);
                LogUtil.e("NobleSeat", "fetchFirstData, code:" + rsp.result.get() + ", msg:" + rsp.errmsg.get());
            }
        }).setErrorCallback((code, msg) -> {
            LogUtil.e("NobleSeat", "fetchFirstData error :" + code + ", " + msg);
            UIUtil.showToast("网络异常，请重新尝试", false, 0);
        }).setTimeoutCallback(() -> {
            LogUtil.e("NobleSeat", "fetchFirstData timeout.");
            UIUtil.showToast("网络异常，请重新尝试", false, 0);
        }).sendMessage(req);
    }

    public void fetchMoreData() {
        int start = lastFetchedIndex + 1;
        if (nobleUids == null || start >= nobleUids.size()) {
            return;
        }
        if (fetchingMore) {
            LogUtil.i("NobleSeat", "isFetchingMore, return");
            return;
        }
        fetchingMore = true;
        // end is a count, not a bound: with 120 uids and start 100, min(20, 50) = 20, so the slice
        // is subList(100, 120).
        int end = Math.min(nobleUids.size() - start, 50);

        List<Long> uids = nobleUids.subList(start, end + start);

        NobleSeat.FetchNobleUsersInfoReq req = new NobleSeat.FetchNobleUsersInfoReq();
        req.noble_user_uids.set(uids);
        req.uid.set(uid);

        new CsTask().setCmd(0x6700).setSubCmd(6).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
                // Reset first so every return path below, including a parse failure, releases the
                // guard.
                fetchingMore = false;
                NobleSeat.FetchNobleUsersInfoRsp rsp = new NobleSeat.FetchNobleUsersInfoRsp();
                try {
                    rsp.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException("NobleSeat", e);
                    return;
                }

                if (rsp.result.get() == 0) {
                    if (listener != null) {
                        List<NobleSeat.NobleUserInfo> users = rsp.noble_users_info.get();
                        if (!users.isEmpty()) {
                            applyNobleLevels(users);
                            lastFetchedIndex = indexOfLastUser(users);
                            // clearAll false tells the listener to append this page after the rows
                            // it already shows.
                            listener.onUsersLoaded(users, false, lastFetchedIndex + 1 >= nobleUids.size());
                        }
                    }
                } else {
                    UIUtil.showToast("网络异常，请重新尝试", false, 0);
                    LogUtil.e("NobleSeat", "fetchMoreData, code:" + rsp.result.get() + ", msg:" + rsp.errmsg.get());
                }
            }
        }).setErrorCallback((code, msg) -> {
            fetchingMore = false;
            LogUtil.e("NobleSeat", "fetchMoreData error :" + code + ", " + msg);
            UIUtil.showToast("网络异常，请重新尝试", false, 0);
        }).setTimeoutCallback(() -> {
            fetchingMore = false;
            LogUtil.e("NobleSeat", "fetchMoreData timeout.");
            UIUtil.showToast("网络异常，请重新尝试", false, 0);
        }).sendMessage(req);
    }

    /**
     * Example: server groups [A with 3 uids, B with 2 uids] yield B's two uids then A's three, and
     * the listener gets a level array with both groups and a total of 5 before the list is
     * returned.
     */
    private List<Long> collectNobleUids(List<NobleSeat.NobleUsers> nobleUsers) {
        List<Long> uids = new ArrayList<>();
        SparseArray<NobelLevelInfo> levelInfos = new SparseArray<>();
        // 倒序遍历各等级
        for (int i = nobleUsers.size() - 1; i >= 0; i--) {
            NobleSeat.NobleUsers users = nobleUsers.get(i);
            List<Long> subUids = users.noble_uids.get();
            int level = users.noble_level.get();
            uids.addAll(subUids);
            for (long uid : subUids) {
                uidLevels.put(uid, level);
            }
            levelInfos.append(users.noble_level.get(), new NobelLevelInfo(users.noble_uids.size(), users.noble_icon.get()));
        }
        // notify level info get
        if (listener != null) {
            listener.onLevelInfoChanged(levelInfos, uids.size());
        }

        return uids;
    }

    /**
     * Users whose uid is not in uidLevels keep the level the server sent.
     */
    private void applyNobleLevels(@NonNull List<NobleSeat.NobleUserInfo> users) {
        for (NobleSeat.NobleUserInfo user : users) {
            Integer level = getLevel(user.uid.get());
            if (level != null) {
                user.level.set(level);
            }
        }
    }

    private Integer getLevel(long uid) {
        return uidLevels.get(uid);
    }

    /**
     * Looks up the last user's position in nobleUids; a null or empty list leaves lastFetchedIndex
     * unchanged.
     */
    private int indexOfLastUser(List<NobleSeat.NobleUserInfo> users) {
        if (users != null && !users.isEmpty()) {
            NobleSeat.NobleUserInfo lastUser = users.get(users.size() - 1);
            return nobleUids.indexOf(lastUser.uid.get());
        }
        return lastFetchedIndex;
    }

}
