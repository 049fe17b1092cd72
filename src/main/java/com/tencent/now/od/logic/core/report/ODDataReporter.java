/*
 * Sends room log events through ODReportTask: each method creates a task, sets an action, fills a
 * room id and typed columns, and reports it. The Action interface and ResultType annotation
 * declare no members.
 */
package com.tencent.now.od.logic.core.report;

import com.tencent.now.od.logic.datareport.ODReportTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Title:视频房日志上报
 * Description: 上报视频房间内的log打点
 */
public class ODDataReporter {

    public interface Action {
    }

    /**
     * With SOURCE retention this annotation is discarded at compile time and never seen at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
    }

    /**
     * 进房日志上报
     */
    public static void reportEnterRoom(long roomId, int extCol1, long extCol2, String extCol3,
                                       long extCol4, int extCol5) {
        // The cast keeps only the low 32 bits, so a room id above the int range changes; for
        // example 2^32 + 5 becomes 5. The numeric columns are sent as decimal strings.
        ODReportTask.create()
                .setAction("enterRoom")
                .setRoomId((int) roomId)
                .setExtCol1(Integer.toString(extCol1))
                .setExtCol2(Long.toString(extCol2))
                .setExtCol3(extCol3)
                .setExtCol4(Long.toString(extCol4))
                .setExtCol5(Integer.toString(extCol5))
                .report();
    }

    /**
     * 观看总时长上报
     */
    public static void reportWatchTotalTime(int wantSeek, long watchSuccessTime,
                                            boolean playUrlSuccess) {
        // wantSeek is passed as the room id; the column is "1" when the play URL succeeded and "2"
        // otherwise.
        ODReportTask.create()
                .setAction("watchTotalTime")
                .setRoomId(wantSeek)
                .setInt1(watchSuccessTime)
                .setExtCol5(playUrlSuccess ? "1" : "2")
                .report();
    }
}
