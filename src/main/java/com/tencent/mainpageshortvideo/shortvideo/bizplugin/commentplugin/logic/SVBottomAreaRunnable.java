/*
 * Runnable that switches the comments view's bottom area between the input bar and the
 * no-permission bar, chosen by the mode passed in. It reaches straight into the view's public
 * layouts and helpers, so it must run where touching views is allowed.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic;

import android.view.View;

import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.SVCommentsView;

public class SVBottomAreaRunnable implements Runnable {
    /**
     * The default of 2 is always overwritten by the constructor; only 0 and 1 have an effect.
     */
    private int mode = 2;

    private SVCommentsView commentsView;

    public SVBottomAreaRunnable(int mode, SVCommentsView commentsView) {
        this.mode = mode;

        this.commentsView = commentsView;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: // 显示输入区域
                commentsView.noPermissionLayout.setVisibility(View.GONE);
                commentsView.bottomInputLayout.setVisibility(View.VISIBLE);
                commentsView.scheduleFocusInput();
                break;
            case 1: // 禁言
                commentsView.bottomInputLayout.setVisibility(View.GONE);
                // The no-permission bar stays hidden when videoData is null or its state is 4; the
                // input bar is hidden either way.
                if (commentsView.videoData != null && commentsView.videoData.state != 4) {
                    commentsView.noPermissionLayout.setVisibility(View.VISIBLE);
                }
                commentsView.updateDividerVisibility();
                break;
            // Any mode other than 0 or 1 leaves the views unchanged.
            default:

                break;
        }
    }
}
