// Stand-in for the QIM capture module's advanced-beauty settings (com.qq.im.capture.util.AdvancedSettingUtils, not
// served): the saved slider value per item id, kept in the app's preferences.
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
}
