/*
 * Serializable history entry: keyword, save time in ms, and width in span units up to 100.
 */
package com.tencent.now.app.find.guidepage.datamodel;

import java.io.Serializable;

public class HistoryLableData implements Serializable {
    private static final long serialVersionUID = 3007184892488864878L;
    public String lable;
    public long time;
    public int spanSize;
}
