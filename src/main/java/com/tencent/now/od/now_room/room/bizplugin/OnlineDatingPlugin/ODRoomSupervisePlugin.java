/*
 * Adds dating-room handling on top of the base room supervise plugin. On an admin-change push it
 * runs the base handling, logs at debug level, then calls addRoomMgrResultListener on the default
 * room. A callback registered in onCreateInit reacts to admin operations pushed to the room and
 * turns some of them into toasts.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.os.Bundle;

import com.tencent.jungle.videohub.proto.nano.AdminOperationPush;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.roomsuperviseplugin.RoomSupervisePlugin;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.roommgr.stage.IRoomMgrResultListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODRoomSupervisePlugin extends RoomSupervisePlugin {

    private Logger logger = LoggerFactory.getLogger(ODRoomSupervisePlugin.class.getSimpleName());

    @Override
    public void handleAdminChange(byte[] bytes, Bundle bundle) {
        super.handleAdminChange(bytes, bundle);
        if (logger.isDebugEnabled()) {
            logger.debug("on receive admin change push");
        }
        ODRoom.getDefaultRoom().addRoomMgrResultListener((IRoomMgrResultListener) null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ODRoom.getDefaultRoom().removeRoomAdminOptCallback(adminOpCallback);
    }

    private IODRoom.RoomAdminOptCallback adminOpCallback = new IODRoom.RoomAdminOptCallback() {
        @Override
        public void onAdminOperation(AdminOperationPush push) {
            // Only opType 10 is handled, and every other operation is ignored. If the push names
            // the current user, that user sees one toast. Otherwise a different toast shows only
            // when the current user sits on a seat, and nobody else sees anything.
            if (push.opType == 10) {
                if (push.uid == ODCore.getCurrentUin()) {
                    UIUtil.showToast("您还未完成实名认证，请前往个人中心认证", false);
                } else if (StageHelper.isSelfOnSeat()){
                    UIUtil.showToast("有嘉宾未完成实名认证，已被移出游戏", false);
                }
            }
        }
    };

    @Override
    public void onCreateInit() {
        super.onCreateInit();
        // Registered here and removed in onDestroy. Keep the two paired so the room never holds a
        // callback from a destroyed plugin.
        ODRoom.getDefaultRoom().addRoomAdminOptCallback(adminOpCallback);
    }
}
