/*
 * Holds the text of a text message element, type 0, and defaults to the empty string. IMMessage
 * parcels it as a string under that type tag.
 */
package com.tencent.now.im.proxy;

public class IMTextMsgElem extends IMMsgElem {
    private String text = "";

    public IMTextMsgElem() {
    }

    public IMTextMsgElem(String text) {
        this.text = text;
    }

    @Override
    public int getType() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
