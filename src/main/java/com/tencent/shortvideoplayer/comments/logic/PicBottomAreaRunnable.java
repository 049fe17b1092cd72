/*
 * Applies one of three bottom-area states to a PicCommentsView when run, so a caller can post the
 * change to the view's thread. Mode 0 shows the input block and focuses it. Mode 1 hides the input
 * and may show the no-permission notice. Any other mode hides both and resets the input state on
 * the view's inputLogic.
 */
package com.tencent.shortvideoplayer.comments.logic;

import android.view.View;

import com.tencent.shortvideoplayer.comments.PicCommentsView;

/**
 * 评论框（禁止评论）
 */
public class PicBottomAreaRunnable implements Runnable {
    private int mode = 2;// 0 开启，1 禁止 2无用
    private PicCommentsView commentsView;

    public PicBottomAreaRunnable(int mode, PicCommentsView picCommentsView) {
        this.mode = mode;
        this.commentsView = picCommentsView;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                commentsView.noPermissionLayout.setVisibility(View.GONE);
                commentsView.bottomInputBlock.setVisibility(View.VISIBLE);
                commentsView.focusInput();
                break;
            case 1:
                commentsView.bottomInputBlock.setVisibility(View.GONE);
                // The no-permission notice is skipped when videoData is null or its state is 4; in
                // those cases both areas stay hidden.
                if (commentsView.videoData != null
                        && commentsView.videoData.state != 4) {
                    commentsView.noPermissionLayout.setVisibility(View.VISIBLE);
                }
                commentsView.updateDivider();
                break;
            default:
                // Also used as a full reset: it closes faces and labels, clears the input, and
                // sets the label and face flags back to their starting values.
                commentsView.bottomInputBlock.setVisibility(View.GONE);
                commentsView.noPermissionLayout.setVisibility(View.GONE);
                commentsView.inputLogic.removeSystemFaces();
                commentsView.inputLogic.hideInputLables();
                commentsView.resetInput();
                commentsView.inputLogic.lableEnabled = true;
                commentsView.inputLogic.faceShown = false;
                break;
        }
    }
}
