/*
 * Decides whether a follow or fans-group prompt may be shown and records each one that is shown,
 * per logged-in uid. A TriggerRecord maps each of three trigger types to a list of entries holding
 * a room id and a timestamp. It is loaded from StorageCenter as Gson JSON in the constructor and
 * written back after each recordTrigger. getTriggerType maps an event to a type, canTrigger checks
 * that type against its history, and recordTrigger appends to it. These rules need the current
 * room, so setRoomContext must be called first. Server time is used when positive, otherwise the
 * device clock.
 */
package com.tencent.now.app.videoroom.chat.publicscreen;

import com.google.gson.Gson;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导加入粉丝团帮助类
 */

public class InduceJoinFansGroupHelper {
    private static final String TAG = InduceJoinFansGroupHelper.class.getSimpleName();
    /**
     * 24 hours. Entries older than this are pruned before each canTrigger check.
     */
    private final long expireMillis = 24 * 3600 * 1000;   // 记录的过期时间
    /**
     * 5 minutes. A type may not fire again within this gap after any earlier entry of that type.
     */
    private final long windowMillis = 5 * 60 * 1000;  // 时间窗口
    private RoomContext roomContext;
    private final List<String> triggerTypes;  // 触发类型
    private TriggerRecord record;

    protected InduceJoinFansGroupHelper() {
        this.triggerTypes = new ArrayList<>(3);
        this.triggerTypes.add("follow_tip");
        this.triggerTypes.add("active_join_fans_group");
        this.triggerTypes.add("passive_join_fans_group");

        // The storage key is the uid plus a fixed suffix, so each account keeps its own history.
        String key = AppRuntime.getAccountInfo().getUid() + "";
        String preStr = StorageCenter.getString(key + "INDUCE_JOIN_FANS_GROUP", (String) null);
        if (preStr != null) {
            try {
                // A stored empty string or malformed JSON leaves record null, so a fresh record
                // replaces it below.
                if (preStr.length() > 0) {
                    Gson gson = new Gson();
                    this.record = gson.fromJson(preStr, TriggerRecord.class);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        }

        if (this.record == null) {
            this.record = new TriggerRecord();
        }
        // Writing back at once replaces the stored value with the record now in memory.
        this.saveRecord();
    }

    public boolean canTrigger(String type) {
        if (type == null || !this.triggerTypes.contains(type)) {
            return false;
        }
        // Locking on record serialises the prune, the check and recordTrigger. The field is
        // assigned only in the constructor, so the monitor object does not change.
        synchronized (this.record) {
            this.removeExpiredEntries(type);
            // At most three entries per type within 24 hours. With three live entries the answer
            // is false whatever their timing.
            if (this.record.getRecordListByType(type).size() >= 3) {
                return false;
            }

            long serverCurTime = TimeUtil.getServerCurTime();
            if (serverCurTime <= 0) {
                serverCurTime = System.currentTimeMillis();
            }
            // Any single entry can veto: one from the current main room, or one less than 5
            // minutes old. Example: entries 7 and 4 minutes old from other rooms give false
            // because of the 4-minute one; once both are over 5 minutes old the answer is true.
            // With a null roomContext, any non-empty history gives false, while an empty history
            // gives true.
            for (TriggerRecordEntry triggerRecordEntry : this.record.getRecordListByType(type)) {
                // 在当前直播间不再引导
                if (roomContext == null || triggerRecordEntry.roomId == roomContext.getMainRoomId()) {
                    return false;
                }

                // 判断间隔是否太小
                if (serverCurTime - triggerRecordEntry.timestamp < this.windowMillis) {
                    return false;
                }
            }
            return true;
        }
    }

    public void recordTrigger(String type) {
        // Nothing is stored without a room context, since the entry needs the main room id. Each
        // call writes the whole record to storage.
        if (type == null || !this.triggerTypes.contains(type) || roomContext == null) {
            return;
        }
        synchronized (this.record) {
            TriggerRecordEntry entry = new TriggerRecordEntry(roomContext.getMainRoomId());
            this.record.getRecordListByType(type).add(entry);
            this.saveRecord();
        }
    }

    public String getTriggerType(int eventId, long uId) {
        String result = null;
        // 主播自己，不用于关注相关引导
        if (roomContext == null || AppRuntime.getAccountInfo().getUid() == roomContext.getAnchorUid()) {
            return result;
        }

        // For event 9, the user's own event yields the active join type when isSpeaking is set and
        // isShielded is not. Another user's event yields follow_tip if the room is not yet
        // followed. For event 11, another user's event yields the passive join type when followed,
        // speaking and not shielded. Any other event id returns null.
        if (eventId == 9) {
            if (AppRuntime.getAccountInfo().getUid() == uId) {
                if (roomContext != null && roomContext.isSpeaking && !roomContext.isShielded) {
                    result = "active_join_fans_group";    // 当前用户自己的事件，未加入粉丝团时引导加入
                }
            } else {
                if (roomContext != null && !roomContext.isFollowed) {
                    result = "follow_tip";    // 其他用户的事件，当前用户未关注时提醒关注
                }
            }
        } else if (eventId == 11) {
            if (AppRuntime.getAccountInfo().getUid() != uId) {
                if (roomContext != null && roomContext.isFollowed && roomContext.isSpeaking && !roomContext.isShielded) {
                    result = "passive_join_fans_group";    // 已关注但未加入粉丝团时推荐加入
                }
            }
        }
        return result;
    }

    private void removeExpiredEntries(String type) {
        if (type == null || !this.triggerTypes.contains(type)) {
            return;
        }
        long serverCurTime = TimeUtil.getServerCurTime();
        if (serverCurTime <= 0) {
            serverCurTime = System.currentTimeMillis();
        }
        List<TriggerRecordEntry> removeEntryList = new ArrayList<>();
        for (TriggerRecordEntry triggerRecordEntry : this.record.getRecordListByType(type)) {
            // Only entries strictly older than 24 hours are removed, and null entries are kept.
            // Removals are collected first and applied after the loop so the list is not changed
            // while it is iterated. The pruned list reaches storage only on the next saveRecord.
            if (triggerRecordEntry != null && serverCurTime - triggerRecordEntry.timestamp > this.expireMillis) {
                removeEntryList.add(triggerRecordEntry);
            }
        }
        this.record.getRecordListByType(type).removeAll(removeEntryList);
    }

    private void saveRecord() {
        String key = AppRuntime.getAccountInfo().getUid() + "";
        Gson gson = new Gson();
        String nowStr = gson.toJson(this.record);
        StorageCenter.putString(key + "INDUCE_JOIN_FANS_GROUP", nowStr);
    }

    void setRoomContext(RoomContext context) {
        this.roomContext = context;
    }

    public static class TriggerRecordEntry implements Serializable {
        /**
         * Milliseconds from server time, or device time when server time is not positive, fixed
         * when the entry is made.
         */
        protected final long timestamp;
        protected final long roomId;

        protected TriggerRecordEntry(long roomId) {
            // 获取当前时间
            long curTime = 0;
            long serverCurTime = TimeUtil.getServerCurTime();
            if (serverCurTime <= 0) {
                curTime = System.currentTimeMillis();
            } else {
                curTime = serverCurTime;
            }
            this.roomId = roomId;
            this.timestamp = curTime;
        }
    }

    public static class TriggerRecord implements Serializable {
        /**
         * On load, Gson fills this map from the stored JSON, which may lack some type keys. The
         * getters below insert an empty list on first access, so they never return null.
         */
        private Map<String, List<TriggerRecordEntry>> triggerRecordMap;

        protected TriggerRecord() {
            this.triggerRecordMap = new HashMap<>(9);
            this.triggerRecordMap.put("follow_tip", new ArrayList<>(3));
            this.triggerRecordMap.put("active_join_fans_group", new ArrayList<>(3));
            this.triggerRecordMap.put("passive_join_fans_group", new ArrayList<>(3));
        }

        public List<TriggerRecordEntry> getFollowTipTriggerRecordList() {
            if (this.triggerRecordMap.get("follow_tip") == null) {
                this.triggerRecordMap.put("follow_tip", new ArrayList<>(3));
            }
            return this.triggerRecordMap.get("follow_tip");
        }

        public List<TriggerRecordEntry> getActiveJoinFansGroupRecordList() {
            if (this.triggerRecordMap.get("active_join_fans_group") == null) {
                this.triggerRecordMap.put("active_join_fans_group", new ArrayList<>(3));
            }
            return this.triggerRecordMap.get("active_join_fans_group");
        }

        public List<TriggerRecordEntry> getPassiveJoinFansGroupRecordList() {
            if (this.triggerRecordMap.get("passive_join_fans_group") == null) {
                this.triggerRecordMap.put("passive_join_fans_group", new ArrayList<>(3));
            }
            return this.triggerRecordMap.get("passive_join_fans_group");
        }

        /**
         * Accepts any key, not only the three known types. The helper's callers filter by
         * triggerTypes before calling it.
         */
        public List<TriggerRecordEntry> getRecordListByType(String type) {
            if (this.triggerRecordMap.get(type) == null) {
                this.triggerRecordMap.put(type, new ArrayList<>(3));
            }
            return this.triggerRecordMap.get(type);
        }
    }
}
