package com.tencent.now.app.misc;

import com.tencent.now.framework.report.ReportTask;

/**
 * Reports of the anchor-side views: a viewer entering an anchor's room, a profile page viewed.
 */
public class AnchorNewReportUtil {

    public static void reportEnterRoom(long anchorUid, long roomId) {
        new ReportTask().setModule("anchor_new").setAction("enter_room").put("anchor", anchorUid).put("roomid", roomId).send();
    }

    public static void reportProfileView(long uin) {
        new ReportTask().setModule("anchor_new").setAction("profile_view").put("anchor", uin).send();
    }
}
