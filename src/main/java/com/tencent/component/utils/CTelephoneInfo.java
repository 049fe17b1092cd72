/*
 * Lazily creates one process-wide instance that holds the application context and caches two IMEI
 * strings. The strings stay empty until loadImei runs, and getImei1 and getImei2 only return what
 * loadImei last stored.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The IMEIs of a dual-SIM phone: loadImei reads both slots; a slot that cannot be read (no
 * permission, no slot) stays empty.
 */
public class CTelephoneInfo {

    private static CTelephoneInfo instance;

    private final Context context;

    private String imei1 = "";

    private String imei2 = "";

    private CTelephoneInfo(Context context) {
        // Prefers the application context so the singleton does not hold an Activity; later
        // getInstance calls ignore their argument.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CTelephoneInfo getInstance(Context context) {
        if (instance == null) {
            instance = new CTelephoneInfo(context);
        }
        return instance;
    }

    public void loadImei() {
        // Each slot is read independently, so one failed slot leaves the other's value intact;
        // calling it again refreshes both.
        imei1 = readImei(0);
        imei2 = readImei(1);
    }

    private String readImei(int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) exists only from API 26, so older devices always get an empty string.
            if (tm == null || Build.VERSION.SDK_INT < 26) {
                return "";
            }
            // A missing permission raises SecurityException, which the catch below turns into an
            // empty string.
            String imei = tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }
}
