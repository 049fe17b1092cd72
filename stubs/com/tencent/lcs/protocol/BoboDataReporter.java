// Stands in for the LCS library's report protocol BoboDataReporter (com.tencent.lcs.protocol, the maker's SDK,
// served by no registry): one report upload (ReportData) of report items, each a list of named values. Field
// numbers are this project's own.
package com.tencent.lcs.protocol;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Each message's field map pairs wire tags, field names and defaults by index, with null as the
 * default of its repeated field, in the same order as the PB fields declared below it.
 */
public final class BoboDataReporter {

    private BoboDataReporter() {
    }

    public static final class ReportValue extends MessageMicro<ReportValue> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24},
                new String[]{"string_fieldName", "string_value", "valueType"}, new Object[]{"", "", 0}, ReportValue.class);
        public final PBStringField string_fieldName = PBField.initString("");
        public final PBStringField string_value = PBField.initString("");
        public final PBUInt32Field valueType = PBField.initUInt32(0);
    }

    public static final class ReportItem extends MessageMicro<ReportItem> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58},
                new String[]{"networkType", "string_bid", "string_tid", "string_opername", "string_module", "string_action",
                        "list_reportValue"}, new Object[]{0, "", "", "", "", "", null}, ReportItem.class);
        public final PBUInt32Field networkType = PBField.initUInt32(0);
        public final PBStringField string_bid = PBField.initString("");
        public final PBStringField string_tid = PBField.initString("");
        public final PBStringField string_opername = PBField.initString("");
        public final PBStringField string_module = PBField.initString("");
        public final PBStringField string_action = PBField.initString("");
        public final PBRepeatMessageField<ReportValue> list_reportValue = PBField.initRepeatMessage(ReportValue.class);
    }

    public static final class ReportData extends MessageMicro<ReportData> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 48, 58},
                new String[]{"string_clientVersion", "string_device", "string_uid", "string_osVersion", "string_deviceID",
                        "terminalType", "list_reportItem"}, new Object[]{"", "", "", "", "", 0, null}, ReportData.class);
        public final PBStringField string_clientVersion = PBField.initString("");
        public final PBStringField string_device = PBField.initString("");
        public final PBStringField string_uid = PBField.initString("");
        public final PBStringField string_osVersion = PBField.initString("");
        public final PBStringField string_deviceID = PBField.initString("");
        public final PBUInt32Field terminalType = PBField.initUInt32(0);
        public final PBRepeatMessageField<ReportItem> list_reportItem = PBField.initRepeatMessage(ReportItem.class);
    }
}
