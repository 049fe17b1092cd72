/*
 * Models one report as a fixed header (bid, tid, oper, module, action, network type) plus a list
 * of name/value string pairs, and converts it into a BoboDataReporter message. The constructor
 * fills the header from a Bundle, loadBundle turns Bundle entries into pairs, and toProtocol
 * copies the header and pairs into a new protocol object. loadBundle must run before toProtocol
 * for any pairs to be included.
 */
package com.tencent.lcs.module.report;

import android.os.Bundle;

import com.tencent.lcs.protocol.BoboDataReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ReportItem {

    public List<ReportValue> reportValues = new ArrayList<ReportValue>();

    public String bid;
    public String tid;
    public String oper;
    public String module;
    public String action;
    public int networkType;

    /**
     * Each header field takes the Bundle value under its own key, else the given default or a
     * fixed fallback; the network type always comes from the argument.
     */
    public ReportItem(Bundle bundle,
                      String defaultBid, String defaultTid, int netWorkType) {
        bid = bundle.getString("bid", defaultBid);
        tid = bundle.getString("tid", defaultTid);
        oper = bundle.getString("oper", "AndLcs6");
        module = bundle.getString("module", "m");
        action = bundle.getString("action", "a");
        networkType = netWorkType;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same Bundle yields duplicate
     * pairs; header keys such as "bid" also become pairs.
     */
    public void loadBundle(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            ReportValue reportValue = new ReportValue();
            reportValue.fieldName = key;
            Object valueObj = bundle.get(key);
            // Supported types become text, e.g. Long 42 gives "42" and Boolean true gives "true";
            // any other type, such as an array, is stored as "".
            if (valueObj instanceof String) {
                reportValue.value = bundle.getString(key);
            } else if (valueObj instanceof Long) {
                reportValue.value = String.valueOf(bundle.getLong(key));
            } else if (valueObj instanceof Integer) {
                reportValue.value = String.valueOf(bundle.getInt(key));
            } else if (valueObj instanceof Float) {
                reportValue.value = String.valueOf(bundle.getFloat(key));
            } else if (valueObj instanceof Double) {
                reportValue.value = String.valueOf(bundle.getDouble(key));
            } else if (valueObj instanceof Boolean) {
                reportValue.value = String.valueOf(bundle.getBoolean(key));
            } else {
                reportValue.value = "";
            }
            // A key mapped to null matches none of the tests and ends as "", so value is never
            // null after this.
            if (reportValue.value == null)
                reportValue.value = "";
            reportValues.add(reportValue);
        }
    }

    public BoboDataReporter.ReportItem toProtocol() {
        BoboDataReporter.ReportItem reportItem = new BoboDataReporter.ReportItem();
        reportItem.networkType.set(networkType);
        reportItem.string_bid.set(bid);
        reportItem.string_tid.set(tid);
        reportItem.string_opername.set(oper);
        reportItem.string_module.set(module);
        reportItem.string_action.set(action);
        for (ReportValue reportValue : reportValues) {
            BoboDataReporter.ReportValue rptValue = reportValue.toProtocol();
            reportItem.list_reportValue.add(rptValue);
        }
        return reportItem;
    }

    public class ReportValue {
        public String fieldName;
        public String value;

        public BoboDataReporter.ReportValue toProtocol() {
            BoboDataReporter.ReportValue rptValue = new BoboDataReporter.ReportValue();
            rptValue.string_fieldName.set(fieldName);
            rptValue.string_value.set(value);
            // Every value gets the same type code 2, whatever Bundle type it came from.
            rptValue.valueType.set(2);
            return rptValue;
        }
    }
}
