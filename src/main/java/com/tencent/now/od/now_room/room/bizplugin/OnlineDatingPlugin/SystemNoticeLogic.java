/*
 * Listens for admin operation pushes on the room's CS channel and turns seat-move operations into
 * user feedback. Each push is parsed as an AdminOperationPush; for the seat-move type, a full
 * message is posted to the EventCenter as an ODSeatChangeEvent, and if the current user is the
 * moved user or the admin, a toast with a truncated nickname is shown. Toasts are throttled
 * through a main-looper Handler, whose pending posts are cleared in unInit along with the push
 * listener.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.component.core.event.EventCenter;
import com.tencent.jungle.videohub.proto.nano.AdminOperationPush;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.Event.ODSeatChangeEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.qui.NowQQToast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统公告接收，包括管理员的操作
 */
public class SystemNoticeLogic extends BaseRoomLogic {
    private Logger logger = LoggerFactory.getLogger(SystemNoticeLogic.class.getSimpleName());

    /**
     * Bound to the main looper so delayed toasts run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A value of -1 means there is no reference time; showToast sets it on a first toast and
     * resets it to -1 after any other call.
     */
    private long lastToastTime = -1; // 最后一次显示toast的时间

    /**
     * Nicknames longer than this many chars are cut before they appear in toasts.
     */
    private int maxNicknameLength = 7;

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        logger.info("SystemNoticeLogic init ...");
        // The same push id must be used here and in unInit, or removal will not find this
        // listener.
        ODCSChannel.addPushListener(10935, syncProcessListener);
    }

    @Override
    public void unInit() {
        super.unInit();
        logger.info("SystemNoticeLogic unInit ...");
        ODCSChannel.removePushListener(10935, syncProcessListener);
        // Drops any delayed toast still queued so it cannot appear after the logic is torn down.
        handler.removeCallbacksAndMessages(null);
    }

    protected final SyncProcessUIPushListener syncProcessListener = new SyncProcessUIPushListener() {
        @Override
        public void onPush(byte[] result) {
            logger.info("SystemNoticeLogic Receive ...");

            AdminOperationPush adminOperationPush;
            try {
                // Malformed bytes are printed and the push is dropped, with no event or toast.
                adminOperationPush = AdminOperationPush.parseFrom(result);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
                return;
            }
            logger.info("SystemNoticeLogic Receive admin:{} ," +
                            "id- {} move uid:{} ," +
                            "id- {}"
                            + " to {}"
                    , adminOperationPush.adminUidNick, adminOperationPush.adminUid, adminOperationPush.uidNick,
                    adminOperationPush.uid, adminOperationPush.toSeatOrder);

            // 目前只关注移动座位的通知
            if (adminOperationPush.opType == 9) {
                // Null nicknames become empty strings so the messages never read null and the
                // length calls in the logs below cannot throw.
                if(adminOperationPush.adminUidNick == null){
                    adminOperationPush.adminUidNick = "";
                }
                if(adminOperationPush.uidNick == null){
                    adminOperationPush.uidNick = "";
                }

                String message = "管理员 " + adminOperationPush.adminUidNick +
                        " 将 " + adminOperationPush.uidNick + " 换到" + adminOperationPush.toSeatOrder + "号座位";

                // The event carries the untruncated nicknames; only the toast text below is
                // shortened.
                ODSeatChangeEvent event = new ODSeatChangeEvent();
                event.content = message;
                EventCenter.post(event);

                // 如果是被移动者收到通知
                if (adminOperationPush.uid == ODCore.getCurrentUin()) {
                    // If the current user is both the moved user and the admin, this branch wins
                    // and the admin branch is skipped.
                    logger.info("before adminUidNick: {} len: {}", adminOperationPush.adminUidNick,
                            adminOperationPush.adminUidNick.length());
                    adminOperationPush.adminUidNick = truncateNickname(adminOperationPush.adminUidNick);
                    logger.info("after  adminUidNick: {} len: {}", adminOperationPush.adminUidNick,
                            adminOperationPush.adminUidNick.length());

                    String tips = "管理员 " + adminOperationPush.adminUidNick +
                            " 将你更换到" + adminOperationPush.toSeatOrder + "号座位";
                    showToast(tips);
                }
                // 如果是管理员收到通知
                else if (adminOperationPush.adminUid == ODCore.getCurrentUin()) {
                    logger.info("before uidNick: {} len: {}", adminOperationPush.uidNick, adminOperationPush.uidNick
                            .length());
                    adminOperationPush.uidNick = truncateNickname(adminOperationPush.uidNick);
                    logger.info("after  uidNick: {} len: {}", adminOperationPush.uidNick, adminOperationPush.uidNick
                            .length());

                    String tips = "你将 " + adminOperationPush.uidNick + " 换到" + adminOperationPush.toSeatOrder +
                            "号座位";
                    showToast(tips);
                }
            }

        }
    };

    /**
     * Keeps at most maxNicknameLength chars and appends "..."; a 10-char name becomes its first 7
     * chars plus "...", while a 7-char name is returned unchanged.
     */
    private String truncateNickname(String nickname){
        if(nickname.length() > maxNicknameLength){
            nickname = nickname.substring(0, maxNicknameLength) + "...";
        }
        return nickname;
    }

    private void showToast(final String message) {
        // 如果当前没有弹出过Toast的，则弹出
        if (lastToastTime == -1) {
            // Taken on the first call, or on the first call after a reset: the toast shows at once
            // and its time is recorded.
            lastToastTime = System.currentTimeMillis();
            NowQQToast.makeText(AppRuntime.getContext(), 0, message, 1).show();
        } else {
            // 间隔超过3s，则弹出toast
            if (System.currentTimeMillis() - lastToastTime > 3000) {
                NowQQToast.makeText(AppRuntime.getContext(), 0, message, 1).show();
            } else {
                // 否则，清空之前所有event，然后延迟3秒
                handler.removeCallbacksAndMessages(null);
                // Clearing first leaves at most one queued toast, holding the latest message, and
                // it appears 3000 ms after this call.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NowQQToast.makeText(AppRuntime.getContext(), 0, message, 1).show();
                    }
                }, 3000);
            }
            // The time is reset after both the immediate and the delayed case, so the next call
            // takes the first branch: with a toast at 0 ms, a call at 1000 ms is queued for 4000
            // ms and a call at 1500 ms shows at once.
            lastToastTime = -1;
        }
    }
}
