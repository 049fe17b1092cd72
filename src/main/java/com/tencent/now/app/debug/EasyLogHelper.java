/*
 * Holds one shared helper whose close() closes its floating view when one is set; log() takes a
 * tag and message and does nothing with them.
 */
package com.tencent.now.app.debug;

import android.content.Context;

import com.tencent.now.app.common.widget.FloatingViewHelper;

public class EasyLogHelper {

    private Context context;
    private FloatingViewHelper floatingView;
    private static EasyLogHelper sharedInstance = new EasyLogHelper();

    public void close() {
        if (null != floatingView) {
            floatingView.close(context);
        }
    }

    public static EasyLogHelper getInstance() {
        return sharedInstance;
    }

    public void log(final String tag, final String message) {

    }
}
