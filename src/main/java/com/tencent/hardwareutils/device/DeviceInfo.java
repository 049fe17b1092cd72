/*
 * Collects device identity strings from Build, a system property, the telephony service and
 * /proc/version. getDeviceId hashes three identifier strings into a UUID, strips its hyphens and
 * caches the result in a static field, so every later call returns the same text. getManufacturer
 * reads the manufacturer property through reflection and falls back to Build.MANUFACTURER.
 * getKernelVersion reads /proc/version in full and returns the token after "version ".
 */
package com.tencent.hardwareutils.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceInfo {

    private static String[] knownBadModels = {
            "HTC Sensation XL with Beats Audio X315e",
            "Dell V04B",
            "HTC Sensation Z710e",
            "HTC Sensation XL with Beats",
            "HTC Sensation(XE)",
    };

    private static String cachedManufacturer = "";
    private static String cachedKernelVersion = "";
    private static long unusedLongF = 0;
    private static long unusedLongG = 0;
    private static int unusedIntH = 0;
    public static float scaleFactor = 1.0f;
    public static int unusedIntB = 0;
    private static long unusedLongI = 0;
    private static String cachedDeviceId = null;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceId(Context context)
    {
        String msDevice = "";
        String msSerial = "";
        String msAndroidId = "";

        // The id is built on the first call only; later calls return the cached value and ignore
        // context.
        if (cachedDeviceId == null) {

            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                msDevice += Build.VERSION.SDK_INT;

                // Each assignment to msDevice replaces the earlier value, so when nothing throws
                // msDevice ends as "_" plus the SIM serial. If getDeviceId throws, msSerial stays
                // "" and msDevice keeps "_" plus the kernel version.
                msDevice = "_" + DeviceInfo.getKernelVersion();
                msSerial = "_" + tm.getDeviceId();
                msDevice = "_" + tm.getSimSerialNumber();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            try {
                // A null result is appended as the text "null".
                msAndroidId += Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // If the ANDROID_ID lookup throws, the serial string takes its place in the high
                // bits.
                msAndroidId = msSerial;
            }

            // High 64 bits come from the ANDROID_ID hash. Low bits are the serial hash shifted up
            // 32, ORed with the device hash taken as unsigned 32 bits.
            UUID deviceUuid = new UUID(msAndroidId.hashCode(), ((long)msSerial.hashCode() << 32) | (msDevice.hashCode() & 0xffffffffL));
            // UUID.toString gives 36 characters with four hyphens, so the stored id is 32
            // lowercase hex digits.
            cachedDeviceId = deviceUuid.toString().replaceAll("-", "");
        }
        return cachedDeviceId;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }
    public static String getManufacturer() {
        String manufacturer;
        // reads the ro.product.manufacturer property through the hidden Build.getString
        try {
            Class<?> clazz = Build.class;
            Class<?>[] args = new Class<?>[1];
            args[0] = String.class;
            Method method = clazz.getDeclaredMethod("getString", args);
            method.setAccessible(true);
            Object[] data = new Object[1];
            data[0] = "ro.product.manufacturer";
            Object val = method.invoke(null, data);
            manufacturer = (String) val;
        } catch (Exception ex) {
            try {
                manufacturer = Build.MANUFACTURER;
            } catch (Exception e) {
                manufacturer = "";
            }
        }
        return manufacturer;
    }

    public static String getKernelVersion() {
        String kernelVersion = "";
        InputStream is = null;
        try {
            is = new FileInputStream("/proc/version");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Returns "" when /proc/version can't be opened.
            return kernelVersion;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
        String line = "";
        String result = "";
        try {
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator between them.
                result = result + line;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                reader.close();
                is.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // takes the word that follows "version "
        try {
            if (result != "") {
                String keyword = "version ";
                int index = result.indexOf(keyword);
                // For "Linux version 3.4.0 (x@y) #1", the text after the keyword is "3.4.0 (x@y)
                // #1", and the cut at the first space gives "3.4.0".
                line = result.substring(index + keyword.length());
                index = line.indexOf(" ");
                // If no space follows, indexOf returns -1, the substring call throws, and the
                // method returns "".
                kernelVersion = line.substring(0, index);
            }
        } catch (IndexOutOfBoundsException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return kernelVersion;
    }
}
