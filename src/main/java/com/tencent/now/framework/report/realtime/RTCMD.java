package com.tencent.now.framework.report.realtime;

/**
 * Command
 */

public class RTCMD {

}
