// Stand-in for the story editor's doodle layer view (com.tencent.biz.qqstory.takevideo.doodle.ui.doodle.DoodleLayout,
// outside code): the layout that holds the doodle, text and sticker layers over the video being edited. Only its
// type is used here.
package com.tencent.biz.qqstory.takevideo.doodle.ui.doodle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DoodleLayout extends FrameLayout {

    public DoodleLayout(Context context) {
        super(context);
    }

    public DoodleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
