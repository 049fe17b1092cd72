/*
 * Queries the minor-info state from the server when the launcher runs this task. The request goes
 * out as command 1343, sub-command 1, with a retry count of 3. Timeouts and errors are only
 * logged. A received payload is parsed into the response type and passed to handleMinorInfo, and a
 * parse failure is logged.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.protobuf.minorManageQuery.MinorManager;

import io.reactivex.annotations.Nullable;

public class MinorTask implements Launcher.Task {
    private static final String TAG = MinorTask.class.getSimpleName();

    @Override
    public void execute(Context context) {
        queryMinorInfo();
    }

    /**
     * 查询未成年人状态
     */
    private void queryMinorInfo() {
        LogUtil.e(TAG, "resume task");
        MinorManager.QueryMinorInfoReq req = new MinorManager.QueryMinorInfoReq();
        new CsTask()
            .setCmd(1343)
            .setSubCmd(1)
            .setRetryCount(3)
            .setTimeoutCallback(() -> LogUtil.i(TAG, "queryMinorInfo onTimeout"))
            .setErrorCallback((i, s) -> LogUtil.i(TAG, "queryMinorInfo onError, code=" + i + ", msg=" + s))
            .setRecvCallback(bs -> {
                MinorManager.QueryMinorInfoRsp rsp = new MinorManager.QueryMinorInfoRsp();
                try {
                    rsp.mergeFrom(bs);
                    handleMinorInfo(rsp);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException(e);
                }
                // This line runs after the try block, so it is logged even when parsing fails.
                LogUtil.i(TAG, "queryMinorInfo onRecv");
            })
            .sendMessage(req);
    }

    private void handleMinorInfo(@Nullable MinorManager.QueryMinorInfoRsp rsp){
        if (rsp.is_enable.get() == 0){
        }
    }
}
