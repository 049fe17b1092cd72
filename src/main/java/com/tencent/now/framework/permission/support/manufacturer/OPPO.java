/*
 * Returns an intent for a fixed single-page permission activity in the vendor safe-center package,
 * flagged for a new task and carrying this app's package name as "package". The component is not
 * checked here, so a missing activity only surfaces when the caller starts the intent.
 */
package com.tencent.now.framework.permission.support.manufacturer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * OPPO
 */

public class OPPO implements PermissionsPage {
    private Activity activity;

    public OPPO(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getPermissionIntent() throws Exception {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("package", activity.getPackageName());
        intent.setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.singlepage.PermissionSinglePageActivity"));
        return intent;
    }
}
