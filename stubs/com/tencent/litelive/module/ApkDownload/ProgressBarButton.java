// Stand-in for the maker's lite-app download button (com.tencent.litelive.module.ApkDownload): it
// shows the full app's download progress and, once the app is there, starts it on a tap. This build
// is the full app, so a tap goes straight to the start-app listener.
package com.tencent.litelive.module.ApkDownload;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class ProgressBarButton extends Button {

    public ProgressBarButton(Context context) {
        super(context);
    }

    // small: the room bar's square form (no other look in this stand-in)
    public ProgressBarButton(Context context, boolean small) {
        super(context);
    }

    public void setOnClickStartAppListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
