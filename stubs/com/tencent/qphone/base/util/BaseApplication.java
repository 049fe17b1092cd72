// Stand-in for the QQ platform application base (com.tencent.qphone.base.util.BaseApplication, not served):
// an Application that keeps the context it runs in.
package com.tencent.qphone.base.util;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    protected static Context context;

    public static Context getContext() {
        return context;
    }
}
