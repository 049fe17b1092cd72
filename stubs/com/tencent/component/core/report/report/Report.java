// Stand-in for the component library's key/value reporter (com.tencent.component.core.report.report.Report,
// the maker's library, not served by any registry). There is no report server: each record is kept in
// memory (records()).
package com.tencent.component.core.report.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Report {

    private static final Report instance = new Report();

    private final List<String[]> records = Collections.synchronizedList(new ArrayList<String[]>());

    public static Report getInstance() {
        return instance;
    }

    public void report(String key, String value) {
        records.add(new String[]{key, value});
    }

    public List<String[]> records() {
        return records;
    }
}
