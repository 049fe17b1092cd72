/*
 * Sends single report items to the server. report wraps an item in a CommonReportReq, fills the
 * shared device fields from CommonReportField, serializes it, and hands it to ODCSChannel with a
 * fixed command number and a sink. Until initialized is true, items are appended to cachedItems
 * instead of being sent. The sink only logs outcomes, and only in debug builds, by parsing the
 * sent bytes again on the executor; both of its callbacks return true. One instance is created
 * lazily by getInstance.
 */
package com.tencent.now.od.logic.datareport;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.nowthreadpoll.NowExecutors;
import com.tencent.jungle.videohub.proto.nano.CommonReportReq;
import com.tencent.jungle.videohub.proto.nano.ReportItem;
import com.tencent.jungle.videohub.proto.nano.ReportValue;
import com.tencent.now.od.cs.ODCSChannel;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataReportManager {
    private static final Logger logger = LoggerFactory.getLogger(DataReportManager.class);
    private static DataReportManager instance;

    private ExecutorService executor = NowExecutors.getDefaultExecutor();

    private CommonReportField commonReportField = new CommonReportField();
    private boolean initialized;

    /**
     * Holds items reported before initialization, in arrival order; report only appends to it.
     */
    private List<ReportItem> cachedItems = new LinkedList<>();



    private ODCSChannel.Sink sink = new ODCSChannel.Sink() {
        @Override
        public boolean onError(byte[] rspBody, byte[] body, int wUin, int errCode, String errMsg) {
            if (AppUtils.config.isDebug()) {
                // Parsing and logging are submitted to the executor, so the callback itself only
                // queues a task.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommonReportReq req = CommonReportReq.parseFrom(body);
                            logger.info((errCode == 0 ? "上报成功: " : "上报失败(errCode=" + errCode + ",msg=" + errMsg + "): ") + toLogString(req));
                        } catch (InvalidProtocolBufferNanoException e) {
                            // If body does not parse, only a stack trace is printed and the
                            // outcome line is not logged.
                            e.printStackTrace();
                        }
                    }
                });
            }

            return true;
        }

        @Override
        public boolean onFailure(byte[] body, int wUin) {
            if (AppUtils.config.isDebug()) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommonReportReq req = CommonReportReq.parseFrom(body);
                            logger.info("上报超时: " + toLogString(req));
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            return true;
        }
    };

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }

        return instance;
    }

    public void report(ReportItem reportItem) {
        // Before initialization the item is queued, and apart from a warning nothing is sent or
        // logged.
        if (!initialized) {
            logger.warn("DataReportManager not initial yet, so cache the report data");
            cachedItems.add(reportItem);
            return;
        }

        CommonReportReq commonReportReq = new CommonReportReq();
        commonReportField.fillReport(commonReportReq);
        // Each request carries exactly one item, so N calls to report produce N sends.
        commonReportReq.listReportItem = new ReportItem[] {reportItem};


        if (AppUtils.config.isDebug()) {
            logger.info("开始上报：" + toLogString(commonReportReq));
        }

        sendReport(commonReportReq);
    }

    /**
     * Builds a debug string such as [{action=a, module=m, operName=n,roomId=5, ..., cycle=3 ,
     * int1=7}]. For values, valueType 1 prints uintValue, 2 prints stringValue and 3 prints
     * doubleValue; any other type prints an empty value.
     */
    private String toLogString(CommonReportReq commonReportReq) {
        StringBuilder buf = new StringBuilder();
        buf.append("[");

        for (int i = 0; i < commonReportReq.listReportItem.length; ++i) {
            ReportItem item = commonReportReq.listReportItem[i];
            buf.append("{");
            buf.append("action=").append(item.action).append(", ");
            buf.append("module=").append(item.module).append(", ");

            buf.append("operName=").append(item.opername).append(",");
            buf.append("roomId=").append(item.roomid).append(", ");
            buf.append("tableName=").append(item.tid).append(", ");
            buf.append("dayCycle=").append(item.dayCycle).append(", ");
            buf.append("cycle=").append(item.cycle);

            for (ReportValue reportValue: item.listReportValue) {
                buf.append(" , ");
                String value = "";
                if (reportValue.valueType == 1) {
                    value = String.valueOf(reportValue.uintValue);
                } else if (reportValue.valueType == 2) {
                    value = reportValue.stringValue;
                } else if (reportValue.valueType == 3) {
                    value = String.valueOf(reportValue.doubleValue);
                }

                buf.append(reportValue.fieldName).append("=").append(value);
            }

            buf.append("}");
            // The separator goes only between items, with none after the last.
            if (i < commonReportReq.listReportItem.length - 1) {
                buf.append(" , ");
            }
        }

        buf.append("]");
        return buf.toString();
    }

    private void sendReport(CommonReportReq commonReportReq) {
        // Serializes the whole request with protobuf nano and passes the constant 0x3071 and the
        // sink along with the bytes.
        ODCSChannel.sendMessage(MessageNano.toByteArray(commonReportReq), 0x3071, sink);
    }
}
