package com.tencent.shortvideoplayer.comments.logic;

import android.view.View;

import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;

/**
 * 根据mode切换底部区域的显示状态
 */
public class BottomAreaRunnable implements Runnable {

    private ShortVideoCommentsView view;
    /**
     * Mode 0 shows the input bar (blockedTipView) and 1 the no-permission bar (permissionButton).
     * Any other value, including the default 2, hides both.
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
                view.permissionButton.setVisibility(View.GONE);
                view.blockedTipView.setVisibility(View.VISIBLE);
                view.onInputBarShown();
                break;
            case 1:
                view.blockedTipView.setVisibility(View.GONE);
                // The bottom bar stays hidden when videoInfo is null or its state is 4.
                if (view.videoInfo != null && view.videoInfo.state != 4) {
                    view.permissionButton.setVisibility(View.VISIBLE);
                }
                view.onInputBarHidden();
                break;
            default:
                view.blockedTipView.setVisibility(View.GONE);
                view.permissionButton.setVisibility(View.GONE);
                view.inputHelper.hideSystemFaces();
                view.inputHelper.hideInputLables();
                view.onBottomAreaHidden();
                // The flags are set only after the faces and labels are hidden.
                view.inputHelper.canShowLables = true;
                view.inputHelper.faceViewVisible = false;
                break;
        }
    }
}
