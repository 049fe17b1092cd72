/*
 * Builds the same BoboDataReporter protobuf report as dcReportTask but posts it over HTTP to a
 * caller-set URL instead of the CS channel. Callers chain setBid/setTid and put calls, which fill
 * one ReportItem and a log buffer, and then call send(). send() queues sendRunnable as a named
 * ThreadCenter task, which fills device and account fields, attaches the item to reportData and
 * posts the serialized bytes as application/octet-stream. url starts null, and only setUrl assigns
 * it.
 */
package com.tencent.now.framework.report;

import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.framework.report.beacon.BoboDataReporter;
import com.tencent.now.app.AppRuntime;

public class cgiReportTask extends dcReportTask {
    /**
     * getClass().getSimpleName() yields the runtime class name, so a subclass logs under its own
     * name.
     */
    private String tag = getClass().getSimpleName();
    private String url = null;
    private HttpChannel httpChannel = new HttpChannel();

    /**
     * Kept separate from the base class's private logBuilder. The put overrides below never reach
     * the base put methods, so only this buffer is filled.
     */
    private StringBuilder logBuilder2 = new StringBuilder();
    String requestText = null;

    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                reportData.string_clientVersion.set(clientVersion);
                reportData.string_device.set(Build.MODEL);
                reportData.string_uid.set(String.valueOf(AppRuntime.getAccountInfo()
                        .getUid()));
                reportData.string_osVersion.set(Build.VERSION.RELEASE);
                reportData.string_deviceID.set(DeviceUtils.getAndroidId());
                reportData.terminalType.set(2);
                // Unlike dcReportTask.send, this also stamps the item with the current network
                // type code.
                reportItem.networkType.set(BasicUtils.getNetworkTypeCode(AppRuntime.getContext()));


                reportData.list_reportItem.add(reportItem);


                LogUtil.i(tag, logBuilder2.toString());

                httpChannel.setContentType("application/octet-stream");

                requestText = reportData.toString();

                httpChannel.postRequest(url, reportData.toByteArray(), new HttpChannel.OnResponseListner() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.i(tag, "httpChannel post Request ok!");
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtil.i(tag, "httpChannel post Request failed!");
                    }
                });

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * Sending the base-class put and setter calls to the local methods keeps each logged key/value
     * in logBuilder2, the buffer that sendRunnable logs.
     */
    @Override
    public dcReportTask put(String key, int value) {
        return putValue(key, value);
    }

    @Override
    public dcReportTask put(String key, String value) {
        return putValue(key, value);
    }

    @Override
    public dcReportTask setTid(String value) {
        return setTidField(value);
    }

    @Override
    public dcReportTask setBid(String value) {
        return setBidField(value);
    }


    /**
     * The implicit super() call has already built a ReportData, a ReportItem and a CsTask. These
     * lines replace the data and item with fresh instances and leave clientVersion empty if an
     * earlier step throws.
     */
    public cgiReportTask() {
        try {
            this.reportData = new BoboDataReporter.ReportData();
            reportItem = new BoboDataReporter.ReportItem();
            this.clientVersion =String.valueOf(DeviceUtils.getVersionCode());

        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
            LogUtil.e(tag, e.getMessage());
        }
    }


    public cgiReportTask setUrl(String string) {
        try {
            this.url = string;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return this;
    }

    public cgiReportTask setBidField(String bid) {
        try {
            reportItem.string_bid.set(bid);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e(tag, e.getMessage());
        }
        return this;
    }

    public cgiReportTask setTidField(String tid) {
        try {
            reportItem.string_tid.set(tid);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e(tag, e.getMessage());
        }
        return this;
    }


    /**
     * Ints go into the numeric uint_value field with valueType 1, while the long and String
     * overloads use string_value with valueType 2.
     */
    public cgiReportTask putValue(String key, int value) {
        try {
            BoboDataReporter.ReportValue item = new BoboDataReporter.ReportValue();
            item.string_fieldName.set(key);
            item.uint_value.set(value);
            item.valueType.set(1);

            reportItem.list_reportValue.add(item);
            logBuilder2.append(" key= " + key +" value= " + value);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e(tag, e.getMessage());
        }
        return this;
    }

    /**
     * Longs are sent as text, so 1234567890123L becomes "1234567890123"; this avoids the int-only
     * uint_value path.
     */
    public cgiReportTask putValue(String key, long value) {
        try {
            BoboDataReporter.ReportValue item = new BoboDataReporter.ReportValue();
            item.string_fieldName.set(key);
            item.string_value.set(String.valueOf(value));
            item.valueType.set(2);

            reportItem.list_reportValue.add(item);
            logBuilder2.append(" key= " + key +" value= " + value);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e(tag, e.getMessage());
        }
        return this;
    }

    /**
     * Null becomes "" here, whereas ReportTask uses "null". The sent value has "&" replaced by
     * "_", but the log line keeps the original text.
     */
    public cgiReportTask putValue(String key, String value) {
        try {
            value = (value == null) ? "" : value;
            BoboDataReporter.ReportValue item = new BoboDataReporter.ReportValue();
            item.string_fieldName.set(key);
            item.string_value.set(value.replace("&", "_"));
            item.valueType.set(2);

            reportItem.list_reportValue.add(item);
            logBuilder2.append(" key= " + key +" value= " + value);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtil.e(tag, e.getMessage());
        }
        return this;
    }


    /**
     * Returns at once; the report is built and posted later on the "CgiReportTask_thread" task.
     */
    @Override
    public void send() {
        ThreadCenter.postTask(sendRunnable, "CgiReportTask_thread");
    }

}
