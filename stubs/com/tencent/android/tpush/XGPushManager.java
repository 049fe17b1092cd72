// Stands in for the push SDK's registration (com.tencent.android.tpush, the maker's SDK, served by no registry).
// There is no push server in this build: a registration without an access id fails as the SDK's would, and one with
// an access id fails too, as the push server can't be reached. The callback is told on the caller's thread.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static final int ERROR_NO_ACCESS_ID = 10001;
    public static final int ERROR_NETWORK = 10002;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        if (XGPushConfig.accessId <= 0) {
            callback.onFail(null, ERROR_NO_ACCESS_ID, "no access id");
        } else {
            callback.onFail(null, ERROR_NETWORK, "push server unreachable");
        }
    }
}
