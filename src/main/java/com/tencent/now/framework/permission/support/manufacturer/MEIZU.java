/*
 * Returns an intent that opens the vendor security app for this app. It starts in a new task and
 * passes the package name as the "package" extra. The target activity is chosen on each call
 * through ManufacturerSupportUtil.
 */
package com.tencent.now.framework.permission.support.manufacturer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.now.framework.permission.support.ManufacturerSupportUtil;

/**
 * 魅族
 */

public class MEIZU implements PermissionsPage {

    private Activity activity;

    public MEIZU(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getPermissionIntent() throws Exception {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("package", activity.getPackageName());
        intent.setComponent(new ComponentName("com.meizu.safe", getTargetActivityName()));
        return intent;
    }

    /**
     * Picks the security main screen when ManufacturerSupportUtil.useSecurityMainActivity()
     * returns true, otherwise the dedicated permission screen.
     */
    private String getTargetActivityName() {
        return ManufacturerSupportUtil.useSecurityMainActivity() ? "com.meizu.safe.SecurityMainActivity"
                : "com.meizu.safe.permission.PermissionMainActivity";
    }
}
