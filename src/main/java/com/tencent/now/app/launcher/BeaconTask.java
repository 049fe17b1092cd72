/*
 * Sets up Beacon event reporting and requests the device OAID. Reporting setup runs inline when
 * DeviceUtils.isPermissionNeeded is true and is otherwise posted to the UI thread. The OAID
 * request is always issued immediately. When reporting is posted, the OAID request therefore
 * happens before Beacon setup.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.appx.utils.impl.oaid.DevicesIDsHelper;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.service.SampleContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.report.beacon.BeaconReportEvent;
import com.tencent.now.framework.report.beacon.BeaconReportServer;
import com.tencent.now.framework.report.colorlog.ColorLogReportMgr;
import com.tencent.now.framework.report.realtime.RealTimeReportMgr;

public class BeaconTask implements Launcher.Task
{

    @Override
    public void execute(final Context context) {
        if (DeviceUtils.isPermissionNeeded()) {
            reportBeaconEvent(context);
        } else {
            ThreadCenter.postUITask(new Runnable() {

                @Override
                public void run() {
                    reportBeaconEvent(context);
                }
            });
        }
        initOaid(context);
    }

    private void reportBeaconEvent(Context context) {
        try {
            BeaconReportEvent beaconReportEvent = new BeaconReportServer();
            beaconReportEvent.stopEvent("YOUR_BEACON_APP_KEY");
            // An existing BasicUtils context is kept. The task's context is used only when none is
            // set yet.
            if (!BasicUtils.hasContext()) {
                BasicUtils.setContext(context);
            }
            beaconReportEvent.setAppVersion(BasicUtils.getVersionName());
            beaconReportEvent.init(context, Config.getChannelId(), AppRuntime.isMainProcess());
            // The configured reporter is published under "beacon_report" so other code can fetch
            // it from SampleContext.
            SampleContext.getInstance().set("beacon_report", beaconReportEvent);
            ColorLogReportMgr.getInstance().register();
            RealTimeReportMgr.getInstance().fetchLocalIp();
        }  catch (Exception e) {
            LogUtil.logException(e);
        }
    }
   private void initOaid(final Context context) {
           LogUtil.i("oaid", "init oaid requester");
           AppRuntime.getComponent(DevicesIDsHelper.class).getOAID(context);
   }
}
