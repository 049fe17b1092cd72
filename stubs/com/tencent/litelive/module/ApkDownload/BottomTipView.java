// Stand-in for the maker's lite-app download tip (com.tencent.litelive.module.ApkDownload): a line of
// text placed at the left edge of the download button it points at (its on-screen rect).
package com.tencent.litelive.module.ApkDownload;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BottomTipView extends TextView {
    private final Rect rcTag = new Rect();

    public BottomTipView(Context context) {
        super(context);
        setText("下载完整版");
    }

    public void setRcTag(Rect rect) {
        rcTag.set(rect);
    }

    public FrameLayout.LayoutParams getTipLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        lp.leftMargin = rcTag.left;
        return lp;
    }
}
