package com.tencent.wns.report.common.base;

/**
 * Init parameters of the report SDK; SDKBaseInfo.init takes them and reads the rest from the host
 * config.
 */
public class HLAccInitParam {
}
