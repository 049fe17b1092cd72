// Stands in for the LCS client library's LcsTask (the maker's SDK; kept with the app's code because it calls AppRuntime): one request from this process to a module
// of the LCS service (cmd names the module, subCmd its command), sent through the app's LCS client (LcsProxy).
package com.tencent.lcs.client;

import android.os.Bundle;

import com.tencent.lcs.ipc.OnLcsError;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.lcs.service.reqrsp.ToService;
import com.tencent.now.app.AppRuntime;

import java.util.concurrent.atomic.AtomicInteger;

public class LcsTask {

    private static final AtomicInteger SEQ = new AtomicInteger();

    public final ToService request = new ToService();
    public final TaskInfo taskInfo = new TaskInfo();
    public OnLcsRecv recvListener;
    public OnLcsError errorListener;

    public static class TaskInfo {
        public String logPrefix = "";
    }

    public LcsTask setCmd(int cmd) {
        request.what = cmd;
        return this;
    }

    public LcsTask setSubCmd(int subCmd) {
        request.cmd = subCmd;
        return this;
    }

    /** Milliseconds the client waits for the reply (under 2000: its default). */
    public LcsTask setTimeout(long timeout) {
        request.timeout = timeout;
        return this;
    }

    public LcsTask setOnRecv(OnLcsRecv listener) {
        recvListener = listener;
        return this;
    }

    public LcsTask setOnError(OnLcsError listener) {
        errorListener = listener;
        return this;
    }

    public LcsTask send(Bundle data) {
        request.seq = SEQ.incrementAndGet();
        request.source = LcsGlobal.processName;
        request.data = data;
        taskInfo.logPrefix = "[" + request.what + "/" + request.cmd + " seq " + request.seq + "] ";
        AppRuntime.getLcsClient().sendTask(this);
        return this;
    }

    public void release() {
        recvListener = null;
        errorListener = null;
    }
}
