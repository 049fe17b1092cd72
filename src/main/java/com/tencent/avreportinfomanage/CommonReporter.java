/*
 * Dispatches an AVReportInfo to one of three report channels by its type: 1 goes to AVReportBuild,
 * 2 to AVReportTask and 3 to AVRTRException. The channels are built once in the constructor and
 * shared by every later report, and the chosen channel's return value is passed back unchanged.
 */
package com.tencent.avreportinfomanage;

import com.tencent.mediasdk.nowsdk.avdatareporter.AVReportInfo;
import com.tencent.mediasdk.nowsdk.avdatareporter.IBaseAVReporter;

import java.util.HashMap;
import java.util.Map;

public class CommonReporter implements IBaseAVReporter {

    private HashMap<Integer, Integer> channelIndexByType = null;
    private IAVReportChannel[] channels = null;

    public CommonReporter() {
        initChannels();
    }

    @Override
    public boolean report(AVReportInfo reportInfo) {
        //获取上报渠道
        int type = reportInfo.getType();
        //分渠道进行上报
        return reportToChannel(type, reportInfo.getData());
    }

    /**
     * Public and reassigns both fields, so calling it again replaces the channels with fresh
     * instances.
     */
    public void initChannels() {
        channels = new IAVReportChannel[3];
        channels[0] = new AVReportBuild();
        /**
         * 直播间和观看上报渠道
         * */
        channels[1] = new AVReportTask();
        /**
         * 异常情况上报渠道
         * */
        channels[2] = new AVRTRException();
        /**
         * id 和 channel 的对应关系维护
         * */
        channelIndexByType = new HashMap<Integer, Integer>();
        channelIndexByType.put(1, 0);
        channelIndexByType.put(2, 1);
        channelIndexByType.put(3, 2);
    }

    public boolean reportToChannel(int type, Map<String, String> dataMap) {
        if (dataMap == null) {
            return false;
        }

        //每个Event 一一对应的上报事件ID 和模块信息
        Integer index = channelIndexByType.get(type);
        // Unmapped types, such as 0 or 4, return false without touching the map.
        if (index == null)
            return false;

        //正确性判断
        if (index >= channels.length || index < 0)
            return false;

        //调用对应的渠道数据上报
        return channels[index].report(dataMap);
    }
}
