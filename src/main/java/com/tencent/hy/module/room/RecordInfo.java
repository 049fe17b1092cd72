/*
 * Recording state, starting at -1, and the recording URL.
 */
package com.tencent.hy.module.room;

public class RecordInfo {
    /**
     * 状态
     */
    public int state = -1;

    /**
     * 录制URL
     */
    public String url = "";
}
