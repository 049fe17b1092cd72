/*
 * LinearLayout subclass with only a context constructor; it adds no behaviour of its own.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AniversaryGiftView extends LinearLayout {
    public AniversaryGiftView(Context context) {
        super(context);
    }

}
