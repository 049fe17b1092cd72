/*
 * Reports that a push arrived, as a "push"/"recv" event whose obj1 is "push" followed by the type
 * number, or "unknown" for type -1. parseMessagePushType builds the same label without sending it,
 * and the RuntimeComponent lifecycle hooks do nothing.
 */
package com.tencent.now.app.pushsetting;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.framework.report.ReportTask;

public class PushMonitor implements RuntimeComponent{

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public void report(int pushType) {
        String typeStr = "push"+pushType;
        // The -1 check overrides the label, so report(-1) sends "unknown" rather than "push-1".
        if (pushType == -1) typeStr = "unknown";
        LogUtil.e("pushmonitor", "report push, "+typeStr);
        new ReportTask().setModule("push").setAction("recv")
            .put("obj1", typeStr).send();
    }

    public String parseMessagePushType(int pushType) {
        String typeStr = "push"+pushType;
        if (pushType == -1) typeStr = "unknown";
        LogUtil.e("pushmonitor", "parseMessagePushType push, "+typeStr);
        return typeStr;
    }
}
