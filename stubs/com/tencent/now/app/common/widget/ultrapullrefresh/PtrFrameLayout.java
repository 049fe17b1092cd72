// Stand-in for the maker's repackaged pull-to-refresh library (not in the first commit): the layout
// that is pulled; only passed to PtrUIHandler callbacks here.
package com.tencent.now.app.common.widget.ultrapullrefresh;

import android.content.Context;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    public PtrFrameLayout(Context context) {
        super(context);
    }
}
