/*
 * Builds one BoboDataReporter ReportData protobuf that holds a single ReportItem, and sends it
 * over the CS channel. Callers chain setBid, setTid and put calls, each of which writes into
 * reportItem and appends to a log buffer. They then call send(), which fills client, device and
 * account fields, attaches the item and sends the serialized bytes using cmdId and channelType.
 * Each method catches its own exceptions, so failures are only logged and the chained calls still
 * get this.
 */
package com.tencent.now.framework.report;

import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.now.framework.report.beacon.BoboDataReporter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class dcReportTask
{
    private CsTask csTask = null;

    /**
     * These defaults become the command and sub-command in send(); they are protected, so
     * subclasses can read or assign them.
     */
    protected int cmdId = 8448;
    protected int channelType = 0;
    /**
     * Assigned from DeviceUtils.getVersionCode() in the constructor; it stays "" if an earlier
     * constructor step throws.
     */
    protected String clientVersion = "";
    protected BoboDataReporter.ReportData reportData = null;
    protected BoboDataReporter.ReportItem reportItem = null;

    private StringBuilder logBuilder = new StringBuilder();

    /**
     * If a step throws, the fields after it stay null. Later setBid, put or send calls then throw
     * NullPointerException, and their own catch blocks log it.
     */
    public dcReportTask() {
        try {
            this.reportData = new BoboDataReporter.ReportData();
            reportItem = new BoboDataReporter.ReportItem();
            csTask = new CsTask();
            this.clientVersion =String.valueOf(DeviceUtils.getVersionCode());

        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("DCdataReportTask", e.getMessage());
        }
    }

    public dcReportTask setBid(String bid) {
        try {
            reportItem.string_bid.set(bid);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("DCdataReportTask", e.getMessage());
        }
        return this;
    }

    public dcReportTask setTid(String tid) {
        try {
            reportItem.string_tid.set(tid);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("DCdataReportTask", e.getMessage());
        }
        return this;
    }


    /**
     * Ints are stored in the numeric uint_value field with valueType 1. Strings use string_value
     * with valueType 2.
     */
    public dcReportTask put(String key, int value) {
        try {
            BoboDataReporter.ReportValue item = new BoboDataReporter.ReportValue();
            item.string_fieldName.set(key);
            item.uint_value.set(value);
            item.valueType.set(1);

            reportItem.list_reportValue.add(item);
            logBuilder.append(" key= " + key +" value= " + value);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("DCdataReportTask", e.getMessage());
        }
        return this;
    }

    public dcReportTask put(String key, String value) {
        try {
            // Null becomes "" and each "&" becomes "_", so "a&b" is sent as "a_b". The log line
            // keeps the original value.
            value = (value == null) ? "" : value;
            BoboDataReporter.ReportValue item = new BoboDataReporter.ReportValue();
            item.string_fieldName.set(key);
            item.string_value.set(value.replace("&", "_"));
            item.valueType.set(2);

            reportItem.list_reportValue.add(item);
            logBuilder.append(" key= " + key +" value= " + value);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("DCdataReportTask", e.getMessage());
        }
        return this;
    }


    /**
     * Builds the request on the caller's thread. The receive, timeout and error callbacks only
     * log, so no result reaches the caller.
     */
    public void send() {
        try {
            reportData.string_clientVersion.set(clientVersion);
            reportData.string_device.set(Build.MODEL);
            reportData.string_uid.set(String.valueOf(AppRuntime.getAccountInfo()
                    .getUid()));
            reportData.string_osVersion.set(Build.VERSION.RELEASE);
            reportData.string_deviceID.set(DeviceUtils.getAndroidId());
            reportData.terminalType.set(2);
            LogUtil.i("DCdataReportTask", logBuilder.toString());
            reportData.list_reportItem.add(reportItem);
            csTask.setCmd(this.cmdId).setSubCmd(this.channelType)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(byte[] result) {
                            LogUtil.i("DCdataReportTask", "DCdataReport.send.");

                        }

                    }).setTimeoutCallback(new OnCsTimeout() {
                @Override
                public void onTimeout() {
                    LogUtil.i("DCdataReportTask", "DCdataReport.onTimeout.");
                }

            }).setErrorCallback(new OnCsError() {
                @Override
                public void onError(int errCode, String errMsg) {
                    LogUtil.i("DCdataReportTask", "DCdataReport.onError." + errCode + errMsg);

                }

            }).send(reportData.toByteArray());

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e("DCdataReportTask", e.getMessage());
        }
    }
}
