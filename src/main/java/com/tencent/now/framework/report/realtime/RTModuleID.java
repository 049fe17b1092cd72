package com.tencent.now.framework.report.realtime;

/**
 * 模块ID
 */

public class RTModuleID {

}
