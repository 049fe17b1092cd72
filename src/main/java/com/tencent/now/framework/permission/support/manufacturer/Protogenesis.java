/*
 * Builds the intent that opens this app's page in system settings. It is the fallback both for
 * unlisted manufacturers and for a vendor page that fails to open.
 */
package com.tencent.now.framework.permission.support.manufacturer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 原生系统：应用详情页
 */
public class Protogenesis implements PermissionsPage {
    private final Activity activity;

    public Protogenesis(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getPermissionIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK is the flag needed when an activity is started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI tells the settings screen which app's details to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}
