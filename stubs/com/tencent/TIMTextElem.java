// Stands in for the IM SDK's TIMTextElem (com.tencent, the maker's SDK): a text element.
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
