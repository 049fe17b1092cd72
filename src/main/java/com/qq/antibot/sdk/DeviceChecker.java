/*
 * Gathers device and environment signals and provides the byte helpers used with them. The signals
 * are Android identifiers, network and proxy state, the storage CID and MAC, accessibility
 * services, system properties, su and root files, setuid binaries, emulator traces, libraries
 * mapped from foreign /data paths and package signatures. The byte helpers are hex, MD5, XXTEA and
 * deflate/inflate. Most probes catch failures and return a neutral value ("", null, false, 0 or an
 * empty collection) instead of throwing. Several checks return a bitmask whose bit n stands for
 * the n-th entry of a decoded table, and some list results are wrapped as CheckResult key/value
 * pairs. xxteaEncrypt and xxteaDecrypt share md5Short key preparation and bytesToInts/intsToBytes
 * packing, so they invert each other under the same key.
 */
package com.qq.antibot.sdk;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.telrezo.sampling.CollectionUtils;
import com.telrezo.sampling.FileUtils;
import com.telrezo.sampling.FileModeUtils;
import com.telrezo.sampling.EnvironmentCheck;
import com.telrezo.sampling.RiskChecker;
import com.telrezo.sampling.CheckResult;
import com.telrezo.sampling.PackageVersionInfo;
import com.telrezo.sampling.StateCode;
import com.telrezo.sampling.StringResources;
import com.telrezo.sampling.StringKeys;
import com.telrezo.sampling.ConfigStore;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qq.antibot.sdk.util.ReflectUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import talvarix.internal.RegisterRequest;
import talvarix.internal.SdkHandler;

public class DeviceChecker {
    private Context mContext;
    /**
     * Created in the constructor and used only by postCallback; the instance holds no other state.
     */
    private SdkHandler mHandler = null;

    public DeviceChecker(Context context) {
        this.mContext = context;
        // Binding the handler to the main looper means messages posted from any thread are
        // dispatched on the main thread.
        this.mHandler = new SdkHandler(this.mContext.getMainLooper());
    }

    public void postCallback(IRegisterCallback iRegisterCallback) {
        // Message code 4097 carries a RegisterRequest bundling the context and callback; what
        // happens with it is decided inside SdkHandler.
        Message obtainMessage = this.mHandler.obtainMessage(4097, new RegisterRequest(this.mContext, iRegisterCallback));
        this.mHandler.sendMessage(obtainMessage);
    }

    /**
     * Parses the legacy string field Build.VERSION.SDK; if parsing fails the initial 0 is
     * returned.
     */
    public static int getSdkVersion() {
        int i = 0;
        try {
            i = Integer.parseInt(Build.VERSION.SDK);
            return i;
        } catch (Throwable unused) {
            return i;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            // A null active network or any thrown error (for example a missing permission) yields
            // false.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnected();
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    public static int getNetworkType(Context context) {
        // Unlike isNetworkConnected there is no try/catch here, so exceptions from the
        // connectivity service reach the caller.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Only CONNECTING and CONNECTED states count as a network; DISCONNECTED or any other state
        // gives TYPE_NONE.
        if (activeNetworkInfo == null || (activeNetworkInfo.getState() != NetworkInfo.State.CONNECTING && activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED)) {
            return StateCode.TYPE_NONE;
        }
        // This value is the fallback for connected networks that are neither Wi-Fi nor mobile, for
        // example ethernet.
        int i = StateCode.TYPE_NONE;
        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0, checked below, is TYPE_MOBILE.
        if (activeNetworkInfo.getType() == 1) {
            return StateCode.TYPE_WIFI;
        }
        // mobile network: a configured proxy distinguishes the two mobile types
        return activeNetworkInfo.getType() == 0 ? android.net.Proxy.getDefaultHost() == null && android.net.Proxy.getHost(context) == null ? StateCode.TYPE_MOBILE : StateCode.TYPE_MOBILE_PROXY : i;
    }

    public static String getDeviceId2(Context context) {
        try {
            // Any Throwable, such as a SecurityException without the phone-state permission,
            // becomes ""; a null from the API is returned as is.
            return ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        } catch (Throwable unused) {
            return "";
        }
    }

    public static String getSubscriberId2(Context context) {
        try {
            // Same pattern as getDeviceId2: the subscriber ID on success, "" on any thrown error.
            return ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
        } catch (Throwable unused) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // Reads the secure setting named "android_id"; "" only if the lookup throws.
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable unused) {
            return "";
        }
    }

    public static byte[] getServerUrlBytes() {
        try {
            // The table and the literal below are both 21 entries long; the loop indexes the table
            // by the literal's position, so changing either length breaks the pairing.
            int[] iArr = {-36, -46, -45, -77, -22, -10, 47, -77, -72, -69, -32, 25, 21, -21, -6, -75, -71, 31, -39, -49, -49};
            StringBuffer stringBuffer = new StringBuffer();
            // each character is shifted by its offset from the table
            for (int i = 0; i < "http://serv.x.example".length(); i++) {
                stringBuffer.append((char) ("http://serv.x.example".charAt(i) + iArr[i]));
            }
            // Only UnsupportedEncodingException is caught, so an index error from mismatched
            // lengths would propagate.
            return stringBuffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Chooses mmcblk0 expecting type "MMC" when internal is true, otherwise mmcblk1 expecting
     * "SD". The cid file is read only if the first line of the type file, uppercased, equals that
     * expectation; for example "sd" on mmcblk1 matches. Any missing file or mismatch returns "".
     */
    public static String getSdCardCid(boolean internal) {
        String str;
        String expectedType;
        String str2 = "";
        if (internal) {
            str = "/sys/block/mmcblk0/device/";
            expectedType = "MMC";
        } else {
            str = "/sys/block/mmcblk1/device/";
            expectedType = "SD";
        }
        BufferedReader bufferedReader = null;
        BufferedReader bufferedReader2 = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(str + "type"));
            String readLine = bufferedReader.readLine();
            if (readLine != null && readLine.toUpperCase().equals(expectedType)) {
                bufferedReader2 = new BufferedReader(new FileReader(str + "cid"));
                String readLine2 = bufferedReader2.readLine();
                if (readLine2 != null) {
                    str2 = readLine2.trim();
                }
            }
        } catch (Throwable unused) {
        } finally {
            // Each reader is closed in its own try so a failure closing the first cannot leave the
            // second open.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException unused2) {
                }
            }
            if (bufferedReader2 != null) {
                try {
                    bufferedReader2.close();
                } catch (IOException unused3) {
                }
            }
        }
        return str2;
    }

    public static InetSocketAddress getHttpProxyAddress() {
        try {
            Proxy proxy = selectProxy(new URI("http", "www.google.com", null, null));
            if (proxy != null && proxy.type() == Proxy.Type.HTTP) {
                // For an HTTP proxy the address is an InetSocketAddress, which is what makes this
                // cast hold.
                return (InetSocketAddress) proxy.address();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private static Proxy selectProxy(URI uri) throws Exception {
        List<Proxy> list = ProxySelector.getDefault().select(uri);
        // An empty selection is turned into an exception so that the caller's catch path returns
        // null.
        if (list.size() <= 0) {
            throw new Exception("Not found proxy!");
        }
        // Only the first proxy in the selector's preference order is considered; the rest are
        // ignored.
        return list.get(0);
    }

    /**
     * Works only on API 14 to 25, matching getEnabledAccessibilityIds. The non-whitelisted service
     * IDs are joined with "_", for example {a, b} becomes "a_b" in set iteration order. The result
     * is a list with one CheckResult, or an empty list when no such service exists or the API
     * level is outside the range.
     */
    public static List getAccessibilityServices(Context context) {
        ArrayList arrayList = new ArrayList();
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 26) {
            StringBuilder sb = new StringBuilder();
            Iterator it = getEnabledAccessibilityIds(context).iterator();
            while (it.hasNext()) {
                sb.append((String) it.next());
                sb.append("_");
            }
            String sb2 = sb.toString();
            if (!TextUtils.isEmpty(sb2)) {
                CheckResult checkResult = new CheckResult();
                checkResult.key = StringKeys.KEY_PREFIX + StringKeys.KEY_ACCESSIBILITY;
                // Dropping the last character removes the trailing "_" added in the loop; a
                // non-empty string always ends with one.
                checkResult.value = sb2.substring(0, sb2.length() - 1);
                arrayList.add(checkResult);
            }
        }
        return arrayList;
    }

    public static String getApkSourceDir(Context context, String str) {
        String str2 = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            // sourceDir is the path of the installed APK; an unknown package name leaves the
            // result "".
            str2 = packageManager.getApplicationInfo(str, 0).sourceDir;
            return str2;
        } catch (PackageManager.NameNotFoundException unused) {
            return str2;
        }
    }

    /**
     * Prefers the MAC reported by WifiInfo. An empty value, a thrown error or the fixed
     * placeholder "02:00:00:00:00:00" that newer Android versions report falls through to reading
     * the wlan0 interface directly.
     */
    public static String getMacAddress(Context context) {
        String str = null;
        try {
            WifiInfo connectionInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
            if (connectionInfo != null) {
                str = connectionInfo.getMacAddress();
            }
        } catch (Throwable unused) {
        }
        if (!TextUtils.isEmpty(str)) {
            if (!str.equals("02:00:00:00:00:00")) {
                return str;
            }
        }
        return getWlanMac();
    }

    /**
     * Formats each byte of wlan0's hardware address as two lowercase hex digits followed by a
     * colon, then drops the final colon; bytes 0x0A, 0xFF become "0a:ff". It returns "" when no
     * wlan0 interface exists, its address is null, or enumeration throws.
     */
    private static String getWlanMac() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null) {
                        for (byte b : hardwareAddress) {
                            // Formatting a Byte with %02x treats negative values as unsigned, so
                            // (byte)-1 prints as "ff" rather than a sign-extended int.
                            sb.append(String.format("%02x:", Byte.valueOf(b)));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return "";
    }

    public static String getSystemProperty(String str, String str2) {
        // Calls the hidden static SystemProperties.get(key, default) through ReflectUtil; the
        // result is cast to String without a check.
        return (String) ReflectUtil.invokeStaticMethod("android.os.SystemProperties", new Class[]{String.class, String.class}, "get", new Object[]{str, str2});
    }

    private static String[] getSystemPropKeys() {
        // The array order fixes the bit positions used by getPropertyFlags, so entries must not be
        // reordered without changing how the mask is read.
        return new String[]{StringResources.decode(StringResources.PROP_KEY_0), StringResources.decode(StringResources.PROP_KEY_1), StringResources.decode(StringResources.PROP_KEY_2), StringResources.decode(StringResources.PROP_KEY_3), StringResources.decode(StringResources.PROP_KEY_4), StringResources.decode(StringResources.PROP_KEY_5), StringResources.decode(StringResources.PROP_KEY_6), StringResources.decode(StringResources.PROP_KEY_7), StringResources.decode(StringResources.PROP_KEY_8), StringResources.decode(StringResources.PROP_KEY_9)};
    }

    // sets bit n when the n-th system property is non-empty
    public static int getPropertyFlags() {
        // On API 28 and above nothing is read and the mask is 0.
        int i = 0;
        if (Build.VERSION.SDK_INT < 28) {
            String[] systemPropKeys = getSystemPropKeys();
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method declaredMethod = cls.getDeclaredMethod("get", String.class, String.class);
                declaredMethod.setAccessible(true);
                // The bound of 10 matches the number of keys returned by getSystemPropKeys.
                for (int i2 = 0; i2 < 10; i2++) {
                    // The receiver argument is ignored for a static method, so passing the Class
                    // object works.
                    String str = (String) declaredMethod.invoke(cls, systemPropKeys[i2], "");
                    // 0 << i2 is always 0, so a property that is empty or missing leaves its bit
                    // clear; for example, non-empty properties 0 and 3 give 1 | 8 = 9.
                    int i5 = 0 << i2;
                    if (!TextUtils.isEmpty(str)) {
                        i5 = 1 << i2;
                    }
                    i = i5 | i;
                }
            } catch (Throwable unused) {
            }
        }
        return i;
    }

    /**
     * Works only on API 14 to 25. The ID of each enabled accessibility service is hashed with MD5
     * into uppercase hex and compared with the ConfigStore whitelist. IDs not in the whitelist are
     * collected raw, not hashed. A failure to query the manager returns the empty set.
     */
    public static Set getEnabledAccessibilityIds(Context context) {
        HashSet hashSet = new HashSet();
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 26) {
            List<AccessibilityServiceInfo> enabledAccessibilityServiceList;
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
                // -1 is AccessibilityServiceInfo.FEEDBACK_ALL_MASK, so services of every feedback
                // type are listed.
                enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(-1);
            } catch (Throwable unused) {
                return hashSet;
            }
            int i2 = 0;
            for (AccessibilityServiceInfo accessibilityServiceInfo : enabledAccessibilityServiceList) {
                // getBytes() uses the platform default charset, which must match how the whitelist
                // hashes were produced.
                String upperCase = md5Hex(accessibilityServiceInfo.getId().getBytes()).toUpperCase();
                if (!ConfigStore.getInstance().getWhitelist().contains(upperCase)) {
                    hashSet.add(accessibilityServiceInfo.getId());
                    int i3 = i2 + 1;
                    // i2 counts additions before this one, so the method returns right after the
                    // sixth non-whitelisted service is added; later services are not examined.
                    if (i2 >= 5) {
                        return hashSet;
                    }
                    i2 = i3;
                }
            }
        }
        return hashSet;
    }

    /**
     * Tries Class.forName first, then the class loader of obj. It returns null when both attempts
     * fail, or when the first fails and obj is null.
     */
    private static Class loadClassByName(Context context, String str, Object obj) {
        Class<?> cls = null;
        try {
            cls = Class.forName(str);
        } catch (Throwable unused) {
        }
        if (cls != null || obj == null) {
            return cls;
        }
        try {
            return obj.getClass().getClassLoader().loadClass(str);
        } catch (Throwable unused2) {
            return null;
        }
    }

    /**
     * Looks only at methods declared directly on cls, not inherited ones, and makes the match
     * accessible. A null class, an empty name or any lookup failure gives null.
     */
    private static Method findMethod(Class cls, String str, Class... clsArr) {
        Method method;
        Method method2 = null;
        try {
            if (cls == null) {
                return null;
            }
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                method = declaredMethod;
            } else {
                method = null;
            }
            method2 = method;
            return method2;
        } catch (Throwable unused) {
            return method2;
        }
    }

    /**
     * Same contract as findMethod but for declared fields: accessible on success, null on a null
     * class or any failure.
     */
    private static Field findField(Class cls, String str) {
        Field field;
        Field field2 = null;
        if (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(str);
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    field = declaredField;
                } else {
                    field = null;
                }
                field2 = field;
            } catch (Throwable unused) {
                return field2;
            }
        }
        return field2;
    }

    public static Object getFieldValueByName(String str, String str2) {
        // Reads with a null receiver, so only static fields yield a value; an instance field fails
        // inside getFieldValue and gives null.
        return getFieldValueByClassName(str, str2, null);
    }

    private static Object getFieldValueByClassName(String str, String str2, Object obj) {
        try {
            // The class is loaded with no fallback loader, so only classes visible to
            // Class.forName are found.
            return getFieldValue(loadClassByName(null, str, null), str2, null);
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Returns an accessible declared method, or null when either the class or the method cannot be
     * found.
     */
    public static Method findMethodByClassName(String str, String str2, Class... clsArr) {
        Method method = null;
        try {
            Class loadClassByName = loadClassByName(null, str, null);
            if (loadClassByName != null) {
                method = findMethod(loadClassByName, str2, clsArr);
            }
            return method;
        } catch (Throwable unused) {
            return method;
        }
    }

    /**
     * Pass the instance as obj for an instance field, or null for a static field; any failure,
     * including a wrong receiver, returns null.
     */
    public static Object getFieldValue(Class cls, String str, Object obj) {
        try {
            Field findField = findField(cls, str);
            if (findField != null) {
                return findField.get(obj);
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Converts each pair of hex digits into one byte, with any trailing odd digit ignored; "0AFF"
     * gives {0x0A, (byte)0xFF}. A non-hex pair throws NumberFormatException and a null string
     * throws NullPointerException, both uncaught.
     */
    public static byte[] hexToBytes(String str) {
        int length = str.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            bArr[i] = Integer.valueOf(str.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return bArr;
    }

    /**
     * Produces two uppercase digits per byte, padding values below 0x10 with a leading zero;
     * {0x0A, (byte)0xFF} gives "0AFF". The buffer starts at bArr.length capacity and grows as
     * needed.
     */
    public static String bytesToHex(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer(bArr.length);
        for (int i = 0; i < bArr.length; i++) {
            String hexString = Integer.toHexString(bArr[i] & 255);
            if (hexString.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hexString.toUpperCase(Locale.US));
        }
        return stringBuffer.toString();
    }

    // packs bytes little-endian into ints
    private static void bytesToInts(byte[] bArr, int[] iArr) {
        // Full four-byte groups are packed first, and then one to three leftover bytes go into
        // word i. For example, bytes {1,2,3,4,5} give iArr[0] = 0x04030201 and iArr[1] = 0x05.
        // iArr must hold at least ceil(len/4) words; words beyond that are left untouched.
        int i = bArr.length >> 2;
        int i3 = 0;
        for (int i4 = 0; i4 < i; i4++) {
            int i5 = i3 + 1;
            iArr[i4] = bArr[i3] & 255;
            int i6 = i5 + 1;
            iArr[i4] = iArr[i4] | ((bArr[i5] & 255) << 8);
            int i7 = i6 + 1;
            iArr[i4] = iArr[i4] | ((bArr[i6] & 255) << 16);
            iArr[i4] = iArr[i4] | ((bArr[i7] & 255) << 24);
            i3 = i7 + 1;
        }
        if (i3 < bArr.length) {
            int i8 = i3 + 1;
            // The leftover word is assigned before being OR-ed, so any previous content of that
            // word is replaced rather than merged.
            iArr[i] = bArr[i3] & 255;
            for (int i9 = 8; i8 < bArr.length; i9 += 8) {
                iArr[i] = iArr[i] | ((bArr[i8] & 255) << i9);
                i8++;
            }
        }
    }

    // unpacks the first i ints little-endian into bytes
    private static void intsToBytes(int[] iArr, int i, byte[] bArr) {
        // Writes min(i, bArr.length/4) whole words. If more words remain and there is room, it
        // then writes the low bytes of the next word until bArr is full. For example, a 5-byte
        // bArr with i = 2 gets all of word 0 and the lowest byte of word 1.
        int length = bArr.length >> 2;
        int i2 = length > i ? i : length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < i2) {
            int i5 = i4 + 1;
            bArr[i4] = (byte) iArr[i3];
            int i6 = i5 + 1;
            bArr[i5] = (byte) (iArr[i3] >>> 8);
            int i7 = i6 + 1;
            bArr[i6] = (byte) (iArr[i3] >>> 16);
            bArr[i7] = (byte) (iArr[i3] >>> 24);
            i3++;
            i4 = i7 + 1;
        }
        // Stops when all i words fit as whole words or the byte array is already full.
        if (i <= i2 || i4 >= bArr.length) {
            return;
        }
        int i8 = i4 + 1;
        bArr[i4] = (byte) iArr[i3];
        int i9 = 8;
        while (true) {
            int i10 = i9;
            if (i10 <= 24 && i8 < bArr.length) {
                bArr[i8] = (byte) (iArr[i3] >>> i10);
                i9 = i10 + 8;
                i8++;
            } else {
                return;
            }
        }
    }

    private static byte[] md5(byte[] bArr) {
        try {
            // The algorithm name is built from a hex literal through hexToBytes. When the
            // algorithm is unavailable the result is null, and md5Hex passes that straight to
            // bytesToHex.
            MessageDigest messageDigest = MessageDigest.getInstance(new String(hexToBytes("4D4435")));
            messageDigest.update(bArr);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException unused) {
            return null;
        }
    }

    // keys longer than 16 bytes are replaced by their MD5 digest
    private static byte[] md5Short(byte[] bArr) {
        // A null key, or a key of 16 bytes or fewer, is returned unchanged, so after this step the
        // key is never longer than 16 bytes.
        if (bArr != null && bArr.length > 16) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(bArr);
                bArr = messageDigest.digest();
            } catch (NoSuchAlgorithmException unused) {
                bArr = null;
            }
        }
        return bArr;
    }

    /**
     * Returns 32 uppercase hex digits. md5OfFile produces lowercase hex, so results of the two
     * cannot be compared directly as strings.
     */
    public static String md5Hex(byte[] bArr) {
        return bytesToHex(md5(bArr));
    }

    /**
     * Streams the file through MD5 in 8 KiB chunks and returns lowercase hex. A missing file, a
     * read error or any other exception returns "", and the stream is closed in every case.
     */
    public static String md5OfFile(String str) {
        String str2 = "";
        FileInputStream fileInputStream = null;
        try {
            byte[] bArr = new byte[8192];
            MessageDigest instance = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(str);
            while (true) {
                int read = fileInputStream.read(bArr);
                if (-1 == read) {
                    return toHex(instance.digest());
                }
                instance.update(bArr, 0, read);
            }
        } catch (IOException | NoSuchAlgorithmException unused) {
        } catch (Exception unused2) {
        } finally {
            closeQuietly(fileInputStream);
        }
        return str2;
    }

    private static String toHex(byte[] bArr) {
        String str = "";
        for (int i = 0; i < bArr.length; i++) {
            // Formats a Byte with %02x, so each byte becomes two lowercase digits with no sign
            // extension.
            str = str + String.format("%02x", Byte.valueOf(bArr[i]));
        }
        return str;
    }

    // XXTEA encryption; the plain length is stored in the last word
    public static byte[] xxteaEncrypt(byte[] bArr, byte[] bArr2) {
        int[] iArr;
        int[] iArr2;
        byte[] md5Short = md5Short(bArr2);
        // Null or empty data, or a null key, returns the input unchanged and unencrypted.
        if (bArr == null || md5Short == null || bArr.length == 0) {
            return bArr;
        }
        // The word count is ceil(len/4) + 1, and the extra word stores the plain length. A 5-byte
        // input uses 3 words and an 8-byte input also uses 3.
        if (bArr.length % 4 == 0) {
            iArr = new int[(bArr.length >>> 2) + 1];
        } else {
            iArr = new int[(bArr.length >>> 2) + 2];
        }
        bytesToInts(bArr, iArr);
        // The last word holds the original byte count; xxteaDecrypt reads it back to trim padding
        // and to reject bad input.
        iArr[iArr.length - 1] = bArr.length;
        if (md5Short.length % 4 == 0) {
            iArr2 = new int[md5Short.length >>> 2];
        } else {
            iArr2 = new int[(md5Short.length >>> 2) + 1];
        }
        // Keys shorter than 16 bytes are zero-padded to four words. Since md5Short caps the key at
        // 16 bytes, the key array is always exactly four words.
        if (iArr2.length < 4) {
            iArr2 = new int[4];
        }
        for (int i = 0; i < iArr2.length; i++) {
            iArr2[i] = 0;
        }
        bytesToInts(md5Short, iArr2);
        int length = iArr.length - 1;
        int i2 = iArr[length];
        // XXTEA round count is 6 + 52/n for n words; with n = 3 that is 6 + 17 = 23 rounds.
        int rounds = 52 / (length + 1) + 6;
        int i4 = 0;
        while (true) {
            int i5 = rounds;
            rounds = i5 - 1;
            if (i5 <= 0) {
                break;
            }
            // -1640531527 is the XXTEA delta 0x9E3779B9 as a signed int; the sum wraps with 32-bit
            // arithmetic.
            i4 -= 1640531527;
            // e is bits 2 and 3 of the running sum, and (p & 3) ^ e selects which of the four key
            // words mixes into word p.
            int i7 = (i4 >>> 2) & 3;
            int i8;
            for (i8 = 0; i8 < length; i8++) {
                int i9 = iArr[i8 + 1];
                // Each word p is updated from the previous word (z, carried in i2) and the next
                // word (y), in the standard MX mixing form.
                i2 = (((i2 ^ iArr2[(i8 & 3) ^ i7]) + (i9 ^ i4)) ^ (((i2 >>> 5) ^ (i9 << 2)) + ((i9 >>> 3) ^ (i2 << 4)))) + iArr[i8];
                iArr[i8] = i2;
            }
            int i9 = iArr[0];
            // The last word wraps around and uses word 0 as its neighbour y, with p equal to
            // length after the loop.
            i2 = iArr[length] + (((iArr2[(i8 & 3) ^ i7] ^ i2) + (i9 ^ i4)) ^ (((i2 >>> 5) ^ (i9 << 2)) + ((i9 >>> 3) ^ (i2 << 4))));
            iArr[length] = i2;
        }
        // The output is 4n bytes including the length word; a 5-byte input becomes 12 bytes.
        bArr = new byte[iArr.length << 2];
        intsToBytes(iArr, iArr.length, bArr);
        return bArr;
    }

    // XXTEA decryption; returns null when the stored length is out of range
    public static byte[] xxteaDecrypt(byte[] bArr, byte[] bArr2) {
        int[] iArr;
        byte[] md5Short = md5Short(bArr2);
        // Shares the passthrough rule with xxteaEncrypt: null or empty data, or a null key, comes
        // back unchanged.
        if (bArr == null || md5Short == null || bArr.length == 0) {
            return bArr;
        }
        // Valid ciphertext is a whole number of words and at least two words, the data and the
        // length; anything else returns null.
        if (bArr.length % 4 != 0 || bArr.length < 8) {
            return null;
        }
        int[] iArr2 = new int[bArr.length >>> 2];
        bytesToInts(bArr, iArr2);
        if (md5Short.length % 4 == 0) {
            iArr = new int[md5Short.length >>> 2];
        } else {
            iArr = new int[(md5Short.length >>> 2) + 1];
        }
        if (iArr.length < 4) {
            iArr = new int[4];
        }
        for (int i = 0; i < iArr.length; i++) {
            iArr[i] = 0;
        }
        bytesToInts(md5Short, iArr);
        int length = iArr2.length - 1;
        int i2 = iArr2[0];
        // The sum starts at rounds × delta and steps back to 0, so n must equal the encrypt side's
        // word count. A 12-byte ciphertext has n = 3 and runs 23 rounds.
        for (int i3 = (52 / (length + 1) + 6) * -1640531527; i3 != 0; i3 -= -1640531527) {
            int i4 = (i3 >>> 2) & 3;
            int i5;
            // Words are processed from last to first, undoing the encrypt loop in reverse order.
            for (i5 = length; i5 > 0; i5--) {
                int i6 = iArr2[i5 - 1];
                i2 = iArr2[i5] - (((i2 ^ i3) + (i6 ^ iArr[(i5 & 3) ^ i4])) ^ (((i6 >>> 5) ^ (i2 << 2)) + ((i2 >>> 3) ^ (i6 << 4))));
                iArr2[i5] = i2;
            }
            int i6 = iArr2[length];
            i2 = iArr2[0] - (((iArr[(i5 & 3) ^ i4] ^ i6) + (i2 ^ i3)) ^ (((i6 >>> 5) ^ (i2 << 2)) + ((i2 >>> 3) ^ (i6 << 4))));
            iArr2[0] = i2;
        }
        int length3 = iArr2.length - 1;
        int i7 = iArr2[length3];
        byte[] bArr3 = null;
        // The stored length must lie between 0 and 4(n−1). With a wrong key the recovered length
        // is arbitrary, and any value outside that range returns null.
        if (i7 >= 0 && i7 <= length3 << 2) {
            bArr3 = new byte[i7];
            // Only the first n−1 words are unpacked, and intsToBytes stops once the i7 bytes are
            // filled; for example, a stored length of 5 takes word 0 and one byte of word 1.
            intsToBytes(iArr2, iArr2.length - 1, bArr3);
        }
        return bArr3;
    }

    /**
     * Decompresses zlib-format data (the InflaterInputStream default) one byte at a time. Corrupt
     * or truncated input makes read throw, which returns null. Close failures are printed, not
     * thrown.
     */
    public static byte[] inflate(byte[] bArr) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        InflaterInputStream inflaterInputStream = new InflaterInputStream(byteArrayInputStream);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            while (true) {
                int read = inflaterInputStream.read();
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception unused) {
            return null;
        } finally {
            try {
                byteArrayInputStream.close();
                inflaterInputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e2) {
                ThrowableExtension.printStackTrace(e2);
            }
        }
    }

    public static byte[] deflate(byte[] bArr) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream);
        try {
            deflaterOutputStream.write(bArr);
            // finish() writes the remaining compressed data and trailer into the buffer; reading
            // the buffer without it would give truncated output.
            deflaterOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception unused) {
            // A null input also fails inside write and returns null through this path.
            return null;
        } finally {
            try {
                byteArrayOutputStream.close();
                deflaterOutputStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static int hasPermission(Context context, String str) {
        // Checks the permission for this process's own pid and uid. It returns
        // PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static boolean isTimeDiffExceeded(long j, long j2, long j3) {
        // Argument order of the two times does not matter and the limit is exclusive; times 1000
        // and 4000 with limit 3000 differ by exactly 3000 and give false.
        return Math.abs(j2 - j) > j3;
    }

    public static int withFlagBit(int i, boolean set, int i2) {
        // Sets bit i2 when the flag is true and otherwise returns i unchanged, since 0 << i2 is 0;
        // for example, (4, true, 0) gives 5.
        return set ? i | (1 << i2) : i | (0 << i2);
    }

    /**
     * Swallows every Throwable from close, so callers cannot tell whether closing failed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable unused) {
            }
        }
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Copies in 4 KiB chunks until end of stream and returns the total byte count. Neither stream
     * is closed, so the caller keeps ownership of both.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[4096];
        long j = 0;
        while (true) {
            long j2 = j;
            int read = inputStream.read(bArr);
            if (-1 == read) {
                return j2;
            }
            outputStream.write(bArr, 0, read);
            j = j2 + read;
        }
    }

    /**
     * Opens the APK as a jar and reads AndroidManifest.xml fully. It then returns the uppercase
     * MD5 hex of each certificate that signed that entry. Only an IOException from opening the jar
     * reaches the caller; later exceptions return the list gathered so far. The jar is closed in
     * every case.
     */
    public static List getSignatureHashes(File file) throws IOException {
        ArrayList arrayList = new ArrayList();
        JarFile jarFile = new JarFile(file);
        try {
            Certificate[] entryCertificates = getEntryCertificates(jarFile, jarFile.getJarEntry("AndroidManifest.xml"), new byte[8192]);
            if (entryCertificates != null) {
                for (Certificate certificate : entryCertificates) {
                    arrayList.add(md5Hex(certificate.getEncoded()));
                }
            }
        } catch (Exception unused) {
            return arrayList;
        } finally {
            jarFile.close();
        }
        return arrayList;
    }

    // the entry must be read completely before its certificates are available
    private static Certificate[] getEntryCertificates(JarFile jarFile, JarEntry jarEntry, byte[] bArr) {
        Certificate[] certificates = null;
        InputStream inputStream = null;
        try {
            // JarFile checks signatures while an entry is read, which is why the stream is drained
            // before asking for certificates.
            inputStream = jarFile.getInputStream(jarEntry);
            do {
            } while (inputStream.read(bArr, 0, 8192) != -1);
            // A missing manifest entry yields null certificates, which the caller treats as an
            // empty list.
            if (jarEntry != null) {
                certificates = jarEntry.getCertificates();
            }
        } catch (IOException unused) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused2) {
                }
            }
        }
        return certificates;
    }

    /**
     * Finds the package's uid and takes the first package registered under that uid. It reads that
     * package's first signing signature as an X.509 certificate and returns the MD5 hex of its
     * encoding. With a shared uid the first package may differ from str. Any failure returns "".
     */
    public static String getSignatureMd5(Context context, String str) {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // 64 is PackageManager.GET_SIGNATURES, needed for the signatures array to be filled.
            Signature[] signatureArr = packageManager.getPackageInfo(packageManager.getPackagesForUid(context.getPackageManager().getApplicationInfo(str, 0).uid)[0], 64).signatures;
            byteArrayInputStream = new ByteArrayInputStream(signatureArr[0].toByteArray());
            return md5Hex(((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(byteArrayInputStream)).getEncoded());
        } catch (Throwable unused) {
            return "";
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Throwable unused2) {
                }
            }
        }
    }

    // sets bit n when the n-th path exists
    public static int getSuFilesFlags() {
        String[] suFilePaths = getSuFilePaths();
        int i = 0;
        // The bound of 12 matches the paths from getSuFilePaths; for example, if only paths 1 and
        // 2 exist the mask is 2 | 4 = 6.
        for (int i2 = 0; i2 < 12; i2++) {
            String str = suFilePaths[i2];
            if (new File(str).exists()) {
                i |= 1 << i2;
            } else {
                i |= 0 << i2;
            }
        }
        return i;
    }

    private static String[] getSuFilePaths() {
        // The position of each path in this array is its bit in getSuFilesFlags, so order matters.
        return new String[]{StringResources.decode(StringResources.FLAG_PATH_0), StringResources.decode(StringResources.FLAG_PATH_1), StringResources.decode(StringResources.FLAG_PATH_2), StringResources.decode(StringResources.FLAG_PATH_3), StringResources.decode(StringResources.FLAG_PATH_4), StringResources.decode(StringResources.FLAG_PATH_5), StringResources.decode(StringResources.FLAG_PATH_6), StringResources.decode(StringResources.FLAG_PATH_7), StringResources.decode(StringResources.FLAG_PATH_8), StringResources.decode(StringResources.FLAG_PATH_9), StringResources.decode(StringResources.FLAG_PATH_10), StringResources.decode(StringResources.FLAG_PATH_11)};
    }

    // outside the checked API range the result is always true
    public static boolean hasRootFiles() {
        // On API 10 or lower, or API 26 and above, no file is checked.
        if (Build.VERSION.SDK_INT <= 10 || Build.VERSION.SDK_INT >= 26) {
            return true;
        }
        String[] strArr = {StringResources.decode(StringResources.ROOT_PATH_0), StringResources.decode(StringResources.ROOT_PATH_1), StringResources.decode(StringResources.ROOT_PATH_2), StringResources.decode(StringResources.ROOT_PATH_3)};
        // Any one of the four decoded paths existing is enough to return true.
        for (int i = 0; i < 4; i++) {
            if (new File(strArr[i]).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * When EnvironmentCheck.check() is true, no scan runs and the result is false. Otherwise, if
     * /system is not mounted nosuid and file modes can be read, /system/bin and then /system/xbin
     * are scanned and the first set-user-ID file gives true. An IOException while reading mounts
     * gives false.
     */
    public static boolean isRooted() {
        if (EnvironmentCheck.check()) {
            return false;
        }
        try {
            if (!isSystemNoSuid() && FileModeUtils.isSupported()) {
                File[] listFiles = new File("/system/bin").listFiles();
                if (listFiles != null) {
                    int length = listFiles.length;
                    for (int i = 0; i < length; i++) {
                        File file = listFiles[i];
                        // run-as is skipped in /system/bin, so that binary alone never makes this
                        // true; /system/xbin has no exclusion.
                        if (!"run-as".equals(file.getName())) {
                            if (isSetuidFile(file)) {
                                return true;
                            }
                        }
                    }
                }
                File[] listFiles2 = new File("/system/xbin").listFiles();
                if (listFiles2 != null) {
                    int length2 = listFiles2.length;
                    for (int i2 = 0; i2 < length2; i2++) {
                        if (isSetuidFile(listFiles2[i2])) {
                            return true;
                        }
                    }
                }
            }
        } catch (IOException unused) {
        }
        return false;
    }

    private static boolean isSystemNoSuid() throws IOException {
        // Uses the first mounts line with " /system " as its mount point. It returns true only
        // when that line's options contain ",nosuid"; no /system line gives false.
        for (String str : new String(FileUtils.readFile("/proc/mounts")).split("\n")) {
            if (str.contains(" /system ")) {
                return str.contains(",nosuid");
            }
        }
        return false;
    }

    // 2048 is the set-user-ID mode bit
    private static boolean isSetuidFile(File file) {
        try {
            // Any error while reading the mode counts as not setuid.
            return (FileModeUtils.getFileMode(file.getAbsolutePath()) & 2048) > 0;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * The result is true as soon as any helper returns false. That happens for an existing
     * debugger binary that fails FileUtils.isValid, or for a readable install-recovery script of
     * at most 50 KiB that is non-empty and has no "applypatch " in it. Missing or unreadable files
     * never make this true.
     */
    public static boolean hasDebugTools() {
        // The operands short-circuit left to right, so files after the first hit are not read.
        return !isFileTampered("/system/bin/debuggerd") || !isFileTampered("/system/bin/debuggerd64") || !isFileTampered("/system/bin/ddexe") || !hasRecoveryPatch("/system/etc/install-recovery.sh") || !hasRecoveryPatch("/system/bin/install-recovery.sh");
    }

    /**
     * Returns true when the file is missing or FileUtils.isValid throws; otherwise it returns
     * isValid's result, and a false there makes hasDebugTools true.
     */
    private static boolean isFileTampered(String str) {
        File file = new File(str);
        if (file.exists()) {
            try {
                return FileUtils.isValid(str);
            } catch (IOException unused) {
                return true;
            }
        }
        return true;
    }

    private static boolean hasRecoveryPatch(String str) {
        File file = new File(str);
        // 51200 bytes is 50 KiB; larger files are not read and count as unremarkable.
        if (!file.exists() || file.length() > 51200) {
            return true;
        }
        try {
            String str2 = new String(FileUtils.readFile(file.getAbsolutePath()));
            return !TextUtils.isEmpty(str2) ? str2.contains("applypatch ") : true;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * Joins at most 8 names from the set with "_", in the set's iteration order; for example, {a,
     * b, c} could give "a_b_c". The second parameter does not affect the result.
     */
    private static String joinNames(Set set, int i) {
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(set);
        Iterator it = arrayList.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            i2++;
            sb.append((String) it.next());
            // Breaking before the separator keeps the output free of a trailing "_" even when the
            // cap cuts the list short.
            if (i2 >= 8) {
                break;
            }
            if (it.hasNext()) {
                sb.append("_");
            }
        }
        return sb.toString();
    }

    public static boolean hasDeviceFile() {
        // API 10 or lower returns true without checking; otherwise the result depends on whether
        // the decoded path exists.
        return Build.VERSION.SDK_INT <= 10 || new File(StringResources.decode(StringResources.DEVICE_FILE_PATH)).exists();
    }

    /**
     * Returns true for a matching model name. A missing directory gives false, while an existing
     * but empty or unlistable directory gives true. Any file with the first prefix gives true.
     * Otherwise at least five files with the second prefix are needed; four such files give false.
     */
    public static boolean isEmulator() {
        if (StringResources.decode(StringResources.EMULATOR_MODEL).equals(getModel())) {
            return true;
        }
        File file = new File(StringResources.decode(StringResources.EMULATOR_DIR));
        if (!file.isDirectory()) {
            return false;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return true;
        }
        String prefix = StringResources.decode(StringResources.EMULATOR_FILE_PREFIX);
        boolean found = false;
        for (File file2 : listFiles) {
            if (file2 != null && file2.getName().startsWith(prefix)) {
                found = true;
            }
        }
        if (found) {
            return true;
        }
        String countPrefix = StringResources.decode(StringResources.EMULATOR_COUNT_PREFIX);
        int i = 0;
        for (File file3 : listFiles) {
            if (file3 != null && file3.getName().startsWith(countPrefix)) {
                i++;
            }
        }
        return i >= 5;
    }

    /**
     * Returns a list with one CheckResult whose value joins up to 8 suspicious paths with "_", or
     * an empty list when none are found.
     */
    public static ArrayList getInjectedPackages(Context context) {
        ArrayList arrayList = new ArrayList();
        Set injectedPackageSet = getInjectedPackageSet(context);
        if (injectedPackageSet.size() > 0) {
            String joinNames = joinNames(injectedPackageSet, 8);
            CheckResult checkResult = new CheckResult();
            checkResult.key = StringKeys.KEY_PREFIX + StringKeys.KEY_INJECTED_LIBS;
            checkResult.value = joinNames;
            arrayList.add(checkResult);
        }
        return arrayList;
    }

    private static Set getInjectedPackageSet(Context context) {
        HashSet hashSet = new HashSet();
        try {
            String mapsPath = StringResources.decode(StringResources.MAPS_PATH);
            String packageName = context.getPackageName();
            // The file is split on newlines and each line is checked on its own. An IOException
            // returns an empty set, which still goes through CollectionUtils.normalize.
            for (String str : new String(RiskChecker.readFileContent(mapsPath)).split("\\n")) {
                String findSuspiciousLibPath = findSuspiciousLibPath(str, packageName);
                if (findSuspiciousLibPath != null) {
                    hashSet.add(findSuspiciousLibPath);
                }
            }
        } catch (IOException unused) {
        }
        return CollectionUtils.normalize(hashSet);
    }

    // returns a .so or .jar path under /data that belongs neither to this app's data nor to its install dir
    private static String findSuspiciousLibPath(String str, String str2) {
        if (str == null) {
            return null;
        }
        // 47 is '/', and the path is taken from the first slash to the end of the line, trimmed.
        // For a line ending in " /data/local/tmp/x.so" the candidate is "/data/local/tmp/x.so".
        int indexOf = str.indexOf(47);
        if (indexOf != -1) {
            String trim = str.substring(indexOf).trim();
            if (trim.startsWith("/data/")) {
                String str5 = "/data/data/" + str2 + "/";
                // Paths inside this app's own /data/data/<package>/ or /data/app/<package>/
                // directories never count.
                if (!trim.startsWith(str5) && !trim.startsWith("/data/app/" + str2 + "/")) {
                    boolean endsWith = trim.endsWith(".so");
                    boolean isJar = !endsWith && trim.endsWith(".jar");
                    if (!endsWith && !isJar) {
                        return null;
                    }
                    if (endsWith) {
                        // A .so path is also excluded when it lies under the canonical form of
                        // this app's lib directory. If that canonical path cannot be resolved,
                        // every .so is excluded. A .jar needs no such check.
                        String libDir = RiskChecker.canonicalPath(new File(str5 + "lib"));
                        if (libDir == null || trim.startsWith(libDir)) {
                            return null;
                        }
                    }
                    return trim;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Fills versionName and versionCode from the package manager. Any failure, such as an unknown
     * package, returns the PackageVersionInfo with its defaults untouched.
     */
    public static PackageVersionInfo getPackageVersion(Context context, String str) {
        PackageVersionInfo packageVersionInfo = new PackageVersionInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, 64);
            packageVersionInfo.versionName = packageInfo.versionName;
            packageVersionInfo.versionCode = packageInfo.versionCode;
        } catch (Throwable unused) {
        }
        return packageVersionInfo;
    }
}
