/*
 * Reports the audio-sender join record: only a map whose recordDataName equals "audioSender" is
 * sent, as a ReportTask with a fixed bid and tid plus the network type, followed by every other
 * map entry.
 */
package com.tencent.avreportinfomanage;

import com.tencent.now.framework.report.ReportTask;
import com.tencent.qt.framework.network.Network;

import java.util.Iterator;
import java.util.Map;

public class AVReportBuild implements IAVReportChannel {
    private String recordName = null;
    private String videoReportId = null;
    private String joinVoiceReportId = null;

    public AVReportBuild() {
        recordName = "audioSender";
        videoReportId = "b_sng_im_ReportID_Video";
        joinVoiceReportId = "ReportID_JoinVoice_1";
    }

    @Override
    public boolean report(Map<String, String> dataMap) {
        if (dataMap == null) {
            return false;
        }
        // The name is removed in every case, so on a mismatch false is returned and the map keeps
        // its other entries but loses recordDataName.
        String recordName = dataMap.remove("recordDataName");
        if (recordName != null && recordName.equals(this.recordName)) {
            ReportTask reportTask = new ReportTask().setBid(videoReportId).setTid(joinVoiceReportId).put("networktype", Network.getInstance().getNetworkType());
            Iterator<Map.Entry<String,String>> it = dataMap.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<String,String> entry = it.next();
                reportTask = reportTask.put(entry.getKey(), entry.getValue());
            }
            dataMap.clear();
            reportTask.send();
            return true;
        }
        return false;
    }
}
