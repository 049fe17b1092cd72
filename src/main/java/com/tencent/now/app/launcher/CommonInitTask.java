/*
 * Initialises logging first, then QTContext and AppReport, using the launcher's context.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.report.AppReport;
import com.tencent.hy.common.service.QTContext;
import com.tencent.now.framework.launcher.Launcher;

public class CommonInitTask implements Launcher.Task
{

    @Override
    public void execute(final Context context) {
        // This must precede the first LogUtil call below.
        LogUtil.init(context, null, false);
        LogUtil.d("appboot", "common init task");
        QTContext.init(context);
        AppReport.init(context);
    }
}
