/*
 * Turns the live SDK's mic, camera and speaker toggles into ODAVRoom.reportMicStatus calls with
 * types 1, 2 and 5. reportStatus acts only while the default room is in state 2. It finds the
 * current user's seats in the dating list's stage info. It then reports for the stage seat, the
 * public mic seat, both or neither.
 */
package com.tencent.now.od.logic.core.av.impl;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.now.od.logic.LogP0;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.kernel.roommgr.IODDatingList;
import com.tencent.now.od.logic.kernel.roommgr.IODRoom;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.waiting.SeatInfo;

import java.util.ArrayList;

/**
 * 实现Mic和摄像头上报的通知
 */
public class ODMicAndCameraStatusReporter implements ILiveRoomManager.MicAndCameraStatusReporter {
    private void reportStatus(int type, boolean open) {
        IODRoom room = ODRoom.getDefaultRoom();
        if (room.getState() != 2) {
            return;
        }

        IODDatingList datingList = room.getDatingList();

        boolean isOnStage = datingList.isSelfOnStage();
        boolean isOnMic = datingList.isDating();

        ArrayList<SeatInfo> seats = datingList.getStageInfo().getData();
        int mode = room.getMode();

        //如果在舞台上，上报舞台状态
        if (isOnStage) {
            //应该上报视频位坐标，没有就是BUG
            int seatNo = -1;
            for (SeatInfo item : seats) {
                if (item.seatType == 101 && item.uid == ODCore.getCurrentUin()) {
                    seatNo = item.seatNo;
                    break;
                }
            }
            // Each seat search throws IllegalStateException when the current user has no seat of
            // the expected type: 101 on stage, 103 on the public mic.
            if (seatNo == -1) {
                throw new IllegalStateException("编程错误");
            }
            // On stage, every type is reported in mode 2; in other modes only the camera type is.
            if (mode == 2 || type == 2) {
                LogP0.info("上报视频位相关的音视频状态 ：type:" + type);
                ODAVRoom.getInstance().reportMicStatus(type, 101, seatNo, open);
            }
        }

        //在公麦上
        if (mode == 1
                && isOnMic
                && type == 1) {
            // For example, a mic toggle in mode 1 by a user who is both on stage and on the public
            // mic skips the stage report. It is sent once, with seat type 103.
            int seatNo = -1;
            for (SeatInfo item : seats) {
                if (item.seatType == 103 && item.uid == ODCore.getCurrentUin()) {
                    seatNo = item.seatNo;
                    break;
                }
            }
            if (seatNo == -1) {
                throw new IllegalStateException("编程错误");
            }
            LogP0.info("上报音频位相关的音视频状态 ：type:" + type);
            ODAVRoom.getInstance().reportMicStatus(type, 103, seatNo, open);
        }
    }

    @Override
    public void reportMicStatus(boolean open) {
        reportStatus(1, open);
    }

    @Override
    public void reportCameraStatus(boolean open) {
        reportStatus(2, open);
    }

    @Override
    public void reportSpeakerStatus(boolean open) {
        reportStatus(5, open);
    }
}
