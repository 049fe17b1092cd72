/*
 * Runnable that keeps a target id and a comments view; its run body is empty, so running it
 * changes no state.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.logic;

import com.tencent.mainpageshortvideo.shortvideo.bizplugin.commentplugin.SVCommentsView;

public class SVFocusInputRunnable implements Runnable {
    long targetId;
    private SVCommentsView commentsView;

    public SVFocusInputRunnable(long targetId, SVCommentsView commentsView) {
        this.targetId = targetId;
        this.commentsView = commentsView;
    }

    @Override
    public void run() {
    }
}
