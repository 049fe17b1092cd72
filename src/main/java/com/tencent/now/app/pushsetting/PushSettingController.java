/*
 * Keeps the user's notification sound and vibration switches in one process-wide instance. They
 * are loaded from a private SharedPreferences file when the instance is created and written back
 * synchronously on each change. Both default to on when nothing is stored, and NowNotification
 * reads them each time it builds a notification.
 */
package com.tencent.now.app.pushsetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.base.Global;

public class PushSettingController {
    private static PushSettingController instance = null;
    private SharedPreferences prefs = null;

    // 默认新消息提示音默认打开
    private boolean voiceEnabled = true;
    // 默认震动提示默认打开
    private boolean vibrateEnabled = true;

    private PushSettingController() {
        loadPrefs();
    }

    /**
     * The instance is created on the first call. The constructor reads preferences, so that first
     * call does disk I/O and needs Global's context to be available.
     */
    public static PushSettingController getInstance() {
        if (instance == null) {
            synchronized (PushSettingController.class) {
                instance = new PushSettingController();
            }
        }
        return instance;
    }

    /**
     * Only the constructor calls this, so values written to the file by other code are not picked
     * up later.
     */
    private void loadPrefs() {
        prefs = Global.getContext().getSharedPreferences(
                "MyPushSettingPrefsFile",
                Context.MODE_PRIVATE);
        voiceEnabled = prefs.getBoolean("voice", true);
        vibrateEnabled = prefs.getBoolean("vibrate", true);
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    /**
     * The field is set before commit, so the in-memory value changes even if the write fails.
     * commit blocks until the write ends.
     */
    public void setVoiceEnabled(boolean status) {
        voiceEnabled = status;
        Editor editor = prefs.edit();
        editor.putBoolean("voice", status);
        editor.commit();
    }

    public void setVibrateEnabled(boolean status) {
        vibrateEnabled = status;
        Editor editor = prefs.edit();
        editor.putBoolean("vibrate", status);
        editor.commit();
    }
}
