/*
 * Chooses a permission screen from the version name in the system property
 * ro.miui.ui.version.name, which it reads through a getprop subprocess. A name containing 6 or 7
 * gets the app-permission editor action, with the package passed under "extra_pkgname". Every
 * other value, including an unreadable or missing one, gets the security center main activity,
 * with the package passed under "package".
 */
package com.tencent.now.framework.permission.support.manufacturer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 小米
 */

public class XIAOMI implements PermissionsPage {
    private Activity activity;

    public XIAOMI(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the first line getprop prints: null when there is no output line, an empty string on
     * IOException. The finally block closes the reader and destroys the process on either path.
     */
    private static String getMiuiVersionName() {
        BufferedReader reader = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    @Override
    public Intent getPermissionIntent() throws ActivityNotFoundException {
        Intent intent = new Intent();
        String mui = getMiuiVersionName();
        // A null result means no output line; treating it as empty sends the call to the else
        // branch instead of throwing on contains.
        if (mui  == null) {
            mui = "";
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Plain substring test, so "V6", "V7" and also "V16" all take this branch.
        if (mui.contains("7") || mui.contains("6")) {
            // This new intent replaces the one created above, so it carries no NEW_TASK flag.
            intent  = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        } else {
            intent.putExtra("package", activity.getPackageName());
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.securityscan.MainActivity"));
        }
        return intent;
    }
}
