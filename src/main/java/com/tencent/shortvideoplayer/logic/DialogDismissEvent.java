/*
 * Event bundling a request code, a result code and an Intent, all set by the constructor into
 * public, mutable fields.
 */
package com.tencent.shortvideoplayer.logic;

import android.content.Intent;

public class DialogDismissEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public DialogDismissEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
