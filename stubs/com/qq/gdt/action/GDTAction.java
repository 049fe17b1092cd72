// Stands in for the GDT ad-conversion SDK's GDTAction (an ad service, not served by a registry):
// the app reports user actions (start, register, view, order) for ad attribution. Here each action
// is only written to the log; nothing leaves the device.
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject data) {
        Log.i(TAG, "action " + action + (data == null ? "" : " " + data));
    }
}
