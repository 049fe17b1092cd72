/*
 * Reads device identifiers and descriptions from telephony services, secure settings and Build,
 * and caches the computed device id and the IMEI in fields. The device id is also written to the
 * multi-process store under "device_id". Once any process has stored it, every process reads back
 * that same value instead of computing it again. Telephony and settings failures are caught and
 * become empty or fallback values rather than exceptions.
 */
package com.tencent.component.appx.utils.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.beacon.event.UserAction;
import com.tencent.component.appx.utils.IAppDevice;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.utils.CTelephoneInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AppDevice implements IAppDevice {
    Context context;
    String imei = null;
    String deviceId = null;

    public AppDevice(Context context) {
        this.context = context;
    }

    /**
     * 获取设备ID
     */
    @Override
    public String getDeviceId3() {
        if (deviceId == null) {
            String str = "";
            String str2 = "";
            String str3;
            // A stored id wins over recomputation, which keeps the id stable across processes and
            // restarts.
            String storedId = MultiProcessStorageCenter.getString("device_id", "");
            if (!TextUtils.isEmpty(storedId)) {
                deviceId = storedId;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // 此分支只写入存储，不缓存到字段
                String beaconId = UserAction.getQIMEI();
                MultiProcessStorageCenter.putString("device_id", beaconId);
                return beaconId;
            } else {
                // On releases up to P, the id is built from the IMEI, the SIM serial and the
                // Android ID.
                TelephonyManager localTelephonyManager = (TelephonyManager) this.context.getSystemService("phone");

                try {
                    // String concatenation turns a null result into the text "null", and that text
                    // then takes part in the hash.
                    String id = "" + localTelephonyManager.getDeviceId();
                    str = id;
                    String serialNum = localTelephonyManager.getSimSerialNumber() + "";
                    str2 = serialNum;
                } catch (Exception localException1) {
                    ThrowableExtension.a(localException1);
                }

                try {
                    str3 = Settings.Secure.getString(this.context.getContentResolver(), "android_id") + "";
                } catch (Exception localException3) {
                    // If the Android ID lookup throws, the IMEI string is used in its place for
                    // the high half.
                    str3 = str;
                }

                // The high 64 bits are the sign-extended hash of the Android ID. The low 64 bits
                // hold the IMEI hash in the upper 32 and the SIM hash in the lower 32. The mask
                // matters: if the SIM hash is -1 without it, it would widen to all ones and wipe
                // out the IMEI half.
                UUID localUUID = new UUID(str3.hashCode(), (long) str.hashCode() << 32 | (str2.hashCode() & 0xffffffffL));

                // Removing the dashes leaves 32 lowercase hex characters.
                deviceId = localUUID.toString().replaceAll("-", "");
                MultiProcessStorageCenter.putString("device_id", deviceId);
            }
        }
        return deviceId;
    }

    @Override
    public String getOuterActionId() {
        return getDeviceId3();
    }

    /**
     * 获取Android ID
     */
    @Override
    public String getAndroidId() {
        // Returns "" only when the lookup throws. A null setting comes back as the text "null".
        String id = "";
        try {
            id = Settings.Secure.getString(this.context.getContentResolver(), "android_id") + "";
        } catch (Exception localException3) {
            LogUtil.logException("AppDevice", localException3);
        }
        return id;
    }

    @Override
    public String getImei() {
        // The result is cached even when it is empty, so a failed read is not retried for this
        // instance.
        if (imei == null) {

            TelephonyManager tm = (TelephonyManager) this.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = tm.getDeviceId();
            } catch (Exception ex) {
                ThrowableExtension.a(ex);
                imei = "";
            }
            if (TextUtils.isEmpty(imei)) {
                imei = "";
            }
        }

        return imei;
    }

    @Override
    public String getModel() {
        Build localBuild = new Build();
        return localBuild.MODEL;
    }

    @Override
    public String getBrand() {
        Build localBuild = new Build();
        return localBuild.BRAND;
    }


    @Override
    public List<String> getDeviceIds() {
        // The set drops duplicates. Because IDs are upper-cased before adding, IMEIs that differ
        // only in letter case count once.
        Set<String> s2 = new HashSet();


        String imei2 = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            imei2 = mTelephonyManager.getDeviceId();

        } catch (Exception e) {
            LogUtil.logException(e);
        }

        LogUtil.i("AppDevice", "imei:" + imei2);
        if (!TextUtils.isEmpty(imei2)) {
            s2.add(imei2.toUpperCase());
        }

        // Adds both slot IMEIs reported by CTelephoneInfo. A failure here keeps any IMEI already
        // found above.
        try {
            CTelephoneInfo info = CTelephoneInfo.getInstance(this.context);
            info.loadImei();
            String IME1 = info.getImei1();
            String IME2 = info.getImei2();
            LogUtil.i("AppDevice", " IME1 : " + IME1 + "\n" + " IME2 : " + IME2 + "\n");
            if (!TextUtils.isEmpty(IME1)) {
                s2.add(IME1.toUpperCase());
            }

            if (!TextUtils.isEmpty(IME2)) {
                s2.add(IME2.toUpperCase());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // Order follows set iteration and is not fixed. The list is empty when no IMEI was found.
        List<String> ids = new ArrayList<>();
        for (String id : s2) {
            ids.add(id);
        }
        return ids;
    }


    @Override
    public String getDeviceInfo() {
        // Gives text such as "Maker Model android 9 sdk 28".
        return Build.MANUFACTURER + " " + Build.MODEL + " android " + Build.VERSION.RELEASE + " sdk " + Build.VERSION.SDK_INT;
    }

    @Override
    public String getPhoneInfo() {
        try {
            TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, for example a missing telephony service, makes the method return an
            // empty string.
            return "operator " + tm.getNetworkOperatorName() + " (" + tm.getNetworkOperator() + "), sim " + tm.getSimOperator()
                    + ", phone type " + tm.getPhoneType() + ", network type " + tm.getNetworkType();
        } catch (Exception e) {
            LogUtil.logException(e);
            return "";
        }
    }
}
