/*
 * Caches the current room's topic and cover URL fetched from the server, and tells weakly held
 * listeners when the cover changes. startObserving records the uid in the first stage seat, issues
 * one room info request, and subscribes to stage changes. Each later change of that uid triggers a
 * new request. Responses with ret 0 replace the cached info, and a changed cover URL is pushed to
 * listeners. stopObserving removes the stage subscription.
 */
package com.tencent.now.od.logic.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.kernel.roommgr.IODDatingList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.seqinfo.CommonSeqData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomInfoMgr {
    private static final RoomInfoMgr instance = new RoomInfoMgr();
    private Logger logger = LoggerFactory.getLogger(RoomInfoMgr.class.getSimpleName());

    /**
     * Info from the last response with ret 0. It stays null until then, which makes getTopic
     * return an empty string.
     */
    private ilive_user_room.RoomInfo roomInfo;
    private String coverUrl = "";

    /**
     * First-seat uid seen at the last check; the stage observer compares against it to detect a
     * change of occupant.
     */
    private long lastStageId;

    /**
     * Weak references leave listeners collectable. Entries whose referent has been collected stay
     * in the list and are skipped when notifying.
     */
    private List<WeakReference<OnRoomCoverChangeListener>> coverChangeListeners = new LinkedList<WeakReference<OnRoomCoverChangeListener>>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RoomInfoMgr getInstance() {
        return instance;
    }

    private RoomInfoMgr() {

    }

    public void startObserving() {
        // 记录第一个舞台
        lastStageId = StageHelper.getFirstSeatUid();

        // 先查询一次房间信息
        requestRoomInfo(ODRoom.getDefaultRoom().getRoomId(), null);

        // Subscribing after the seat is recorded means the first stage callback compares against
        // the occupant at start time.
        ODRoom.getDefaultRoom().getDatingList().getStageInfo().addObserver(dataObserver);
    }

    public void stopObserving() {
        // The null checks let this run even when the room has no dating list or no stage info.
        IODDatingList datingList = ODRoom.getDefaultRoom().getDatingList();
        if (datingList != null) {
            if (datingList.getStageInfo() != null) {
                datingList.getStageInfo().removeObserver(dataObserver);
            }
        }
    }

    public String getTopic() {
        return roomInfo != null ? roomInfo.topic.get().toStringUtf8() : "";
    }

    public String getCoverUrl() {
        return coverUrl != null ? coverUrl : "";
    }

    /**
     * 添加房间封面变化监听
     *
     * @param listener 监听者
     */
    public void addCoverChangeListener(OnRoomCoverChangeListener listener) {
        if (listener != null) {
            boolean added = false;
            for (WeakReference<OnRoomCoverChangeListener> wrl : coverChangeListeners) {
                // Comparison is by identity: the same object is stored once, while an equal but
                // distinct object gets its own entry.
                if (wrl.get() == listener) {
                    added = true;
                    break;
                }
            }

            if (!added) {
                coverChangeListeners.add(new WeakReference<OnRoomCoverChangeListener>(listener));
            }
        }
    }

    /**
     * 去除房间封面变化监听
     *
     * @param listener 监听者
     */
    public void removeCoverChangeListener(OnRoomCoverChangeListener listener) {
        if (listener != null) {
            for (WeakReference<OnRoomCoverChangeListener> wrl : coverChangeListeners) {
                if (wrl.get() == listener) {
                    // Leaving the loop right after removing avoids continuing an iteration over a
                    // list that was just modified, which would throw
                    // ConcurrentModificationException.
                    coverChangeListeners.remove(wrl);
                    wrl.clear();
                    break;
                }
            }
        }
    }

    /**
     * 获取房间信息
     *
     * @param listener 监听回调
     */
    private void requestRoomInfo(int roomId, final OnGotInfoListener listener) {
        ilive_user_room.GetRoomInfoReq req = new ilive_user_room.GetRoomInfoReq();
        List<String> list = new ArrayList<String>();
        // Only these two attributes are requested; they are the fields read back from the
        // response.
        list.add("cover_url");
        list.add("topic");

        req.attrs.set(list);
        req.roomid.set(roomId);

        new CsTask().setCmd(0x4000).setSubCmd(6).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] result) {
                ilive_user_room.GetRoomInfoRsp rsp = new ilive_user_room.GetRoomInfoRsp();
                try {
                    rsp.mergeFrom(result);
                    if (logger.isInfoEnabled()) {
                        logger.info("GetRoomInfoRsp : {}", rsp);
                    }

                    // A non-zero ret leaves the previous roomInfo and coverUrl untouched.
                    if (rsp.ret.get() == 0) {
                        roomInfo = rsp.info;
                        final String newCoverUrl = roomInfo.cover_url.get().toStringUtf8();
                        // TextUtils.equals tolerates null and avoids notifying when the server
                        // returns the cover already cached.
                        if (!TextUtils.equals(newCoverUrl, coverUrl)) {
                            coverUrl = newCoverUrl;
                            notifyCoverChanged(coverUrl);
                        }
                    }

                    if (listener != null) {
                        // The listener gets ret in every parsed case, together with the cached
                        // values. For example, ret 3 after an earlier success delivers the old
                        // topic, the old cover and 3.
                        listener.onRoomInfoGot(getTopic(), getCoverUrl(), rsp.ret.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A response that fails to parse only prints the stack trace; the listener is
                    // not called.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                if (logger.isDebugEnabled()) {
                    logger.debug("GetRoomInfoRsp onTimeout");
                }
                if (listener != null) {
                    // A timeout reports empty strings and -1 instead of the cached values.
                    listener.onRoomInfoGot("", "", -1);
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int result, String msg) {
                if (logger.isDebugEnabled()) {
                    logger.debug("GetRoomInfoRsp onError");
                }
                if (listener != null) {
                    // On error, the transport's result code takes the place of ret.
                    listener.onRoomInfoGot("", "", result);
                }
            }
        }).send(req.toByteArray());
    }

    /**
     * 通知封面发生变化
     *
     * @param coverUrl 封面url
     */
    private void notifyCoverChanged(String coverUrl) {
        for (WeakReference<OnRoomCoverChangeListener> listener : coverChangeListeners) {
            if (listener.get() != null) {
                listener.get().onCoverChanged(coverUrl);
            }
        }
    }

    private CommonSeqData.DataObserver dataObserver = new CommonSeqData.DataObserver() {
        @Override
        public void onDataChanged() {

            if (logger.isDebugEnabled()) {
                logger.debug("notifyDataChange");
            }

            // 第一个座位上的用户变化时重新拉取房间信息, 若为自己则延迟1秒
            long firstSeatUid = StageHelper.getFirstSeatUid();
            // Example with lastStageId 0: if the seat becomes the current user, the request runs
            // after 1000 ms; if it becomes another uid, it runs at once. If the seat becomes empty
            // (0), no request is sent.
            if (lastStageId != firstSeatUid) {
                if (firstSeatUid != 0) {
                    if (firstSeatUid == ODCore.getCurrentUin()) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestRoomInfo(ODRoom.getDefaultRoom().getRoomId(), null);
                            }
                        }, 1000);
                    } else {
                        requestRoomInfo(ODRoom.getDefaultRoom().getRoomId(), null);
                    }
                }
            }

            // Updated on every callback, even when no request is sent, so the next change is
            // measured from the latest occupant.
            lastStageId = firstSeatUid;
        }
    };

    public interface OnGotInfoListener {
        /**
         * flowId carries the server ret, -1 on timeout, or the transport error result.
         */
        void onRoomInfoGot(String topic, String coverUrl, int flowId);
    }

    public interface OnRoomCoverChangeListener {
        void onCoverChanged(String coverUrl);
    }
}
