package com.tencent.now.edittools.doodle.item.text;

import android.content.Context;
import android.view.View;

/**
 * The doodle's text layer as its touch handler sees it: where the last touch went down (y, px),
 * its state (3 while the text is dragged, 4 once a drag ends) and what a tap does.
 */
public class TextLayer {
    public int lastTouchY;
    public int state;

    private final View owner;
    private final Runnable tapAction;

    public TextLayer(View owner, Runnable tapAction) {
        this.owner = owner;
        this.tapAction = tapAction;
    }

    public Context getContext() {
        return owner.getContext();
    }

    public void setState(int state) {
        this.state = state;
        owner.invalidate();
    }

    public void onTap() {
        tapAction.run();
    }
}
