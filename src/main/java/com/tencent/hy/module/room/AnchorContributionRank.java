/*
 * Keeps the contribution ranking for one anchor's room. queryRankInfo fetches it by request, and
 * room push 48 delivers broadcast updates; both hand their lists to the UI thread, where they
 * replace rankList. Each real change triggers queryRankListHeadLogo, which asks for user info on
 * every entry and sets refreshing, so any list that arrives meanwhile is parked in
 * pendingRankList. onUserInfoReceived fills avatar and badge fields, notifies observers, then
 * swaps in a parked list and schedules another avatar fetch. setRoomType should be called before
 * responses arrive, because isSpecialRoomType decides whether the anchor uin must match.
 */
package com.tencent.hy.module.room;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.InBuffer;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserProfile;
import com.tencent.hy.kernel.net.MessageHandler;
import com.tencent.now.app.update.IObservable;
import com.tencent.now.app.userinfomation.logic.UserInformationHelper;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.pb.ProtocalVipRank;
import com.tencent.qt.framework.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnchorContributionRank implements ThreadCenter.HandlerKeyable, MessageHandler,
        IObservable<AnchorContributionRank.IRankObserver> {

    /**
     * Kind of change passed to onRankChanged: IN_RANK carries only the highlighted entries, while
     * UPDATE_LIST carries the whole list.
     */
    public enum EventType {
        IN_RANK,
        UPDATE_LIST,
        CLEAR_LIST;
    }

    private static final String TAG = "AnchorContributionRank";
    /**
     * The first unsigned int of a push packet must equal this, or onBroadcastRankUpdate ignores
     * the packet.
     */
    private final int cmdId = 1012;
    private long anchorUin;
    private long roomId, subRoomId;
    /**
     * Current ranking. Each update replaces it with a fresh list instead of editing it, except
     * that onUserInfoReceived writes avatar and badge fields into its entries.
     */
    private List<RankDataItem> rankList;
    /**
     * Latest list received while a user-info request is in flight; onUserInfoReceived moves it
     * into rankList and then nulls this field.
     */
    private List<RankDataItem> pendingRankList;
    /**
     * True from the start of the user-info request until its callback. While it is set, new lists
     * go to pendingRankList instead of rankList.
     */
    private boolean refreshing = false;
    /**
     * Cleared by the first response or broadcast. While it is true, a broadcast list is applied as
     * a full change without markNewItems being asked.
     */
    private boolean initialLoad = true;
    /**
     * Highest broadcast seq applied so far; a broadcast whose seq is at or below it is dropped.
     * Starting at -1 lets seq 0 through.
     */
    private long lastBroadcastSeq = -1;
    private IObservable.ObManager<IRankObserver> observers = new IObservable.ObManager<>();
    private RoomPushReceiver pushReceiver;
    /**
     * Re-runs queryRankListHeadLogo. onUserInfoReceived posts it with a 2000 ms delay after
     * swapping in a parked list.
     */
    private Runnable refreshTask;
    
    public interface IRankObserver extends IObservable.Observer {
        void onRankChanged(EventType eventType, List<RankDataItem> dataList);
    }
    public static class RankDataItem {
        public long uin;
        public String nickname;
        public String avatarUrl;
        public String headKey;
        public String badgeUrl;
        public int contribution;
        public int clientType;
        /**
         * Set by markNewItems on new entries and on a new leader; onUserInfoReceived sends these
         * entries as IN_RANK.
         */
        private boolean highlighted = false;
    }

    public AnchorContributionRank() {
        pushReceiver = new RoomPushReceiver();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                queryRankListHeadLogo();
            }
        };
        // Push 48 carries rank broadcasts; a null payload is ignored.
        pushReceiver.addListener(48, new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] data, Bundle extra) {
                LogUtil.d(TAG, "mRankUpdate : onPush cmd = %s", (byte) 48);
                if(data != null) {
                    onBroadcastRankUpdate(data);
                }
            }
        });
    }

    @Override
    public boolean addObserver(IRankObserver observer) {
        return observers.addObserver(observer);
    }

    @Override
    public boolean removeObserver(IRankObserver observer) {
        return observers.removeObserver(observer);
    }

    /**
     * ThreadCenter.clear(this) cancels every task posted with this object as key, including the
     * delayed UPDATE_LIST notice and refreshTask.
     */
    public void release() {
        observers.clear();
        ThreadCenter.clear(this);
        pushReceiver.removeAllListeners();
    }

    public List<RankDataItem> getRankList() {
        // Returns a copy, so callers cannot reorder the live list. It is null until the first
        // queryRankInfo, which sets it to an empty list.
        return rankList != null ? new ArrayList<>(rankList) : null;
    }

    /**
     * Stores the ids that responses are later checked against and empties rankList, then sends
     * sub-command 5 of command 16391. The reply goes to onRankInfoReceive, a timeout does nothing,
     * and the method always returns true.
     */
    public boolean queryRankInfo(long anchorUin, long roomId, long subRoomId) {
        this.anchorUin = anchorUin;
        this.roomId = roomId;
        this.subRoomId = subRoomId;
        rankList = new ArrayList<>();
        LogUtil.i(TAG, "queryRankInfo, anchorUin=%d, roomId=%d, subRoomId=%d", anchorUin, roomId, subRoomId);
        ProtocalVipRank.QueryVIPRankNormalNewReq req = new ProtocalVipRank.QueryVIPRankNormalNewReq();
        req.anchor_uin.set(anchorUin);
        // room_id and subroom_id are int fields, so the long ids are narrowed, and values above
        // Integer.MAX_VALUE wrap.
        req.room_id.set((int)roomId);
        req.subroom_id.set((int)subRoomId);
        ProtocalVipRank.VIPRankProto vipRankProto = new ProtocalVipRank.VIPRankProto();
        vipRankProto.query_viprank_normal_new_req.set(req);
        new CsTask()
                .setCmd(16391)
                .setSubCmd(5)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        onRankInfoReceive(bytes);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {}
                })
                .sendMessage(vipRankProto);
        return true;
    }

    /**
     * Parses the reply and builds and sorts the items in the callback itself, then applies them
     * through a task posted to the UI thread.
     */
    private void onRankInfoReceive(byte[] bytes) {
        ProtocalVipRank.VIPRankProto vipRankProtocal = null;

        try {
            vipRankProtocal = new ProtocalVipRank.VIPRankProto();
            vipRankProtocal.mergeFrom(bytes);
        } catch (Exception e) {
            LogUtil.logException(e);
            LogUtil.e(TAG,"ProtocalVipRank ParseFrom failed!");
            // A reply that cannot be parsed leaves rankList unchanged and notifies no observer.
            return;
        }

        LogUtil.i(TAG, "OnRankInfoReceive vipRankProtocal.query_viprank_normal_new_rsp = " +
                    vipRankProtocal.query_viprank_normal_new_rsp);
        LogUtil.i(TAG, "OnRankInfoReceive mAnchorUin  = " + anchorUin);
        LogUtil.i(TAG, "OnRankInfoReceive mRoomType  = " + roomType);
        LogUtil.i(TAG,
                "vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.get() =  " +
                        vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.get());

        final List<RankDataItem> items = new ArrayList<>();

        // Special room types accept any reply that has a user list. Other room types also require
        // the reply's anchor_uin to equal the queried anchorUin.
        boolean checkRoomType = false;
        if (isSpecialRoomType() == true) {
            checkRoomType = vipRankProtocal.query_viprank_normal_new_rsp != null &&
                    vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.get() != null;
        } else {
            checkRoomType = vipRankProtocal.query_viprank_normal_new_rsp != null &&
                    anchorUin == vipRankProtocal.query_viprank_normal_new_rsp.anchor_uin.get() &&
                    vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.get() != null;
        }

        if (true == checkRoomType) {
            // avatarUrl and badgeUrl stay null here; queryRankListHeadLogo fills them in later.
            for (int i = 0; i < vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.size();
                 ++i) {
                RankDataItem item = new RankDataItem();

                item.uin = vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.get(i).user_uin.get();
                item.nickname = vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.get(i).qt_name.get();
                item.contribution = vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.get(i).con_num.get();
                item.clientType = vipRankProtocal.query_viprank_normal_new_rsp.user_vip_infos.get(i).client_type.get();
                items.add(item);
            }
        }

        // Sorts by contribution, highest first. For lhs 300 and rhs 120 the comparator returns 120
        // - 300 = -180, so 300 comes first.
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareItems((RankDataItem)lhs, (RankDataItem)rhs);
            }
            public int compareItems(RankDataItem lhs, RankDataItem rhs) {
                return (rhs.contribution - lhs.contribution);
            }
        });

        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                initialLoad = false;
                // While avatars are being fetched, the new list is parked, so rankList stays the
                // list the request was built from.
                if (refreshing) {
                    if (pendingRankList != null) {
                        pendingRankList.clear();
                    }
                    pendingRankList = new ArrayList<>(items);
                } else {
                    if (rankList != null) {
                        rankList.clear();
                    }
                    rankList = new ArrayList<>(items);
                    // Observers hear of the new list only through onUserInfoReceived, once the
                    // avatars arrive.
                    queryRankListHeadLogo();
                }
            }
        });

    }

    /**
     * Reads an unsigned int cmd, skips an unsigned int and an unsigned short, then reads a
     * sub-command byte that must be 4, an unsigned short body length and a protobuf body. Returns
     * false when cmd or the sub-command differ or the body fails to parse; the push listener
     * ignores the return value.
     */
    private boolean onBroadcastRankUpdate(byte[] data) {
        final List<RankDataItem> items = new ArrayList<>();
        boolean result = false;
        try {
            InBuffer in = new InBuffer(data);
            int cmd = (int)in.readUnsignedInt();
            if (cmd != cmdId) {
                return result;
            }

            // skip header
            in.readUnsignedInt();
            in.readUnsignedShort();
            int subC = in.readUnsignedByte();

            if (4 != subC) {
                return result;
            }

            int bodyLen = in.readUnsignedShort();
            if (bodyLen > 0) {
                byte[] body = new byte[bodyLen];
                in.readBytes(body);

                ProtocalVipRank.BroadcastInfoVIPRankNoamalNew broadcastInfo = null;

                try {
                    broadcastInfo = new ProtocalVipRank.BroadcastInfoVIPRankNoamalNew();
                    broadcastInfo.mergeFrom(body);
                } catch (Exception e) {
                    LogUtil.logException(e);
                    LogUtil.e(TAG,"onBroadcastRankUpdate ParseFrom failed!");
                    return result;
                }
                boolean checkRoomType = false;

                if (null == broadcastInfo) {
                    checkRoomType = false;
                } else if (broadcastInfo.seq.has() && broadcastInfo.seq.get() <= lastBroadcastSeq) {
                    checkRoomType = false;
                }else if (isSpecialRoomType() == true) {
                    checkRoomType = broadcastInfo.user_vip_infos.get() != null;
                }else {
                    checkRoomType = broadcastInfo.anchor_uin.get() == anchorUin && broadcastInfo.user_vip_infos.get() != null;
                }
                // A filtered broadcast returns before anything is posted, so rankList is left
                // untouched.
                if (!checkRoomType) {
                    return true;
                }
                if (true == checkRoomType) {
                    // seq is recorded only for accepted broadcasts. A broadcast without seq is
                    // never dropped by the seq check.
                    if(broadcastInfo.seq.has()) {
                        lastBroadcastSeq = broadcastInfo.seq.get();
                    }
                    // The broadcast gives no client type, so clientType stays 0, and
                    // queryRankListHeadLogo later sends 0 for these entries.
                    for (int i = 0; i < broadcastInfo.user_vip_infos.size(); ++i) {
                        RankDataItem item = new RankDataItem();

                        item.uin = broadcastInfo.user_vip_infos.get(i).user_uin.get();
                        item.nickname = broadcastInfo.user_vip_infos.get(i).qt_name.get();
                        item.contribution = broadcastInfo.user_vip_infos.get(i).con_num.get();
                        items.add(item);
                    }
                }
            }
        } catch (IOException e) {
        }
        // 更新贡献排行榜
        final List<RankDataItem> list = new ArrayList<>(items);
        // A body length of 0 or an IOException still posts an empty list here. That empty list
        // takes the else branch below, so rankList becomes empty and observers get UPDATE_LIST.
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                // A list counts as a full change on the first load, or when markNewItems finds a
                // newcomer or a new leader; that path fetches avatars again. markNewItems also
                // sorts list and sets the highlighted flags.
                if (list != null && list.size() > 0 && (initialLoad || markNewItems(list)) ) {
                    if(refreshing) {
                        if(pendingRankList != null) {
                            pendingRankList.clear();
                        }
                        pendingRankList = new ArrayList<>(list);
                    }else {
                        if(rankList != null) {
                            rankList.clear();
                        }
                        rankList = new ArrayList<>(list);
                        queryRankListHeadLogo();
                    }
                } else {
                    // Same members, possibly in a new order or with new amounts: the avatars and
                    // badges already fetched are copied over by uin, and observers are told at
                    // once with no new user-info request.
                    for (RankDataItem updateItem : list) {
                        for (RankDataItem item : rankList) {
                            if (updateItem.uin == item.uin) {
                                updateItem.avatarUrl = item.avatarUrl;
                                updateItem.badgeUrl = item.badgeUrl;
                            }
                        }
                    }
                    if (rankList != null) {
                        rankList.clear();
                    }
                    rankList = new ArrayList<>(list);
                    notifyObservers(EventType.UPDATE_LIST, rankList);
                }
                initialLoad = false;
                // rankList and pendingRankList hold copies, so clearing list here does not empty
                // them.
                list.clear();
            }
        });
        return true;
    }

    /**
     * Requests user info for every rankList entry, passing uins and client types as parallel
     * arrays in rank order, with item codes 5 and 8. If the user service is missing or the list is
     * empty, nothing is sent and refreshing is left unchanged.
     */
    private void queryRankListHeadLogo() {
        LogUtil.i(TAG, "queryRankListHeadLogo");
        UserProfile userService = (UserProfile) ProtocolContext.getInstance().get("user_service");

        if( userService == null || rankList == null || rankList.size() <=0){

        }else {
            long[] uses = new long[rankList.size()];
            List<Integer> types = new ArrayList<>(rankList.size());
            for (int i = 0; i < rankList.size(); i++) {
                uses[i] = rankList.get(i).uin;
                types.add(i, rankList.get(i).clientType);
            }
            // Set before the request, so any list that arrives meanwhile is parked in
            // pendingRankList.
            refreshing = true;
            List<Integer> reqItems = new ArrayList<>();
            reqItems.add(5);
            reqItems.add(8);
            UserInformationHelper.queryUserInfo(reqItems,new UserInformationHelper.UserInfoListener() {
                @Override
                public void onUserInfoResult(int reason, final List<User> users) {
                    // A non-zero reason or null users still calls onUserInfoReceived, with null,
                    // so that refreshing is reset and any parked list is applied.
                    if(reason==0 && users!=null){
                        onUserInfoReceived(users);
                    } else {
                        onUserInfoReceived(null);
                    }
                }
            }, roomId, types, uses);

        }
    }

    /**
     * For each returned user whose uin matches an entry, writes the head key into avatarUrl and
     * the safe head URL into badgeUrl. topChanged becomes true if any returned user is in
     * rankList.
     */
    private void onUserInfoReceived(final List<User> users) {
        boolean topChanged = false;
        refreshing = false;
        if (!CollectionUtils.isEmpty(users) && rankList != null) {
            for (User user : users) {
                for (RankDataItem oldItem : rankList) {
                    if (user.getUin() == oldItem.uin) {
                        topChanged = true;
                        oldItem.avatarUrl =  user.getHeadKey();
                        oldItem.badgeUrl = user.getHeadUrlSafe();
                        break;
                    }
                }
            }
            if(topChanged) {
                List<RankDataItem>highlightedItemList = new ArrayList<>();
                for (RankDataItem oldItem : rankList) {
                    if(oldItem.highlighted) {
                        highlightedItemList.add(oldItem);
                    }
                }
                // If no entry is highlighted, the whole list goes out as UPDATE_LIST after 1500
                // ms, using a snapshot taken now. Otherwise only the highlighted entries go out at
                // once as IN_RANK, and no UPDATE_LIST is sent here.
                if(highlightedItemList.size() <=0 )
                {
                    final List<RankDataItem> list = new ArrayList<>(rankList);
                    ThreadCenter.postDelayedUITask(this, new Runnable() {
                        @Override
                        public void run() {
                            notifyObservers(EventType.UPDATE_LIST, list);
                        }
                    }, 1500);

                } else {
                    notifyObservers(EventType.IN_RANK, highlightedItemList);
                }

            }
        }
        // A list that arrived during the request replaces rankList, and refreshTask fetches its
        // avatars 2000 ms later.
        if(pendingRankList != null && pendingRankList != rankList) {
            if(rankList != null) {
                rankList.clear();
            }
            rankList = new ArrayList<>(pendingRankList);
            if(pendingRankList != null) {
                pendingRankList.clear();
                pendingRankList = null;
            }
            ThreadCenter.postDelayedUITask(this, refreshTask, 2000);
        }
    }

    /**
     * Every observer receives the same list instance, so an observer that changes the list changes
     * what later observers see.
     */
    private void notifyObservers(EventType eventType, List<RankDataItem> newRankList) {
        if(observers != null) {
            for (IRankObserver o : observers.getObservers()) {
                o.onRankChanged(eventType, newRankList);
            }
        }
    }

    /**
     * Returns true and marks the entries responsible when list needs a full refresh; if rankList
     * is empty, every entry is marked. Example: old [A,B] and new [C,A] mark C as new and again as
     * the new leader. New [B,A] marks only B, as the new leader.
     */
    private boolean markNewItems(List<RankDataItem> list) {
        boolean result = false;
        if (list == null || list.size() == 0) {
            return result;
        }
        if(rankList == null || rankList.size() == 0) {
            for (RankDataItem dataItem : list) {
                dataItem.highlighted = true;
                result = true;
            }
            return result;
        }
        // Sorts in place before the leaders are compared, so the caller's list comes back highest
        // contribution first.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareItems((RankDataItem) lhs, (RankDataItem) rhs);
            }
            public int compareItems(RankDataItem lhs, RankDataItem rhs) {
                return (rhs.contribution - lhs.contribution);
            }
        });
        for (RankDataItem dataItem : list) {
            boolean existsInOldList = false;
            for(RankDataItem oldDataItem : rankList) {
                if(dataItem.uin == (oldDataItem.uin)) {
                    existsInOldList = true;
                    break;
                }
            }
            if (!existsInOldList) {
                dataItem.highlighted = true;
                result = true;
            }
        }

        if (list.size() > 0 && list.get(0).uin != rankList.get(0).uin) {
            list.get(0).highlighted = true;
            result = true;
        }
        return result;
    }


    /**
     * Read by both response handlers. The default 0 is not one of the special types.
     */
    private int roomType;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Room types 9001, 10001 and 2001 skip the anchor uin check.
     */
    private boolean isSpecialRoomType() {
        return (roomType == 9001) ||
                (roomType == 10001) ||
                (roomType == 2001);
    }
}
