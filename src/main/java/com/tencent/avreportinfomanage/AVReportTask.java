/*
 * Maps a record name to one of nine fixed report descriptions and sends the caller's data as a
 * ReportTask. The four parallel arrays are indexed by the row recordNameIndex gives for the name,
 * and a null slot means that attribute is not set on the task. Each report carries a businesstype
 * derived from the SDK type, the row's fields, every remaining map entry and, except for
 * anchorAudioJoinSu, terminalType 2.
 */
package com.tencent.avreportinfomanage;

import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.now.framework.report.ReportTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 直播间和观看上报渠道，通过 recordDataName 区分
 */
public class AVReportTask implements IAVReportChannel {
    /**
     * Record name to row index into the four arrays below; every index put here must stay below
     * the array length of 9.
     */
    private HashMap<String, Integer> recordNameIndex = null;
    private String[] reportIds = null;
    private String[] reportIdNames = null;
    private String[] reportModules = null;
    private String[] reportEvents = null;

    public AVReportTask() {
        initTables();
    }

    /**
     * Adding a record means a new name key plus one entry in each array, with the array size
     * raised to match.
     */
    private void initTables() {
        this.recordNameIndex = new HashMap<String, Integer>();
        this.reportIds = new String[9];
        this.reportIdNames = new String[9];
        this.reportModules = new String[9];
        this.reportEvents = new String[9];

        this.recordNameIndex.put("audienceWatchInfo", 0);
        this.reportIds[0] = "b_sng_im_ReportID_Video";
        this.reportIdNames[0] = "ReportID_Mobile_Download";
        this.reportModules[0] = "audio_video";
        this.reportEvents[0] = "watch_live";

        this.recordNameIndex.put("audienceAVSync", 1);
        this.reportIds[1] = "b_sng_im_ReportID_Video";
        this.reportIdNames[1] = "ReportID_Player_AVInter_1";
        this.reportModules[1] = "audio_video";
        this.reportEvents[1] = "live_event";

        this.recordNameIndex.put("audioGap", 2);
        this.reportIds[2] = "b_sng_im_ReportID_Video";
        this.reportIdNames[2] = "ReportID_Mobile_Audio_Gap";
        this.reportModules[2] = null;
        this.reportEvents[2] = null;

        this.recordNameIndex.put("anchorCameraData", 3);
        this.reportIds[3] = "b_sng_im_ReportID_Video";
        this.reportIdNames[3] = "ReportID_Camera_1";
        this.reportModules[3] = null;
        this.reportEvents[3] = null;

        this.recordNameIndex.put("videoGap", 4);
        this.reportIds[4] = "b_sng_im_ReportID_Video";
        this.reportIdNames[4] = "ReportID_VideoPlayer_1";
        this.reportModules[4] = null;
        this.reportEvents[4] = null;

        this.recordNameIndex.put("mobileVideoStasis", 5);
        this.reportIds[5] = "b_sng_im_ReportID_Video";
        this.reportIdNames[5] = "ReportID_Mobile_Video_Ka";
        this.reportModules[5] = null;
        this.reportEvents[5] = null;

        // The only row with no bid or tid; it is sent with module and action instead, and is the
        // one row report() sends without terminalType.
        this.recordNameIndex.put("anchorAudioJoinSu", 6);
        this.reportIds[6] = null;
        this.reportIdNames[6] = null;
        this.reportModules[6] = "Host";
        this.reportEvents[6] = "enterAudioRoomSucc";

        this.recordNameIndex.put("avDataReportSelfLive", 7);
        this.reportIds[7] = "b_sng_im_ReportID_Video";
        this.reportIdNames[7] = "ReportID_Mobile_Upload";
        this.reportModules[7] = null;
        this.reportEvents[7] = null;

        this.recordNameIndex.put("CDNConnInfo", 8);
        this.reportIds[8] = "b_sng_im_ReportID_Video";
        this.reportIdNames[8] = "ReportID_Mobile_CDN";
        this.reportModules[8] = null;
        this.reportEvents[8] = null;
    }

    @Override
    public boolean report(Map<String, String> dataMap) {
        if (dataMap == null) {
            return false;
        }
        // Removed before lookup so it never becomes a report parameter; a null or unknown name
        // returns false and leaves the remaining entries in the map.
        String recordDataName = dataMap.remove("recordDataName");

        //find index
        Integer index = recordNameIndex.get(recordDataName);
        if (index == null)
            return false;

        //先通过 NowSDK&OpenSDK 计算业务类型
        long businessType = 2;
        // Example: sdkType 3 gives 502; any value other than 1, 2 or 3 keeps the default 2.
        switch (AVMediaFoundation.sdkType) {
            case 1:
                businessType = 401;
                break;
            case 2:
                businessType = 402;
                break;
            case 3:
                businessType = 502;
                break;
        }

        //业务类型和常量属性添加
        ReportTask reportTask = new ReportTask().put("businesstype", businessType);

        //每个Name 一一对应的上报事件ID 和模块信息
        if (reportIds[index] != null) {
            // For audioGap (row 2) only bid and tid are set; module and action stay unset.
            reportTask.setBid(reportIds[index]);
        }
        if (reportIdNames[index] != null) {
            reportTask.setTid(reportIdNames[index]);
        }
        if (reportModules[index] != null) {
            reportTask.setModule(reportModules[index]);
        }
        if (reportEvents[index] != null) {
            reportTask.setAction(reportEvents[index]);
        }

        //add others
        Iterator<Map.Entry<String, String>> it = dataMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Caller entries are put after businesstype and the row's fields, and before
            // terminalType.
            reportTask = reportTask.put(entry.getKey(), entry.getValue());
        }

        // Switches on the row index, so case 6 is anchorAudioJoinSu.
        switch (index) {
            case 6: {
                reportTask.send();
                break;
            }
            default: {
                reportTask.put("terminalType", 2).send();
                break;
            }
        }

        // The map is cleared only on this path, after sending.
        dataMap.clear();
        return true;
    }
}
