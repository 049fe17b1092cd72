/*
 * Single-method contract each report channel implements; CommonReporter picks one per report type.
 */
package com.tencent.avreportinfomanage;

import java.util.Map;

/**
 * IAVReportChannel,指定不同渠道对应格式的及上报接口
 */
public interface IAVReportChannel {
	boolean report(Map<String, String> dataMap);
}
