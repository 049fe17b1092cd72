/*
 * Fan-count result posted by AnchorService; the fields other than resultCode are filled only when
 * resultCode is 0.
 */
package com.tencent.hy.module.room;

public class QueryAnchorSubscriberEvent {
    public long anchorUin;
    public int fansCount;
    public boolean isFans;
    public int resultCode;

    public QueryAnchorSubscriberEvent() {
    }
}
