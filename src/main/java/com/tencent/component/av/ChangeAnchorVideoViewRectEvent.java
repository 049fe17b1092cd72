/*
 * Event object carrying a Rect, tagged with this class's simple name.
 */
package com.tencent.component.av;

import android.graphics.Rect;

public class ChangeAnchorVideoViewRectEvent {
    public String tag = ChangeAnchorVideoViewRectEvent.class.getSimpleName();
    public Rect rect;
}
