/*
 * Structured system message carrying a warning title and body, both null until set.
 */
package com.tencent.now.app.privatemessage.data;

/**
 * 说明消息
 */
public class PMWarnMessage extends PMSystemStructMessage {
    private String warnTitle;
    private String warnBody;

    public void setWarnTitle(String warnTitle) {
        this.warnTitle = warnTitle;
    }

    public void setWarnBody(String warnBody) {
        this.warnBody = warnBody;
    }

    public String getWarnTitle() {
        return warnTitle;
    }

    public String getWarnBody() {
        return warnBody;
    }

    /**
     * Overrides the base preview, so the body is shown even when a title is set, and the preview
     * is null if no body was given.
     */
    @Override public String getDisplayText() {
        return warnBody;
    }
}
