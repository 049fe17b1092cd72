/*
 * Routes short-video reports to a channel by report type. report() passes the info's type and
 * params to dispatchReport, which looks up a channel index and calls that channel. initChannels,
 * run from the constructor, fills both the array and the type-to-index map. reportThrowable does
 * nothing.
 */
package com.tencent.now.app.qimshortvideo.svreporter;

import com.tencent.common.reportutils.IBaseSvReporter;
import com.tencent.common.reportutils.SvReportInfo;
import com.tencent.common.reportutils.SvReporterAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sv通用分发器
 * 通过接口方式接入
 *
 * @see com.tencent.common.reportutils.IBaseSvReporter
 */
public class SvCommonReporter implements IBaseSvReporter {
    /**
     * Sv上报渠道
     */
    private HashMap<Integer, Integer> channelIndexes = null;
    private ISvReportChannel[] channels = null;

    public SvCommonReporter() {
        initChannels();
    }

    @Override
    public boolean report(SvReportInfo svReportInfo) {
        return dispatchReport(svReportInfo.getReportType(), svReportInfo.getParams());
    }

    @Override
    public void reportThrowable(Throwable throwable) {

    }

    public void initChannels() {
        // Type 0 maps to SvRTRException at index 0. Types 1 and 2 share SvReportTask at index 1.
        channels = new ISvReportChannel[3];
        channels[0] = new SvRTRException();
        channels[1] = new SvReportTask();

        channelIndexes = new HashMap<>();
        channelIndexes.put(0, 0);
        channelIndexes.put(1, 1);
        channelIndexes.put(2, 1);

    }

    /**
     * Returns false for null params, an unmapped type, or an index outside the array. Otherwise it
     * returns the channel's own result. Example: type 2 maps to index 1, which calls
     * SvReportTask.report(2, params).
     */
    public boolean dispatchReport(@SvReporterAgent.ReportType int reportType, Map<String, String> svReportParam) {

        if (svReportParam == null) {
            return false;
        }
        Integer channelIndex = channelIndexes.get(reportType);
        if (channelIndex == null) {
            return false;
        }
        if (channelIndex >= channels.length || channelIndex < 0) {
            return false;
        }
        return channels[channelIndex].report(reportType, svReportParam);
    }
}
