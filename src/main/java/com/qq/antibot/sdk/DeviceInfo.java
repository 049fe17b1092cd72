/*
 * Gathers a one-time snapshot of device, telephony, Wi-Fi, network, clock, app and hardware
 * attributes and turns it into JSON. A lazily created singleton runs every loader from its
 * constructor. Each loader fills one or a few private fields, swallows its own exceptions so one
 * failed lookup does not stop the rest, and in most cases turns null or empty strings into "".
 * toJson copies the fields into a flat object, and toJsonString nests that object under a root
 * that also carries a source tag and businessId. The snapshot is never refreshed, so later calls
 * see the values from the first creation.
 */
package com.qq.antibot.sdk;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qq.antibot.sdk.util.ReflectUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one instance, created by getInstance. All collected data sits in private fields that only
 * the constructor's loaders write and only toJson reads.
 */
public class DeviceInfo {
    /**
     * Created lazily under the class lock in getInstance. It is never cleared, so the first
     * snapshot lives for the life of the process.
     */
    private static DeviceInfo instance;
    /**
     * The context from the first getInstance call. Every loader that needs system services,
     * settings, preferences or package data reads it, so it must be set before any loader runs.
     */
    private Context context;

    private DeviceInfo(){}

    /**
     * Java runs the field initializers below before this body, so Build values and the "" and 0
     * defaults are in place before any loader writes a field. Each loader depends only on context
     * and its own fields, so their order here has no effect, but loadMccMnc, loadPhoneType,
     * loadRadioType, the Wi-Fi int loaders, loadDnsAddress, loadCellNetwork and loadVpnInfo rely
     * on those defaults to stay valid when they write nothing.
     */
    private DeviceInfo(Context context) {
        this.context = context;

        loadImsi();
        loadImei();
        loadSimSerial();
        loadCountryIso();
        loadCarrier();
        loadMccMnc();
        loadSimOperator();
        loadPhoneType();
        loadRadioType();
        loadDeviceSoftwareVersion();
        loadWifiIp();
        loadWifiMac();
        loadSsid();
        loadBssid();
        loadGateway();
        loadWifiNetmask();
        loadProxyInfo();
        loadDnsAddress();
        loadCellNetwork();
        loadVpnInfo();
        loadTimes();
        loadPackageName();
        loadApkMd5();
        loadTimeZone();
        loadCountry();
        loadBrightness();
        loadScreenResolution();
        loadBluetoothAddress();
        loadAndroidId();
        loadMmDevId();
        loadMmCpuId();
        loadCpuArch();
        loadMemory();
        loadStorage();
        loadBasebandVersion();
        loadKernelVersion();
        loadMockLocation();
        loadBusinessId();
    }

    /**
     * Taken once from ABotService when the instance is built. It is sent under the key
     * abotSdkVersion.
     */
    private int abotSdkVersion = ABotService.getVersion();
    private int sdkVersion = android.os.Build.VERSION.SDK_INT;
    private String releaseVersion = android.os.Build.VERSION.RELEASE.toString();
    //手机型号
    private String model= android.os.Build.MODEL;
    //硬件产品名称
    private String product= android.os.Build.PRODUCT;
    //设备的工业设计名称
    private String brand= android.os.Build.BRAND;
    //硬件序列号
    private String serialNo= android.os.Build.SERIAL;
    //Build ID
    private String display= android.os.Build.DISPLAY;
    //设备编译时的主机名
    private String host= android.os.Build.HOST;
    //设备名
    private String deviceName= android.os.Build.DEVICE;
    //硬件名
    private String hardware= android.os.Build.HARDWARE;
    /**
     * Public but written only by loadBusinessId. It goes into the root object in toJsonString, not
     * into the devinfo map.
     */
    public String businessId;

    //tag
    private String tags=android.os.Build.TAGS;
    //指纹
    private String fingerprint=android.os.Build.FINGERPRINT;
    /**
     * The telephony-backed strings below start as "", so they serialize as empty strings when a
     * loader cannot overwrite them.
     */
    private String imsi="";
    private String imei="";
    private String simSerial="";
    private String countryIso="";
    private String carrier="";
    /**
     * mnc and mcc are written only by loadMccMnc, which leaves both at "" unless the operator
     * string is long enough.
     */
    private String mnc="";
    private String mcc="";
    /**
     * Has no initializer, but loadSimOperator always ends by turning null into "".
     */
    private String simOperator;
    /**
     * phoneType and radioType keep 0 when the telephony service is missing or throws, because
     * their loaders do no later check.
     */
    private int phoneType= 0;
    private int radioType=0;
    private String deviceSoftwareVersion;
    /**
     * wifiIp, gateway and wifiNetmask are raw ints as Android gives them. They stay 0 when Wi-Fi
     * is off or not fully enabled, and are serialized as numbers, not dotted strings.
     */
    private int wifiIp= 0;
    private String wifiMac= "";
    private String ssid= "";
    private String bssid;
    private int gateway;
    private int wifiNetmask;
    private String proxyInfo;
    private String dnsAddress= "";
    /**
     * cellIp and networkType stay "" unless the active network is mobile.
     */
    private String cellIp= "";
    private String networkType="";
    private String vpnIp= "";
    /**
     * Holds a prefix length, for example 24, not a dotted mask. It stays 0 when no tun0 or ppp0
     * IPv4 address is found.
     */
    private int vpnNetmask= 0;
    /**
     * The four clock values are all set by loadTimes at the same moment.
     */
    private long currentTime;
    private long upTime;
    private long bootTime;
    private long activeTime;
    private String packageName= "";
    private String apkMd5;
    private String timeZone;
    private String language;
    private int brightness;
    private String screenResolution;
    private String blueMac= "";
    private String androidId;
    private String mmDevId= "";
    private String mmCpuId= "";
    private String cpuArch= "";
    /**
     * The memory and storage figures are in bytes and stay 0 when their source is unavailable.
     */
    private long totalMemory;
    private long availableMemory;
    private long totalStorage;
    private long availableStorage;
    private String basebandVersion= "";
    private String kernelVersion;
    private boolean allowMockLocation;

    /**
     * Takes the country code of the current configuration locale, for example "US" for an en_US
     * locale, and stores it in the language field, which is sent under the key language.
     */
    private void loadCountry() {
        Locale locale = context.getResources().getConfiguration().locale;
        language = locale.getCountry();
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
    }

    /**
     * Reads the system brightness setting. If the setting cannot be read, the exception is dropped
     * and 0 is stored.
     */
    private void loadBrightness() {
        int brightness = 0;

        try {
            ContentResolver mCR = context.getContentResolver();
            brightness = Settings.System.getInt(mCR,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            DeviceInfo.class.getSimpleName();
        }

        this.brightness = brightness;
    }

    private void loadScreenResolution() {
        // Uses the full display metrics of the resources. Formatting width then height gives, for
        // example, "1080*1920" for a 1080 by 1920 portrait display.
        DisplayMetrics disp = this.context.getResources().getDisplayMetrics();
        if (disp != null) {
            screenResolution = String.format("%d*%d", disp.widthPixels, disp.heightPixels);
        }
        if (TextUtils.isEmpty(screenResolution)) {
            screenResolution = "";
        }
    }

    /**
     * Falls back to the secure settings entry when the adapter reports the fixed placeholder
     * address that newer Android versions return instead of the real one. No adapter or any
     * exception leaves "" in place.
     */
    private void loadBluetoothAddress() {
        try {
            BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter != null) {
                blueMac = mAdapter.getAddress();
                // If getAddress returns null, this call throws. The catch below absorbs it, and
                // blueMac then becomes "".
                if (blueMac.equals("02:00:00:00:00:00")) {
                    blueMac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
                }
            }
        } catch (Exception e) {
            DeviceInfo.class.getSimpleName();
        }

        if (TextUtils.isEmpty(blueMac)) {
            blueMac = "";
        }
    }

    /**
     * Reads ANDROID_ID through Settings.System, as the code does. Any failure or empty value
     * leaves "".
     */
    private void loadAndroidId() {
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            DeviceInfo.class.getSimpleName();
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
    }

    /**
     * DeviceIdentity supplies the value. A null or empty result becomes "" so the JSON always has
     * a string.
     */
    private void loadMmDevId() {
        mmDevId = DeviceIdentity.getDeviceToken(context);
        if (TextUtils.isEmpty(mmDevId)) {
            mmDevId = "";
        }
    }

    /**
     * Takes the CPU summary from DeviceIdentity and maps null or empty to "".
     */
    private void loadMmCpuId() {
        mmCpuId = DeviceIdentity.getCpuSummary();

        if (TextUtils.isEmpty(mmCpuId)) {
            mmCpuId = "";
        }
    }

    /**
     * Takes the processor string from DeviceIdentity and maps null or empty to "".
     */
    private void loadCpuArch() {
        cpuArch = DeviceIdentity.getProcessor();
        if (TextUtils.isEmpty(cpuArch)) {
            cpuArch = "";
        }
    }

    /**
     * availMem is always public, so it is read directly. totalMem is read by reflection with a
     * default of 0, and only on API 16 and up, so older devices report totalMemory as 0.
     */
    private void loadMemory() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            availableMemory = memoryInfo.availMem;

            if (android.os.Build.VERSION.SDK_INT >= 16) {
                totalMemory = ReflectUtil.getLongFieldValue(memoryInfo, "totalMem", 0l);
            }
        }
    }

    /**
     * Measures only primary external storage, and only when it is mounted. The += works because
     * both fields start at 0 and this runs once, so the result equals the directory's total and
     * free bytes.
     */
    @SuppressWarnings("deprecation")
    private void loadStorage() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File path = Environment.getExternalStorageDirectory();
                if (path != null) {
                    totalStorage += path.getTotalSpace();
                    availableStorage += path.getFreeSpace();
                }
            }
        } catch (Exception e) {
            DeviceInfo.class.getSimpleName();
        }
    }

    /**
     * Reads the gsm.version.baseband system property through DeviceChecker, with "" as the
     * default.
     */
    private void loadBasebandVersion() {
        basebandVersion = DeviceChecker.getSystemProperty("gsm.version.baseband", "");
    }

    /**
     * Starts with the os.version system property as a fallback. That value is replaced by the text
     * of /proc/version when the file can be read.
     */
    private void loadKernelVersion() {
        String procVersionStr = System.getProperty("os.version");

        FileInputStream is = null;
        BufferedReader reader = null;
        try {
            is = new FileInputStream("/proc/version");
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            // Lines are joined with no separator. A two-line file "A" then "B" gives "AB". An
            // empty but readable file replaces the fallback with "", and the check below keeps
            // that "".
            String s = "";
            while ((line = reader.readLine()) != null) {
                s += line;
            }

            // Reached only when reading completes. An IOException skips it and keeps the
            // os.version value.
            procVersionStr = s;
        } catch (IOException e) {
            DeviceInfo.class.getSimpleName();
        } finally {
            // Both the stream and the reader are closed, each in its own try, so a failure closing
            // one still lets the other close.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    ThrowableExtension.a(e);
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    ThrowableExtension.a(e);
                }
            }
        }

        kernelVersion = procVersionStr;
        if (TextUtils.isEmpty(kernelVersion)) {
            kernelVersion = "";
        }
    }

    /**
     * Reads the secure mock_location setting with a default of 0. Any non-zero value counts as
     * allowed, and a read failure counts as not allowed.
     */
    private void loadMockLocation() {
        int ret = 0;
        try {
            ret = Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0);
        } catch (Exception e) {
            DeviceInfo.class.getSimpleName();
        }

        allowMockLocation = (ret != 0);
    }

    /**
     * Reads the string meta-data key businessid from this app's manifest. A missing meta-data
     * bundle makes getString throw a NullPointerException, which is caught, so businessId falls
     * back to "".
     */
    private void loadBusinessId() {
        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            try {
                Bundle metaData = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                businessId = metaData.getString("businessid");
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(businessId)) {
            businessId = "";
        }
    }

    /**
     * Copies every collected field into a flat object. A few keys differ from the field names:
     * deviceSoftwareVersion goes under deviceSVN, apkMd5 under apkMD5 and screenResolution under
     * screenRes. Numbers stay numeric and allowMockLocation stays a boolean.
     */
    private JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("abotSdkVersion", abotSdkVersion);
        json.put("sdkVersion", sdkVersion);
        json.put("releaseVersion", releaseVersion);
        json.put("model", model);
        json.put("product", product);
        json.put("brand", brand);
        json.put("serialNo", serialNo);
        json.put("display", display);
        json.put("host", host);
        json.put("deviceName", deviceName);
        json.put("hardware", hardware);
        json.put("tags", tags);
        json.put("fingerprint", fingerprint);
        json.put("imsi", imsi);
        json.put("imei", imei);
        json.put("simSerial", simSerial);
        json.put("countryIso", countryIso);
        json.put("carrier", carrier);
        json.put("mnc", mnc);
        json.put("mcc", mcc);
        json.put("simOperator", simOperator);
        json.put("phoneType", phoneType);
        json.put("radioType", radioType);
        json.put("deviceSVN", deviceSoftwareVersion);
        json.put("wifiIp", wifiIp);
        json.put("wifiMac", wifiMac);
        json.put("ssid", ssid);
        json.put("bssid", bssid);
        json.put("gateway", gateway);
        json.put("wifiNetmask", wifiNetmask);
        json.put("proxyInfo", proxyInfo);
        json.put("dnsAddress", dnsAddress);
        json.put("cellIp", cellIp);
        json.put("networkType", networkType);
        json.put("vpnIp", vpnIp);
        json.put("vpnNetmask", vpnNetmask);
        json.put("currentTime", currentTime);
        json.put("upTime", upTime);
        json.put("bootTime", bootTime);
        json.put("activeTime", activeTime);
        json.put("packageName", packageName);
        json.put("apkMD5", apkMd5);
        json.put("timeZone", timeZone);
        json.put("language", language);
        json.put("brightness", brightness);
        json.put("screenRes", screenResolution);
        json.put("blueMac", blueMac);
        json.put("androidId", androidId);
        json.put("mmDevId", mmDevId);
        json.put("mmCpuId", mmCpuId);
        json.put("cpuArch", cpuArch);
        json.put("totalMemory", totalMemory);
        json.put("availableMemory", availableMemory);
        json.put("totalStorage", totalStorage);
        json.put("availableStorage", availableStorage);
        json.put("basebandVersion", basebandVersion);
        json.put("kernelVersion", kernelVersion);
        json.put("allowMockLocation", allowMockLocation);
        return json;
    }


    /**
     * Synchronized so that concurrent first calls build only one instance. The context passed on
     * later calls is ignored, and the full collection runs on the calling thread during the first
     * call.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * Reads the subscriber id. A missing permission or service makes the value null or throws, and
     * either way imsi ends as "".
     */
    private void loadImsi() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
    }

    /**
     * Reads, then writes back, an id in the antibotimei preferences. A stored value is returned at
     * once. Otherwise the real device id is tried, then a random id, and whichever is chosen is
     * saved so later processes reuse it.
     */
    private void loadImei()  {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A previously stored value always wins
        SharedPreferences sp = context.getSharedPreferences("antibotimei", 0);
        if (sp != null) {
            try {
                imei = sp.getString("antibotimei", "");
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
            if (!TextUtils.isEmpty(imei)) {
                return;
            }
        }

        if (tm != null) {
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        // No device id available: generate a random pseudo id
        if (TextUtils.isEmpty(imei)) {
            // Builds the random id from the hash of a fresh random UUID, with its sign dropped.
            // For a hash of 12345 the format "a%014d" gives "a00000000012345": the letter a plus
            // 14 zero-padded digits.
            UUID uuid = UUID.randomUUID();
            int hashCode = uuid.hashCode();
            if (hashCode < 0) {
                hashCode = -hashCode;
            }
            imei = String.format("a%014d", hashCode);
        }

        // Saving runs even when the id came from the device, so the stored copy also takes
        // priority on later launches. commit is synchronous and blocks until the write finishes.
        if(sp != null){
            try {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("antibotimei", imei);
                editor.commit();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        // The random branch always fills imei, so this check matters only if the preference read
        // or device id lookup leaves an empty string and no random id was made.
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }

    }

    /**
     * Reads the SIM serial number. Any failure, or no SIM, leaves "".
     */
    private void loadSimSerial() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                simSerial =tm.getSimSerialNumber();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(simSerial)) {
            simSerial = "";
        }
    }
    /**
     * Reads the SIM's country ISO code. Any failure or empty value leaves "".
     */
    private void loadCountryIso() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                countryIso =tm.getSimCountryIso();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(countryIso)) {
            countryIso = "";
        }
    }
    /**
     * Stores the registered network's operator name, not the SIM's. loadSimOperator reads the
     * SIM's name separately.
     */
    private void loadCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                carrier =tm.getNetworkOperatorName();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(carrier)) {
            carrier = "";
        }
    }

    /**
     * Splits the numeric network operator string. For example, "46001" gives mcc "460" and mnc
     * "01". Unlike most loaders, it does no final check, so both fields rely on their ""
     * initializers.
     */
    private void loadMccMnc() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                String s = tm.getNetworkOperator();
                if(!TextUtils.isEmpty(s)) {
                    // At least five characters are needed; the first three go to mcc and the rest
                    // to mnc. Shorter or empty strings leave both as "".
                    if (s.length() > 4) {
                        mcc = s.substring(0, 3);
                        mnc = s.substring(3);
                    }
                }
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }
    }

    /**
     * The SIM operator name is requested only when the SIM state is READY. Any other state leaves
     * the field null until the check below turns it into "".
     */
    private void loadSimOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    simOperator = tm.getSimOperatorName();
                }
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(simOperator)) {
            simOperator = "";
        }
    }


    /**
     * Stores the TelephonyManager phone type constant. It stays 0 if the service is missing or
     * throws.
     */
    private void loadPhoneType() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                phoneType = tm.getPhoneType();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }
    }

    /**
     * Stores the network type constant of the current data connection. It stays 0 on failure.
     */
    private void loadRadioType() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                radioType = tm.getNetworkType();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }
    }

    /**
     * Reads the device software version from telephony, with null mapped to "".
     */
    private void loadDeviceSoftwareVersion() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                deviceSoftwareVersion =tm.getDeviceSoftwareVersion();
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(deviceSoftwareVersion)) {
            deviceSoftwareVersion = "";
        }
    }

    /**
     * Requires Wi-Fi to be both enabled and in the ENABLED state before reading connection info.
     * The IP is kept as Android's raw int, and 0 means not connected or unavailable.
     */
    private void loadWifiIp() {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager != null) {
            try {
                if(wifimanager.isWifiEnabled()) {
                    if (wifimanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                        if (wifiinfo != null) {
                            wifiIp = wifiinfo.getIpAddress();
                        }
                    }
                }
            }catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }
    }

    /**
     * Unlike the other Wi-Fi loaders, this one does not check whether Wi-Fi is enabled, so it
     * reads connection info in any state.
     */
    private void loadWifiMac() {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager != null) {
            try {
                WifiInfo wifiinfo= wifimanager.getConnectionInfo();
                if(wifiinfo != null){
                    wifiMac = wifiinfo.getMacAddress();
                }
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(wifiMac)) {
            wifiMac = "";
        }
    }

    /**
     * The SSID is stored exactly as WifiInfo returns it. Disabled Wi-Fi or a null value leaves "".
     */
    private void loadSsid() {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager != null) {
            try {
                if(wifimanager.isWifiEnabled()) {
                    if (wifimanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                        if (wifiinfo != null) {
                            ssid = wifiinfo.getSSID();
                        }
                    }
                }
            }catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(ssid)) {
            ssid = "";
        }
    }

    /**
     * Follows the same enabled-state checks as loadSsid, then turns a null or empty BSSID into "".
     */
    private void loadBssid() {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager != null) {
            try {
                if(wifimanager.isWifiEnabled()) {
                    if (wifimanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
                        if (wifiinfo != null) {
                            bssid = wifiinfo.getBSSID();
                        }
                    }
                }
            }catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }

        if (TextUtils.isEmpty(bssid)) {
            bssid = "";
        }
    }

    /**
     * Reads the gateway from DHCP info as a raw int only while Wi-Fi is enabled. Otherwise it
     * stays 0.
     */
    private void loadGateway() {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager != null) {
            try {
                if(wifimanager.isWifiEnabled()) {
                    if (wifimanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        DhcpInfo dhcpinfo = wifimanager.getDhcpInfo();
                        if (dhcpinfo != null) {
                            gateway = dhcpinfo.gateway;
                        }
                    }
                }
            }catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }
    }

    /**
     * Reads the netmask from DHCP info as a raw int, under the same conditions as loadGateway.
     */
    private void loadWifiNetmask() {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifimanager != null) {
            try {
                if(wifimanager.isWifiEnabled()) {
                    if (wifimanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        DhcpInfo dhcpinfo = wifimanager.getDhcpInfo();
                        if (dhcpinfo != null) {
                            wifiNetmask = dhcpinfo.netmask;
                        }
                    }
                }
            }catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }
    }

    /**
     * The proxy address from DeviceChecker is used only above API 12. InetSocketAddress.toString
     * produces a host/address:port string, and no proxy leaves "".
     */
    private void loadProxyInfo() {//android api > 12
        if (android.os.Build.VERSION.SDK_INT > 12) {
            InetSocketAddress inetsocketAddress = DeviceChecker.getHttpProxyAddress();
            if (inetsocketAddress != null) {
                proxyInfo = inetsocketAddress.toString();
            }
        }

        if (TextUtils.isEmpty(proxyInfo)) {
            proxyInfo = "";
        }
    }

    // Reads the DNS servers of the active link through the hidden LinkProperties API
    private void loadDnsAddress() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                // Calls getActiveLinkProperties and reads its mDnses field by reflection, so any
                // step that finds nothing simply stops and leaves dnsAddress at "". Any exception
                // is caught below.
                Object activeLinkProperties = ReflectUtil.invokeMethod(cm, null, "getActiveLinkProperties", null);
                if (activeLinkProperties != null) {
                    Field field = ReflectUtil.findField(activeLinkProperties, "mDnses");
                    if (field != null) {
                        Object ls = ReflectUtil.getFieldValue(field, activeLinkProperties);
                        if (ls != null && ls instanceof ArrayList) {
                            ArrayList<?> dnses = (ArrayList<?>) ls;
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < dnses.size(); i++) {
                                if (dnses.get(i) instanceof InetAddress) {
                                    builder.append(((InetAddress) dnses.get(i)).getHostAddress());
                                    builder.append(":");
                                }
                            }
                            dnsAddress = builder.toString();
                            if (TextUtils.isEmpty(dnsAddress)) {
                                dnsAddress = "";
                            } else if (dnsAddress.length() > 0) {
                                dnsAddress = dnsAddress.substring(0, dnsAddress.length() - 1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DeviceInfo.class.getSimpleName();
            }
        }
    }

    /**
     * Returns the first non-loopback IPv4 address found on any interface that is up, in
     * enumeration order, or null if none is found or enumeration fails. It does not check which
     * interface is mobile, so the match may belong to another link.
     */
    private static String getLocalIpAddress() {
        String localip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface niface = en.nextElement();
                if (!niface.isUp()) {
                    continue;
                }
                Enumeration<InetAddress> enumIpAddr = niface
                        .getInetAddresses();

                while (enumIpAddr.hasMoreElements()) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (!mInetAddress.isLoopbackAddress()
                            && mInetAddress instanceof Inet4Address) {
                        localip = mInetAddress.getHostAddress();
                        return localip;
                    }
                }
            }
        } catch (SocketException e) {
            DeviceInfo.class.getSimpleName();
        }
        return null;
    }

    /**
     * Fills cellIp and networkType only when the active network is mobile. With no connectivity
     * service, no active network or Wi-Fi active, both keep their "" initializers.
     */
    private void loadCellNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (cm == null) {
                return;
            }

            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return;
            }

            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                cellIp = getLocalIpAddress();

                if (TextUtils.isEmpty(cellIp)) {
                    cellIp = "";
                }

                // The subtype name is the radio technology label Android reports for the mobile
                // connection.
                networkType = ni.getSubtypeName();
                if (TextUtils.isEmpty(networkType)) {
                    networkType = "";
                }
            }
        } catch (Exception e) {
            DeviceInfo.class.getSimpleName();
        }

    }

    /**
     * Looks only at interfaces that are up, have addresses, and are named tun0 or ppp0. It takes
     * the first non-loopback IPv4 address there, along with its prefix length, and stops at once.
     */
    private void loadVpnInfo() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nwi = en.nextElement();
                if (!nwi.isUp() || nwi.getInterfaceAddresses().size() == 0) {
                    continue;
                }

                if (!"tun0".equals(nwi.getName()) && !"ppp0".equals(nwi.getName())) {
                    continue;
                }

                for (InterfaceAddress interfaceAddress : nwi.getInterfaceAddresses()) {
                    if (!interfaceAddress.getAddress().isLoopbackAddress()) {
                        if(interfaceAddress.getAddress() instanceof Inet4Address) {
                            vpnIp = interfaceAddress.getAddress().getHostAddress();
                            vpnNetmask = interfaceAddress.getNetworkPrefixLength();
                            return;
                        }
                    }
                }

            }
        } catch (SocketException e) {
            DeviceInfo.class.getSimpleName();
        }
    }

    /**
     * upTime subtracts elapsedRealtime, which counts deep sleep, while bootTime subtracts
     * uptimeMillis, which does not. For example, with a clock of 1,000,000, elapsedRealtime of
     * 300,000 and uptimeMillis of 200,000, upTime is 700,000, bootTime is 800,000 and activeTime
     * is 200,000.
     */
    private void loadTimes() {
        currentTime = System.currentTimeMillis();
        upTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        bootTime = System.currentTimeMillis() - SystemClock.uptimeMillis();
        activeTime = SystemClock.uptimeMillis();
    }

    private void loadPackageName() {
        packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
    }

    /**
     * Hashes the installed package file at getPackageResourcePath through DeviceChecker. A null or
     * empty result becomes "".
     */
    private void loadApkMd5() {
        apkMd5 = DeviceChecker.md5OfFile(context.getPackageResourcePath());
        if (TextUtils.isEmpty(apkMd5)) {
            apkMd5 = "";
        }
    }

    /**
     * Uses the short standard-time name of the default time zone. The false argument keeps it from
     * naming the daylight-saving variant.
     */
    private void loadTimeZone() {
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        if (TextUtils.isEmpty(timeZone)) {
            timeZone = "";
        }
    }

    /**
     * Builds the root object from toJson's devinfo map, the fixed source "android" and businessId.
     * Any JSON error gives "" instead of a partial string, so callers must treat "" as failure.
     */
    public final String toJsonString() {
        JSONObject root = new JSONObject();
        try {
            JSONObject devInfo = toJson();
            root.put("source", "android");
            root.put("businessid", businessId);
            root.put("devinfo", devInfo);
            return root.toString();
        } catch (Exception e) {
            DeviceInfo.class.getSimpleName();
        }
        return "";
    }
}
