/*
 * Custom message holding a partner title and subtitle, both starting as empty strings. The title
 * doubles as its preview text.
 */
package com.tencent.now.app.privatemessage.data;

import android.text.SpannableString;

/**
 * 小搭子消息
 */
public class PMNewerPartnerMessage extends PMCustomMessage {
    /** 文案 */
    protected String partnerTitle = "";

    protected String partnerSubtitle = "";

    @Override public String getDisplayText() {
        return this.partnerTitle;
    }

    @Override public SpannableString getSpannableText() {
        return null;
    }

    public void setPartnerTitle(String partnerTitle) {
        this.partnerTitle = partnerTitle;
    }

    public String getPartnerTitle() {
        return partnerTitle;
    }

    public void setPartnerSubtitle(String partnerSubtitle){
        this.partnerSubtitle = partnerSubtitle;
    }
    public String getPartnerSubtitle(){
        return partnerSubtitle;
    }

    /**
     * Returns false, so this kind is hidden from display, unlike the base default of true.
     */
    @Override public boolean isDisplayable() {
        return false;
    }
}
