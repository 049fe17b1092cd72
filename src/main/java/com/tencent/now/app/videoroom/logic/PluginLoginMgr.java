/*
 * Remembers one room URI and later reopens it: saveData stores the URI and reOpenRoom starts an
 * activity for it from the application context, doing nothing while none is saved.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;

public class PluginLoginMgr implements RuntimeComponent {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Kept after reOpenRoom, so later calls reopen the same URI until saveData replaces it.
     */
    Uri savedUri;

    public void saveData(Uri uri) {
        savedUri = uri;
    }

    public void reOpenRoom() {
        //重新打开原Activity
        //通过startActivity
        if (savedUri != null) {
            Intent intent = new Intent();
            intent.setData(savedUri);
            // Needed because the start comes from the application context rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppRuntime.getContext().startActivity(intent);
            LogUtil.d("room_log", "reopen scheme:" + savedUri);
        }
    }

}
