/*
 * Callback contract for a bottom panel's show/hide toggles and its focus changes.
 */
package com.tencent.now.app.privatemessage.widget;

public interface IBottomPanelChange {

    void onPanelToggled(boolean isShow);

    void onPanelFocusChanged(boolean isFocused);
}
