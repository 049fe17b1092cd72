/*
 * Holds a read flag and a timestamp as public fields, with no behavior.
 */
package com.tencent.now.framework.im.event;

/**
 * 用于singlechat通知已读消息数的数据类
 */
public class PMSingleReadData
{
    public boolean isRead;
    public long timestamp;
}
