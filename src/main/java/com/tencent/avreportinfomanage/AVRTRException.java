/*
 * Sends an exception record through the real-time report service. The map must carry command,
 * sub-command and module IDs as decimal strings, which set the task's attribute ID, command and
 * sub-command. Network type, device brand and model, local IP and an SDK name are added, then
 * every remaining entry is copied as a parameter and the task is sent, after which the map is
 * emptied.
 */
package com.tencent.avreportinfomanage;

import android.os.Build;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.qt.framework.network.Network;

import java.util.Iterator;
import java.util.Map;

/**
 * 异常情况上报渠道
 */
public class AVRTRException implements IAVReportChannel {
    private final String tag = "AVRTRException";
    /**
     * Indexed by sdkType modulo 2, so type 1 or 3 gives OpenSDK and type 0 or 2 gives NowSDK.
     */
    private final String[] sdkNames = new String[] {"NowSDK", "OpenSDK"};

    @Override
    public boolean report(Map<String, String> dataMap) {
        if (dataMap == null) {
            return false;
        }

        dataMap.remove("recordDataName");
        String cmdString =  dataMap.remove("RTRExcepCMD");
        String subCmdString =  dataMap.remove("RTRExcepSubCMD");
        String moduleString =  dataMap.remove("RTRExcepModule");
        // The three keys are removed before this check, so a missing one returns false with the
        // other entries still in the map.
        if (cmdString == null || subCmdString == null || moduleString == null) {
            return false;
        }

        RTReportTask reportTask = new RTReportTask();

        try {
            reportTask = reportTask.setAttrId(Integer.parseInt(moduleString)).setCmd(Integer.parseInt(cmdString)).setSubCmd(Integer.parseInt(subCmdString))
                    // 网络状态
                    .addParam("net_type", Network.getInstance().getNetworkType())
                    // 手机品牌和型号
                    .addParam("brand_module", Build.BRAND + ":" + Build.MODEL)
                    // 本机IP
                    .addParam("user_ip", BasicUtils.getLocalIpAddress())
                    //every client Property
                    .addParam("sdkType:", sdkNames[AVMediaFoundation.sdkType % sdkNames.length]);

        }catch (Exception e) {
            // Non-numeric IDs make parseInt throw; the map is then emptied and nothing is sent.
            LogUtil.e(tag, e.getMessage());
            dataMap.clear();
            return false;
        }



        Iterator<Map.Entry<String,String>> it = dataMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String,String> entry = it.next();
            reportTask = reportTask.addParam(entry.getKey(), entry.getValue());
        }
        reportTask.send();
        dataMap.clear();
        return false;
    }
}
