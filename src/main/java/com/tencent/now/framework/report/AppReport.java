/*
 * Sends one report per call through an LcsTask with command 4 and sub-command 1, after adding the
 * current user's uin as "userid"; the lifecycle hooks do nothing.
 */
package com.tencent.now.framework.report;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.report.Report;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.lcs.client.LcsTask;

@Deprecated
public class AppReport implements RuntimeComponent, Report {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 单条上报
     * @param bundle 数据
     */
    public void report(Bundle bundle) {
        // Writes into the caller's Bundle, so bundle must be non-null, and it keeps the added
        // "userid" afterwards.
        bundle.putString("userid",String.valueOf(UserManager.getInstance().getCurrentUser().getUin()));
        LcsTask report = new LcsTask();
        report.setCmd(4)
                .setSubCmd(1)
                .send(bundle);
    }

}
