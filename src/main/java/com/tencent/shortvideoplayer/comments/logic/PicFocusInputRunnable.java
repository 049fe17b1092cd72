/*
 * Holds a delay value and a view. When run, it makes the view's input box focusable, including in
 * touch mode, and asks for focus.
 */
package com.tencent.shortvideoplayer.comments.logic;

import com.tencent.shortvideoplayer.comments.PicCommentsView;

/**
 * 评论框焦点
 */
public class PicFocusInputRunnable implements Runnable {
    long delay;
    private PicCommentsView commentsView;

    public PicFocusInputRunnable(long delay, PicCommentsView picCommentsView) {
        this.delay = delay;
        this.commentsView = picCommentsView;
    }

    @Override
    public void run() {
        // requestFocus does nothing on a view that is not focusable, so both flags are set first.
        commentsView.inputEdit.setFocusable(true);
        commentsView.inputEdit.setFocusableInTouchMode(true);
        commentsView.inputEdit.requestFocus();
    }
}
