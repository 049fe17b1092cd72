/*
 * Plain holder of three public unread counters: messages, mentions and notices.
 */
package com.tencent.now.framework.im.event;

/**
 * 用于LoginSuc通知和singlechat通知已读消息数的数据类
 */
public class PMUnReadData {
    public long unReadMsgCount;
    public long unReadAtCount;
    public long unReadNoticeCount;

}
