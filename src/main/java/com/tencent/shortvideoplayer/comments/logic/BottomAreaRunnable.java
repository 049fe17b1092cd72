package com.tencent.shortvideoplayer.comments.logic;

import android.view.View;

import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;

/**
 * 根据mode切换底部区域的显示状态
 */
public class BottomAreaRunnable implements Runnable {

    private ShortVideoCommentsView view;
    /**
     * Mode 0 shows the input bar and 1 shows the bottom bar. Any other value, including the
     * default 2, hides both.
     */
    private int mode = 2;
    public BottomAreaRunnable(int mode, ShortVideoCommentsView view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                view.bottomBar.setVisibility(View.GONE);
                view.inputBar.setVisibility(View.VISIBLE);
                view.onInputBarShown();
                break;
            case 1:
                view.inputBar.setVisibility(View.GONE);
                // The bottom bar stays hidden when videoInfo is null or its state is 4.
                if (view.videoInfo != null && view.videoInfo.state != 4) {
                    view.bottomBar.setVisibility(View.VISIBLE);
                }
                view.onInputBarHidden();
                break;
            default:
                view.inputBar.setVisibility(View.GONE);
                view.bottomBar.setVisibility(View.GONE);
                view.inputController.hide();
                view.inputController.reset();
                view.onBottomAreaHidden();
                // The flags are set only after hide() and reset() have run.
                view.inputController.hidden = true;
                view.inputController.showing = false;
                break;
        }
    }
}
