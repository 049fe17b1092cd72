/*
 * Returns an intent aimed at the main activity of a fixed vendor security package, flagged for a
 * new task and carrying this app's package name under "package". The component is set without
 * checking that it is installed.
 */
package com.tencent.now.framework.permission.support.manufacturer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * VIVO
 */

public class VIVO implements PermissionsPage {
    private Activity activity;

    public VIVO(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getPermissionIntent() throws Exception {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("package", activity.getPackageName());
        intent.setComponent(new ComponentName("com.iqoo.secure",
                "com.iqoo.secure.MainActivity"));
        return intent;
    }
}
