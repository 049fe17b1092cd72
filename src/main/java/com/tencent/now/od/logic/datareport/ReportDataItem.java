/*
 * An empty class with an empty nested Builder and no behavior.
 */
package com.tencent.now.od.logic.datareport;

public class ReportDataItem {

    public static class Builder {

    }
}
