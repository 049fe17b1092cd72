package com.tencent.now.app.start.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.protobuf.iliveUtilAbtest.ilive_util_abtest;

/**
 * The start-up A/B test: whether a new user sees the start-up red package on the login screen.
 * Asked of the server's A/B test service (cmd 1052/1) like the other tests; the control group is
 * "undefined".
 */
public class StartupAbTestMgr implements RuntimeComponent {
    private static final String TAG = "StartupAbTestMgr";

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Runs showRedPackage on the UI thread when the user is in a test group. Not asked while an
     * external link waits to be opened: that page comes first.
     */
    public void checkStartupRedPackage(final Runnable showRedPackage, boolean hasTodoProto) {
        if (hasTodoProto) {
            LogUtil.i(TAG, "pending proto, no red package");
            return;
        }
        ilive_util_abtest.GetOneABTestInfoReq req = new ilive_util_abtest.GetOneABTestInfoReq();
        req.module_name.set("StartupRedPackage");
        new CsTask()
                .setCmd(1052)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        ilive_util_abtest.GetOneABTestInfoRsp rsp = new ilive_util_abtest.GetOneABTestInfoRsp();
                        try {
                            rsp.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                            return;
                        }
                        String testId = rsp.test_id.get();
                        LogUtil.i(TAG, "startup test id=" + testId);
                        if (!TextUtils.isEmpty(testId) && !"undefined".equals(testId)) {
                            ThreadCenter.postUITask(showRedPackage);
                        }
                    }
                })
                .setMessage(req);
    }

    /**
     * Posted when the teenage-mode notice is closed (or not shown), so what waits on it goes on.
     */
    public static class TeenageModeDialogDismissEvent {
    }
}
