/*
 * Receives a boolean from ShareContent.onShareFinished when the share flow ends.
 */
package com.tencent.now.share.ui;

public interface ShareDialogDismissListener {
    void onDismiss(boolean dismiss);
}
