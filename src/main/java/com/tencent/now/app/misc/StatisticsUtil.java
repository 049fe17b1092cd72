/*
 * Collects video playback timing values in public static fields that callers fill in, then sends
 * them as ReportTask events under module VideoFeedsQuality. reportPlayQuality sends a one-shot
 * summary, reportPlayQualityDetail a shorter per-play report, and reportFragmentLoading a tab
 * loading time. Each duration is the difference of two stored values taken at the moment of the
 * call, so callers must set both ends first. The first two reports share tid and action and are
 * told apart by res1, 1 for the summary and 2 for the detail.
 */
package com.tencent.now.app.misc;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.report.ReportTask;

/**
 * Statistics time util
 */
public class StatisticsUtil {
    public static String logTag = "StatisticsUtil video_cache";
    public static boolean reportPending = true;
    public static int playType = -1;
    /**
     * Timing fields start at -1 until a caller stores a value; the difference of two untouched
     * fields is 0.
     */
    public static long dataRequestTime = -1;
    public static long dataListTime = -1;
    public static boolean reportReset = true;
    public static long activityStartTime = -1;
    public static long uiInitTime = -1;
    public static boolean playStatsActive = true;
    public static boolean statsEnabled = true;


    public static long playPrepareStartTime = -1;
    public static long playStartTime = -1;
    public static long playReadyTime = -1;

    public static boolean fragmentReportFlag = false;

    /**
     * Unlike the other times this starts at 0, the Java default, so a fragment report before it is
     * set sends playReadyTime itself as obj1.
     */
    public static long fragmentStartTime;

    /**
     * Sent as obj7 and reset to 0 after each detail and fragment report, but not after the summary
     * report.
     */
    public static int cacheType = 0;

    public static String feedId = "";

    public static boolean detailReporting = false;

    public static boolean fragmentReporting = false;

    public static boolean fragmentPending = false;

    public static boolean unusedFlag = false;

    public static int fragmentShowType = 0;

    public static void reportPlayQuality(){
        // Runs only while reportPending is true and the total play time playReadyTime -
        // playStartTime is at most 10000; start 1000 and ready 4000 gives 3000, which reports.
        // Afterwards reportPending is false, so later calls do nothing until a caller sets it true
        // again.
        if (reportPending && (playReadyTime - playStartTime <= 10000)) {
            LogUtil.i(logTag, "video play type is : " + playType + "\n" +
                    "activity to request data: " + (dataRequestTime - activityStartTime) + "\n" +
                    "get datalist time is: " + (dataListTime - dataRequestTime) + "\n" +
                    "init ui time is: " + (uiInitTime - activityStartTime) + "\n" +
                    "play prepare time is: " + (playReadyTime - playPrepareStartTime) + "\n" +
                    "all play is: " + (playReadyTime - playStartTime) + "\n"
                    + "cacheType is: " + cacheType);


            //play time detail report
            new ReportTask().setModule("VideoFeedsQuality").setBid("b_sng_im_personal_live")
                    .setTid("personal_live_liveroom_quality").setAction("ClickLoadingTime")
                    //视频类型
                    .put("obj1", playType)
                    //请求首页信息时间
                    .put("obj2", dataListTime - dataRequestTime)
                    //activity创建到UI初始化完成时间
                    .put("obj3", uiInitTime - activityStartTime)
                    //play prepare time
                    .put("obj4", playReadyTime - playPrepareStartTime)
                    //总播放时间
                    .put("obj5", playReadyTime - playStartTime)
                    .put("obj6", feedId).put("obj7", cacheType).put("res1", 1).send();

            //report finished
            reportPending = false;

            //reset the data
            reportReset = true;

            playStatsActive = false;
        }
    }

    public static void reportPlayQualityDetail() {
        // detailReporting is true only while this call runs, so a nested call made during the
        // report is skipped instead of sending twice.
        if (!detailReporting) {
            detailReporting = true;
            LogUtil.i(logTag, "video play type is : " + playType + "\n" +
                    "feedId is: " + feedId + "\n" +
                    "play prepare time is: " + (playReadyTime - playPrepareStartTime) + "\n" +
                    "cacheType is: " + cacheType);
            new ReportTask().setModule("VideoFeedsQuality").setBid("b_sng_im_personal_live")
                    .setTid("personal_live_liveroom_quality").setAction("ClickLoadingTime")
                    //视频类型
                    .put("obj1", playType)
                    //play prepare time
                    .put("obj4", playReadyTime - playPrepareStartTime)
                            //feedId
                    .put("obj6", feedId)
                            //cache
                    .put("obj7", cacheType)
                    .put("res1", 2).send();
            cacheType = 0;
            detailReporting = false;
        }
    }

    public static void reportFragmentLoading() {
        // Each time fragmentPending is set true it allows one report: the flag is cleared before
        // sending, so repeat calls send nothing until it is set again.
        if (!fragmentReporting && fragmentPending) {
            fragmentReporting = true;
            fragmentPending = false;
            LogUtil.i(logTag, "video play type is : " + playType + "\n" +
                    "fragment play is: " + (playReadyTime - fragmentStartTime) + "fragmentShowType is: " + fragmentShowType
                    + "\n" + "cacheType is: " + cacheType);

            //fragment play time report
            new ReportTask().setModule("VideoFeedsQuality").setBid("b_sng_im_personal_live")
                    .setTid("personal_live_liveroom_quality").setAction("VideoTabLoadingTime")
                    //FragmentVideoLoadingTime
                    .put("obj1", playReadyTime - fragmentStartTime)
                    //fragment show type
                    .put("obj2", fragmentShowType)
                    .send();
            cacheType = 0;
            fragmentReporting = false;
        }
    }
}
