/*
 * Sends a short-video report through ReportTask. The action and, for most types, the module are
 * taken out of the caller's map, every remaining entry is copied as a field, and the map is
 * cleared. It returns true for any non-null map.
 */
package com.tencent.now.app.qimshortvideo.svreporter;

import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.framework.report.ReportTask;

import java.util.Map;

public class SvReportTask implements ISvReportChannel {
    @Override
    public boolean report(int reportType, Map<String, String> svReportParam) {
        if (svReportParam == null) {
            return false;
        }
        ReportTask reportTask = new ReportTask();
        // Type 2 uses module short_record and puts the current user's uin as both anchor and uin,
        // plus platform and version code. Any other type takes its module from recInfoModule,
        // which is removed so it is not also sent as a field.
        if (reportType == 2) {
            reportTask = reportTask.setModule("short_record");
            long uid = UserManager.getInstance().getCurrentUser().getUin();
            reportTask = reportTask.put("anchor", uid)
                    .put("uin", uid)
                    .put("platform", "Android")
                    .put("clientVersion", DeviceUtils.getVersionCode());
        } else {
            reportTask = reportTask.setModule(svReportParam.remove("recInfoModule"));
        }
        // action is removed the same way. For type 2, recInfoModule is not removed, so it is sent
        // as an ordinary field.
        reportTask = reportTask.setAction(svReportParam.remove("action"));
        for (Map.Entry<String, String> sRReportParam : svReportParam.entrySet()) {
            reportTask = reportTask.put(sRReportParam.getKey(), sRReportParam.getValue());
        }
        reportTask.send();
        svReportParam.clear();
        return true;
    }
}
