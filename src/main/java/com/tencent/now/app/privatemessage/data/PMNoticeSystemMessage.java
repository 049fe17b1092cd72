/*
 * Structured system message that adds a notice title, body and action URL, all starting empty,
 * plus a notice time. It inherits its preview from PMSystemStructMessage, so the preview comes
 * from the base title or content rather than from these notice fields.
 */
package com.tencent.now.app.privatemessage.data;

/**
 * 小喇叭消息
 */
public class PMNoticeSystemMessage extends PMSystemStructMessage {
    private String noticeTitle = "";
    private String noticeBody = "";
    private String noticeActionUrl = "";
    //消息时间
    private long noticeTime = -1;

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeBody(String noticeBody) {
        this.noticeBody = noticeBody;
    }

    public void setNoticeActionUrl(String noticeActionUrl) {
        this.noticeActionUrl = noticeActionUrl;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeBody() {
        return noticeBody;
    }

    public String getNoticeActionUrl() {
        return noticeActionUrl;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }
}
