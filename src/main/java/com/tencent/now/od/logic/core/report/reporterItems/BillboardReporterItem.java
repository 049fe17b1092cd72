/*
 * Holds a click type and a source for a report. Both are set only in the constructor and read
 * through the two getters, and no setters are defined.
 */
package com.tencent.now.od.logic.core.report.reporterItems;

/**
 * 偶遇牌点击上报的内容：点击类型（0、1 取消，2 点击其他佩戴牌，3 显示佩戴牌）和来源。
 */
public class BillboardReporterItem {
    int clickType;
    int source;

    public BillboardReporterItem(int clickType, int source) {
        this.clickType = clickType;
        this.source = source;
    }

    public int getClickType() {
        return clickType;
    }

    public int getSource() {
        return source;
    }
}
