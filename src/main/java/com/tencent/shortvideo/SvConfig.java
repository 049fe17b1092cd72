/*
 * Holds short-video settings as one JSON object that is also kept as a cache file on external
 * storage. setConfigObj stores the object and writes it to that file. Every typed getter goes
 * through getModule, which first calls ReadConfigFromFile, so a file written earlier is parsed
 * back into config and then deleted. Later reads find no file and keep the in-memory object.
 * Values are looked up as config[local][key] with a caller default, while the video-length getters
 * read the import_local section, turn seconds into milliseconds, and in two cases cache the result
 * in fields.
 */
package com.tencent.shortvideo;

import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.loggerutils.SvLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SvConfig {
    private static final String LOCAL = "import_local";
    /**
     * Eagerly built singleton; the constructor is private, so getInstance is the only way to reach
     * it.
     */
    private static final SvConfig ourInstance = new SvConfig();
    public static final String CONFIG_PATH;

    private static final String TAG = "SvConfig";
    private int selectVideoLen;
    private int captureVideoLen;
    private float minPicRatio;
    private float maxPicRatio;

    private int minVideoLen;
    /**
     * Starts as an empty object, so lookups made before any config is set find no keys and fall
     * back to their defaults.
     */
    private JSONObject config = new JSONObject();

    public static SvConfig getInstance() {
        return ourInstance;
    }

    private SvConfig() {

    }

    static {
        // The path is fixed at class load under the external storage root, so every read and write
        // uses this same file.
        CONFIG_PATH = Environment.getExternalStorageDirectory() + "/tencent/now/config/cache/sv_config.json";
    }

    void setConfigObj(JSONObject config) {
        this.config = config;
        SvLogger.info(TAG, "setConfigObj：");
        // Writing at once means the next getter call reloads this same content from disk through
        // ReadConfigFromFile.
        WriteConfigToFile(config.toString());
    }

    public void WriteConfigToFile(String info) {
        String path = CONFIG_PATH;
        SvLogger.info(TAG, "WriteConfigToFile：" + path);
        File file = new File(path);
        FileOutputStream os = null;
        try {
            // Creates missing parent folders first; createNewFile does nothing when the file
            // already exists.
            file.getParentFile().mkdirs();
            file.createNewFile();
            // Opened with append set to false, so each write replaces the whole file instead of
            // adding to it.
            os = new FileOutputStream(file, false);
            // getBytes uses the platform default charset, which is also what the InputStreamReader
            // uses when the file is read back.
            os.write(info.getBytes());
            os.flush();
            SvLogger.info(TAG, "WriteConfigToFile finish");
        } catch (IOException e) {
            SvLogger.info(TAG, "WriteConfigToFile IOException：");
            SvLogger.logThrowableWithTag(TAG, e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    public void ReadConfigFromFile() {
        SvLogger.info(TAG, "ReadConfigFromFile：");
        String path = CONFIG_PATH;
        File file = new File(path);
        // No file is the usual case after the first read, because the file is deleted once
        // consumed; config is then left unchanged.
        if (!file.exists()) {
            SvLogger.info(TAG, "ReadConfigFromFile：!file.exists, " + path);
            return;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            BufferedReader brReader = new BufferedReader(new InputStreamReader(is), 8192);
            String line = "";
            String info = "";
            try {
                while ((line = brReader.readLine()) != null) {
                    info += line;
                }
                SvLogger.info(TAG, "ReadConfigFromFile：info:" + info);
                // A parse failure leaves the previous config in place, and the file is still
                // deleted in the finally block below.
                config = new JSONObject(info);
            } catch (IOException e) {
                SvLogger.info(TAG, "ReadConfigFromFile IOException：");
                ThrowableExtension.printStackTrace(e);
            } catch (JSONException e) {
                SvLogger.info(TAG, "ReadConfigFromFile JSONException：");
                ThrowableExtension.printStackTrace(e);
            } finally {
                // the cached config file is consumed once it has been read
                try {
                    brReader.close();
                    is.close();
                    file.delete();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (IOException e) {
            // Reached when the file cannot be opened, for example if it disappears between the
            // exists check and the open.
            SvLogger.logThrowableWithTag(TAG, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    public JSONObject getConfigObj() {
        return config;
    }

    public String getStringConfig(String local, String key, String defaultV) throws JSONException {
        try {
            JSONObject moduel = getModule(local, key);
            // The default is returned when the module or key is missing, and also when getModule
            // or getString throws, because the exception is logged and swallowed.
            defaultV = (moduel != null) ? moduel.getString(key) : defaultV;
        } catch (JSONException e) {
            SvLogger.logThrowableWithTag(TAG, e);
        }
        return defaultV;
    }

    public int getIntConfig(String local, String key, int defaultV) throws JSONException {
        try {
            JSONObject moduel = getModule(local, key);
            // getInt throws if the value cannot be read as a number; the catch below then lets the
            // default win, so a stored "abc" returns defaultV.
            defaultV = (moduel != null) ? moduel.getInt(key) : defaultV;
        } catch (JSONException e) {
            SvLogger.logThrowableWithTag(TAG, e);
        }
        return defaultV;
    }

    public boolean getBooleanConfig(String local, String key, boolean defaultV) {
        try {
            JSONObject moduel = getModule(local, key);
            defaultV = (moduel != null) ? moduel.getBoolean(key) : defaultV;
        } catch (JSONException e) {
            SvLogger.logThrowableWithTag(TAG, e);
        }
        return defaultV;
    }

    private JSONObject getModule(String local, String key) throws JSONException {
        // Reloading on every lookup picks up any file written since the last call; after the first
        // read the file is gone, so this is usually just an exists check.
        ReadConfigFromFile();
        if (config != null && config.has(local)) {
            // getJSONObject throws if the section is not an object, and the typed getters turn
            // that into their default.
            JSONObject moduel = config.getJSONObject(local);
            // The module is returned only when it holds the key, so callers can read the value
            // without a second has check.
            if (moduel.has(key)) return moduel;
        }
        return null;
    }

    public int getCaptureVideoMaxLength() {
        int captureMax = 30000;
        int defaultMax = 30;
        // A positive field wins and is returned unchanged; otherwise the value comes from config
        // and, unlike the other two length getters, is not stored back.
        if (0 < captureVideoLen) {
            captureMax = captureVideoLen;
        } else  if (config != null && config.has(LOCAL)) {
            try {
                JSONObject local = config.getJSONObject(LOCAL);
                int tmpLen = local.optInt("capture_video_len");
                // optInt gives 0 for a missing or non-numeric entry, so 15 gives 15000 and an
                // absent entry gives 30000; without an import_local section the initial 30000
                // stands.
                captureMax = (tmpLen > 0) ? tmpLen * 1000 : defaultMax * 1000;
            } catch (Exception e) {
                SvLogger.logThrowableWithTag(TAG, e);
            }
        }
        return captureMax;
    }

    public int getSelectVideoVideoMaxLength() {
        int selectMax = 30000;
        int defaultMax = 30;
        if (0 < selectVideoLen) {
            selectMax = selectVideoLen;
        } else {
            if (config.has(LOCAL)) {
                try {
                    JSONObject local = config.getJSONObject(LOCAL);
                    int tmpLen = local.optInt("select_video_len");
                    // Seconds become milliseconds as in the capture getter: 60 gives 60000, and 0
                    // or a missing entry gives 30000.
                    selectMax = (tmpLen > 0) ? tmpLen * 1000 : defaultMax * 1000;
                } catch (Exception e) {
                    SvLogger.logThrowableWithTag(TAG, e);
                }
            }
            // The value is cached so later calls skip config, which means a config loaded
            // afterwards no longer changes it.
            selectVideoLen = selectMax;
        }
        return selectVideoLen;
    }

    public int getMinVideoLength() {
        int min = 3000;
        int defaultMin = 3;
        if (0 < minVideoLen) {
            min = minVideoLen;
        } else {
            if (config.has(LOCAL)) {
                try {
                    JSONObject local = config.getJSONObject(LOCAL);
                    int tmpLen = local.optInt("min_video_len");
                    // Same conversion with a 3-second default: 5 gives 5000, and 0 or a missing
                    // entry gives 3000.
                    min = (tmpLen > 0) ? tmpLen * 1000 : defaultMin * 1000;
                } catch (Exception e) {
                    SvLogger.logThrowableWithTag(TAG, e);
                }
            }
            minVideoLen = min;
        }
        return minVideoLen;
    }

    public int getMaxVideoDuration() {
        int captureMax = 0 < captureVideoLen ? captureVideoLen : getCaptureVideoMaxLength();
        int selectMax = 0 < selectVideoLen ? selectVideoLen : getSelectVideoVideoMaxLength();
        // Picks the larger limit, e.g. capture 15000 and select 60000 give 60000; the call may
        // fill the select cache while capture stays uncached.
        return Math.max(captureMax, selectMax);
    }

    /**
     * 最小宽高比
     */
    public float getMinPicRatio() {
        // A zero or negative stored ratio counts as unset and falls back to 0.4f.
        return minPicRatio <= 0 ? 0.4f : minPicRatio;
    }

    /**
     * 最大宽高比
     */
    public float getMaxPicRatio() {
        // Same unset rule, with a 2.5f fallback.
        return maxPicRatio <= 0 ? 2.5f : maxPicRatio;
    }
}
