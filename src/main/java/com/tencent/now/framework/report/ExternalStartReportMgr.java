/*
 * Reports external launches and later steps (login page, jump) as "client" events. Each event
 * carries the URI's startsrc parameter, a timestamp in seconds, the OAID, the device id and a
 * source chain. The sender is a plain ReportTask, or an HttpReportTask that sends without waiting
 * for a QIMEI when DeviceUtils.isPermissionNeeded() is true.
 */
package com.tencent.now.framework.report;

import android.net.Uri;

import com.tencent.component.appx.utils.impl.oaid.DevicesIDsHelper;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.pseudoproto.UriParser;

public class ExternalStartReportMgr extends ReportTask {
    private static final String TAG = ExternalStartReportMgr.class.getSimpleName();

    public static void reportExternalActive(Uri uri) {
        // Only these three scheme prefixes are reported, and the full URI string becomes the
        // source chain.
        if (uri != null && (uri.toString().startsWith("huayang://") || uri.toString().startsWith("tnow://") || uri.toString().startsWith("roomnow://"))) {
            // With isSupport true, a skip-listed path such as launchertheme makes the parser
            // invalid, but its params map is still read below.
            UriParser uriParser = new UriParser(uri, true);
            sendReport(uriParser, "client","external_active", uri.toString());
        }
    }

    public static void reportLoginPage(UriParser uriParser, String chain) {
        if (uriParser != null) {
            sendReport(uriParser, "client","external_loginpage", chain);
        }
    }

    public static void reportJump(UriParser uriParser, String chain) {
        if (uriParser != null) {
            sendReport(uriParser, "client","external_jump", chain);
        }
    }

    private static void sendReport(UriParser uriParser, String module, String action, String chain) {
        if (uriParser == null) {
            return;
        }
        String oaid = AppRuntime.getComponent(DevicesIDsHelper.class).getOAID(AppRuntime.getContext());
        String androidId = DeviceUtils.getDeviceId();
        // startsrc is null when the parameter is absent, and "" only when params itself is null.
        String startsrc = uriParser.getParams() != null ? uriParser.getParams().get("startsrc") : "";
        createReporter().setModule(module)
                .setAction(action)
                .put("startsrc", startsrc)
                .put("timestr", System.currentTimeMillis() / 1000)
                .put("oaid", oaid)
                .put("androidid", androidId)
                .put("source_chain", chain)
                .send();
    }

    private static ReportTask createReporter() {
        return DeviceUtils.isPermissionNeeded() ? new HttpReportTask().setSendImmediately(true) : new ReportTask();
    }
}
