// Stand-in for the log SDK's host info (com.tencent.mtt.log.internal, the maker's SDK, served by no
// registry): the app name (package), version and guid the host hands to Logs at init, the project
// name reports carry (the package, as the host names no other), the device's Android id, the
// business properties added to an upload (none: the host registers no provider), the remote
// settings provider (none registered) and the SDK's toasts.
package com.tencent.mtt.log.internal;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import com.tencent.mtt.log.access.LogInterfaces;

import java.util.HashMap;
import java.util.Map;

public enum DeviceInfo2 {
    INSTANCE;

    private String appName = "";
    private String version = "";
    private String guid = "";

    public void init(String appName, String version, String guid) {
        this.appName = appName;
        this.version = version;
        this.guid = guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAppName() {
        return appName;
    }

    public String getProject() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getGuid() {
        return guid;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Map<String, String> getBusinessProperties(boolean loaded) {
        return new HashMap<>();
    }

    public LogInterfaces.IRemoteConfigProvider getRemoteConfigProvider() {
        return null;
    }

    public void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
