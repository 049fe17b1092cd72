/*
 * Gives the comments view's input field keyboard focus. As a Runnable, it can be posted and run
 * later. The view is made focusable, including in touch mode, first, because requestFocus has no
 * effect on a view that cannot take focus.
 */
package com.tencent.shortvideoplayer.comments.logic;

import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;

/**
 * 让输入框获取焦点的runnable
 */
public class FocusInputRunnable implements Runnable {

    private ShortVideoCommentsView commentsView;
    long anchorUid;

    public FocusInputRunnable(long anchorUid, ShortVideoCommentsView view) {
        this.anchorUid = anchorUid;
        this.commentsView = view;
    }

    @Override
    public void run() {
        commentsView.inputEdit.setFocusable(true);
        commentsView.inputEdit.setFocusableInTouchMode(true);
        commentsView.inputEdit.requestFocus();
    }
}
