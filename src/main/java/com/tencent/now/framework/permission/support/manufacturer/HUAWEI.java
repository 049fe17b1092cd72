/*
 * Builds the intent that opens a vendor permission-management screen for this app. It starts from
 * the intent returned by Protogenesis, marks it to start in a new task, and adds the app's package
 * name as the "package" extra. It then retargets the intent to the permission manager activity,
 * but only when the system manager package is installed and declares that activity.
 */
package com.tencent.now.framework.permission.support.manufacturer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 华为
 */

public class HUAWEI implements PermissionsPage {
    private Activity activity;

    public HUAWEI(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getPermissionIntent() throws ActivityNotFoundException {
        Intent intent = new Protogenesis(activity).getPermissionIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("package", activity.getPackageName());

        // Stays null unless the activity is found, so the intent otherwise keeps whatever target
        // Protogenesis gave it.
        ComponentName component = null;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.huawei.systemmanager",
                    PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activityInfo : packageInfo.activities) {
                if (activityInfo.name.equals("com.huawei.permissionmanager.ui.MainActivity")) {
                    component = new ComponentName("com.huawei.systemmanager",
                            "com.huawei.permissionmanager.ui.MainActivity");
                }
            }

            if (component != null) {
                intent.setComponent(component);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return intent;
    }
}
