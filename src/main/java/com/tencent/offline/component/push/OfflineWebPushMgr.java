package com.tencent.offline.component.push;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

/**
 * Started with the offline packages (OfflineWebGlobal.init) to take the server's pushes that ask
 * for packages to be updated at once. The push command is not known in this build, so nothing is
 * subscribed yet.
 */
public class OfflineWebPushMgr implements RuntimeComponent {
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }
}
