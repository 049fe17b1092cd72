// Stands in for the lyric SDK's LyricViewDetail (the karaoke lyric view; the SDK isn't served). The app only
// places it in its lyric layouts and shows or hides it, so here it is a plain view.
package com.tencent.lyric.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LyricViewDetail extends View {

    public LyricViewDetail(Context context) {
        super(context);
    }

    public LyricViewDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
