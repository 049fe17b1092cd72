package com.tencent.now.app.freeflow.tongcai.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.component.core.storage.StorageCenter;
import com.tencent.now.app.AppRuntime;

/**
 * The phone number and carrier free flow is asked for: a number the user entered on the free-flow
 * page, else the SIM's; the last order's number is kept as a fallback.
 */
public class PhoneUtils {
    private static final String KEY_SAVED_PHONE = "free_flow_phone_number";
    private static String phoneNumber;

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public static String getPhoneNumber() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        try {
            TelephonyManager tm = (TelephonyManager) AppRuntime.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static void savePhoneNumber(String number) {
        StorageCenter.putString(KEY_SAVED_PHONE, number);
    }

    public static String getSavedPhoneNumber() {
        return StorageCenter.getString(KEY_SAVED_PHONE, "");
    }

    /**
     * The SIM's carrier: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown.
     */
    public static int getOperatorType() {
        TelephonyManager tm = (TelephonyManager) AppRuntime.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
