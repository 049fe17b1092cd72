// Stand-in for the QIM capture module's advanced-beauty settings (com.qq.im.capture.util.AdvancedSettingUtils, not
// served): the saved slider value per item id, and the capture screen's last filter, sticker, beauty levels and
// long-leg value, kept in the app's preferences.
package com.qq.im.capture.util;

import android.content.SharedPreferences;

import com.tencent.qphone.base.util.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class AdvancedSettingUtils {

    public static class AdvancedSettingInfo {
        public HashMap<String, Integer> sliderValues = new HashMap<>();
    }

    private static final AdvancedSettingUtils INSTANCE = new AdvancedSettingUtils();

    public static AdvancedSettingUtils getInstance() {
        return INSTANCE;
    }

    public AdvancedSettingInfo getSettingInfo() {
        AdvancedSettingInfo info = new AdvancedSettingInfo();
        SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences("sv_advanced_slider", 0);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                info.sliderValues.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        return info;
    }

    private static final String CAPTURE_PREFS = "sv_capture_setting";
    private static final String COSMETICS_PREFIX = "cosmetics_";
    private int filterId;
    private String filterPath;
    private int longLegValue;
    private HashMap<String, Integer> cosmeticsLevel = new HashMap<>();
    private boolean loaded;

    /** Reads the saved capture settings again. */
    public synchronized void reloadSettings() {
        SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences(CAPTURE_PREFS, 0);
        filterId = prefs.getInt("filter_id", 0);
        filterPath = prefs.getString("filter_path", null);
        longLegValue = prefs.getInt("long_leg", 0);
        HashMap<String, Integer> levels = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(COSMETICS_PREFIX) && entry.getValue() instanceof Integer) {
                levels.put(entry.getKey().substring(COSMETICS_PREFIX.length()), (Integer) entry.getValue());
            }
        }
        cosmeticsLevel = levels;
        loaded = true;
    }

    private void ensureLoaded() {
        if (!loaded) {
            reloadSettings();
        }
    }

    public synchronized int getFilterId() {
        ensureLoaded();
        return filterId;
    }

    public synchronized String getFilterPath() {
        ensureLoaded();
        return filterPath;
    }

    public synchronized int getLongLegValue() {
        ensureLoaded();
        return longLegValue;
    }

    /** A copy of the saved level per beauty type. */
    public synchronized HashMap<String, Integer> getCosmeticsLevel() {
        ensureLoaded();
        return new HashMap<>(cosmeticsLevel);
    }

    public synchronized void saveSettings(int filterId, String filterPath, HashMap<String, Integer> cosmeticsLevel,
                                          int longLegValue) {
        SharedPreferences.Editor editor = BaseApplication.getContext().getSharedPreferences(CAPTURE_PREFS, 0).edit();
        editor.clear();
        editor.putInt("filter_id", filterId);
        editor.putString("filter_path", filterPath);
        editor.putInt("long_leg", longLegValue);
        if (cosmeticsLevel != null) {
            for (Map.Entry<String, Integer> entry : cosmeticsLevel.entrySet()) {
                editor.putInt(COSMETICS_PREFIX + entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
        this.filterId = filterId;
        this.filterPath = filterPath;
        this.longLegValue = longLegValue;
        this.cosmeticsLevel = cosmeticsLevel != null ? new HashMap<>(cosmeticsLevel) : new HashMap<String, Integer>();
        loaded = true;
    }
}
