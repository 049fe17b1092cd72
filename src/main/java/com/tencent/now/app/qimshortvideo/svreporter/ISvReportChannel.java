package com.tencent.now.app.qimshortvideo.svreporter;

import java.util.Map;

/**
 * SV 上报渠道接口
 */
public interface ISvReportChannel {
    /**
     * 不同渠道统计实现
     */
    boolean report(int reportType, Map<String, String> svReportParam);
}
