/*
 * Answers build and environment questions from the package manager, the application info flags, a
 * channel marker and a multi-process key-value store. Each value is cached in an instance field
 * after its first read. Release mode is fixed on, so isTestEnv always returns false and
 * isDebugMediaAV depends only on the in-memory flag. The test-environment choice is stored under
 * one shared key that every process can read, while the media-debug flag exists only in this
 * instance.
 */
package com.tencent.component.appx.utils.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.leon.channel.helper.ChannelReaderUtil;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.appx.utils.IAppConfig;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig implements IAppConfig {
    private String tag = AppConfig.class.getSimpleName();

    Context context;

    final String testEnvKey = "KEY_TEST_ENV";
    /**
     * Three states: -1 means not read yet, 0 means false and 1 means true. The value is read from
     * shared storage once per instance.
     */
    int testEnvState = -1;
    String versionName = null;
    String channel = null;
    int versionCode = 0;

    boolean debugMediaAV = false;

    public AppConfig(Context context) {
        this.context = context;
    }

    @Override
    public boolean isTestEnv() {
        // isReleaseEnv returns true here, so this branch is not taken and the method returns
        // false.
        if (!isReleaseEnv()) {
            if (testEnvState == -1) {
                testEnvState = MultiProcessStorageCenter.getBoolean(testEnvKey, false) ? 1 : 0;
            }
            return testEnvState == 1;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDebugMediaAVDisabled() {
        return false;
    }

    @Override
    public boolean isReleaseEnv() {
        return true;
    }

    @Override
    public boolean isDebug() {
        // Reads the debuggable bit from the installed app's flags, which is separate from the
        // fixed isReleaseEnv answer.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public String getVersionName() {
        if (versionName == null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // The fallback is also cached, so after a failure the lookup is not tried again.
                versionName = "unknown";
            }
        }
        return versionName;
    }

    @Override
    public String getChannel() {
        final Context ctx =context;
        // Only a non-empty channel counts as cached, so a null or empty result is looked up again
        // on the next call.
        if (TextUtils.isEmpty(channel))
            channel = ChannelReaderUtil.getChannel(ctx);

        // Falls back to the CHANNEL property of channel.ini in the assets. If the asset or the key
        // is missing, channel stays null or empty and that is returned.
        if(TextUtils.isEmpty(channel)){
            Properties proper = new Properties();

            InputStream in = null;
            try {
                in = ctx.getAssets().open(("channel.ini"));
                proper.load(in);
                channel = (proper.getProperty("CHANNEL"));
                in.close();
            } catch (IOException e) {
                ThrowableExtension.a(e);
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (Exception ignored) {

                }
            }
        }
        return channel;
    }

    @Override
    public int getVersionCode() {
        // 0 doubles as "not read", so a failed lookup leaves 0 and is retried on every call.
        if( versionCode == 0 ) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }

        }
        return versionCode;
    }

    @Override
    public void setTestEnv2(boolean isTestEnv) {
        // Written to the shared store so other processes see the same choice.
        MultiProcessStorageCenter.putBoolean(testEnvKey, isTestEnv);
        LogUtil.i(tag, "->setTestEnv(boolean isTestEnv):" + isTestEnv);
    }

    @Override
    public boolean isDebugMediaAV() {
        // Goes through the global AppUtils.config rather than this instance, so AppUtils.init must
        // have run first. Because release mode is fixed on, the result equals debugMediaAV.
        return !AppUtils.config.isReleaseEnv() || debugMediaAV;
    }

    @Override
    public void setDebugMediaAV2(boolean isDebugMediaAV) {
        // Kept only in memory, so the flag resets to false when the process restarts.
        this.debugMediaAV = isDebugMediaAV;
        LogUtil.i(tag, "->setDebugMediaAV(boolean isDebugMediaAV ):" + isDebugMediaAV);
    }

    @Override
    public boolean useInternalStorage() {
        // A null external files directory means shared storage is not available now, so callers
        // switch to internal storage.
        return context.getExternalFilesDir(null) == null;
    }

    /** Whether video URLs are played over http instead of https; the release build keeps https. */
    @Override
    public boolean shouldDowngradeHttps() {
        return false;
    }
}
