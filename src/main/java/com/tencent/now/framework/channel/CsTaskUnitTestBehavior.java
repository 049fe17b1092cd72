/*
 * Canned reply for a simulated CsTask send, delivered after delayMillis (100 ms by default).
 */
package com.tencent.now.framework.channel;

public class CsTaskUnitTestBehavior {
    public long delayMillis = 100;
    public CsTaskReply reply;

    public static class CsTaskReply {
        // 0-回包 1-出错 2-超时
        int type = 0;
        byte[] data = null;

        int errorCode = 0;
        String errorMsg = "";
    }
}
