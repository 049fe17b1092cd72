/*
 * A ReportTask that records one video's fields and an event code. withVideoData writes vid, the
 * mute flag as 1 or 0, page index, creation time and room id under fixed keys, and writes nothing
 * for a null item. withStatus writes the event under res6.
 */
package com.tencent.mainpageshortvideo.shortvideo.util;

import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.now.framework.report.ReportTask;

public class ShortVideoReportTask extends ReportTask {

    public ShortVideoReportTask(MainPageShortVideoData data, int event) {
        withVideoData(data).withStatus(event);
    }

    public ShortVideoReportTask(int event) {
        withStatus(event);
    }

    public ShortVideoReportTask withVideoData(MainPageShortVideoData item) {
        if (item != null) {
            put("res2", item.vid)
                    .put("res3", item.muted ? 1 : 0)
                    .put("res4", item.getPageIndex())
                    .put("res5", item.videoCreateTime)
                    .put("anchor", item.roomId);
        }
        return this;
    }

    public ShortVideoReportTask withStatus(int event) {
        put("res6", event);
        return this;
    }
}
