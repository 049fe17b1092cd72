/*
 * Sends a short-video report as a real-time RTReportTask. The keys recInfoModule, recInfoCMD and
 * recInfoSubCMD are removed from the caller's map and parsed as the attr id, command and
 * sub-command. The remaining entries are added as params, alongside network type, brand:model,
 * local IP and a short_video sdk tag. The caller's map is consumed: keys are removed as they are
 * read, and the map is cleared after a send or a parse failure.
 */
package com.tencent.now.app.qimshortvideo.svreporter;

import android.os.Build;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.qt.framework.network.Network;

import java.util.Map;

/**
 * Sv-RTR异常实时上报实现
 * @see ISvReportChannel
 */
public class SvRTRException implements ISvReportChannel{
    private final String tag = "SvRTRException";
    @Override
    public boolean report(int reportType, Map<String, String> svReportParam) {

        if (svReportParam != null) {
            // recInfoName is removed so it is never sent as a param.
            svReportParam.remove("recInfoName");
            String recInfoCMD = svReportParam.remove("recInfoCMD");
            String recInfoSubCMD = svReportParam.remove("recInfoSubCMD");
            String recInfoModule = svReportParam.remove("recInfoModule");
            // If any routing key is missing, nothing is sent. The keys already removed stay
            // removed, and the rest of the map is left uncleared.
            if (recInfoCMD == null || recInfoSubCMD == null || recInfoModule == null) {
                return false;
            }
            RTReportTask rtReportTask = new RTReportTask();

            try {
                rtReportTask = rtReportTask.setAttrId(Integer.parseInt(recInfoModule))
                        .setCmd(Integer.parseInt(recInfoCMD))
                        .setSubCmd(Integer.parseInt(recInfoSubCMD))
                        .addParam("net_type", Network.getInstance().getNetworkType())
                        .addParam("brand_module", Build.BRAND + ":" + Build.MODEL)
                        .addParam("user_ip", BasicUtils.getLocalIpAddress())
                        .addParam("sdkType:", "short_video");
            } catch (Exception e) {
                // A non-numeric routing value makes Integer.parseInt throw, which lands here. The
                // map is cleared and false is returned.
                LogUtil.e(tag, e.getMessage());
                svReportParam.clear();
                return false;
            }
            // Only the entries left after the removals above are copied into the task.
            for (Map.Entry<String, String> sRReportParam : svReportParam.entrySet()) {
                rtReportTask = rtReportTask.addParam(sRReportParam.getKey(), sRReportParam.getValue());
            }
            rtReportTask.send();
            svReportParam.clear();
            return true;
        }
        return false;
    }
}
