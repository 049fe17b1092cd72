/*
 * Groups report field categories as nested classes under one name; each nested class shown here
 * declares no members.
 */
package com.tencent.mainpageshortvideo.shortvideo.util;

/**---------------------------------------------------------------
 小视频数据上报埋点定义
 ---------------------------------------------------------------*/
public class ShortVideoReportConstants {

    public static class source {
    }

    public static class comment_type {
    }

    public static class video_gesture {
    }

    public static class click_view {
    }

    public static class live_status {
    }

    public static class quit_type {
    }

    public static class action {
    }
}
