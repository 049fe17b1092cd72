/*
 * Event carrying a button name and a visibility value, both passed as plain strings.
 */
package com.tencent.now.mainpage.event;

public class JsSetLiveBtnVisibleEvent {
    public JsSetLiveBtnVisibleEvent(String buttonName, String visibility) {
        this.buttonName = buttonName;
        this.visibility = visibility;
    }

    public String buttonName;
    public String visibility;
}
