/*
 * Builds and sends ready-made ReportTask events, here the click on video recording.
 */
package com.tencent.now.framework.report;

import com.tencent.now.app.AppRuntime;

/**
 * 常用上报帮助类，可以在这个类里面快速创建上报工具
 */
public class CommonReportHelper {

    public CommonReportHelper() {
    }

    /**
     * 点击【录制视频】
     * @param creatorUid 房间主播UID
     * @param authorUid 点击录制的用户UID
     */
    public static void reportVideoRecord(int creatorUid, int authorUid) {
        ReportTask reportVideo = new ReportTask().setModule("video_record")
                .setAction("click_user").put("obj1", creatorUid);
        // obj2 is set only for a positive authorUid, so 0 or a negative value leaves it out.
        if (authorUid > 0) {
            reportVideo.put("obj2", authorUid);
        }
        // res2=10 and the link anchor uid (as res6) are added only inside a room whose game type
        // is 9001.
        if (AppRuntime.getComponent(RoomReportMgr.class).isInRoom() && AppRuntime.getComponent(RoomReportMgr.class).getRoomGameType() == 9001){
            reportVideo.put("res2", 10).put("res6", AppRuntime.getComponent(RoomReportMgr.class).getLinkAnchorUid());
        }
        reportVideo.send();
    }
}
