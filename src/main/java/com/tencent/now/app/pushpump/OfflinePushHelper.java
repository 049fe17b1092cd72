/*
 * Holds at most one pending push URI. onPushRecv stores it, and execute dispatches it through the
 * app's handler and then clears it. An empty string means nothing is pending.
 */
package com.tencent.now.app.pushpump;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;

public class OfflinePushHelper implements RuntimeComponent {

    private String pushUri = "";

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {

    }

    public boolean hasPushData() {
        return !TextUtils.isEmpty(pushUri);
    }

    public void onPushRecv(String uri) {
        LogUtil.i("OfflinePushManager", "onPushRecv, uri=" + uri);
        // A later push overwrites an earlier one that was not yet executed.
        pushUri = uri;
    }

    public void execute() {
        LogUtil.i("OfflinePushManager", "execute, uri=" + pushUri);
        if (hasPushData()) {
            AppRuntime.getNowHandler().dispatchUri(pushUri, null);
            // Clearing after dispatch stops a repeated execute from opening the same URI again.
            pushUri = "";
        }
    }
}
