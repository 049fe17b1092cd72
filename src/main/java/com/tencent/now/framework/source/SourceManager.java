/*
 * Keeps device source information in one eagerly created instance and reports a login event for
 * cooperation devices. init logs the device model and manufacturer, subscribes the login listener,
 * and unpacks an offline package from assets on a background thread. The query methods are
 * synchronized on the instance and read the cooperation flag, the source type and the device info
 * for each source.
 */
package com.tencent.now.framework.source;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.misc.event.NoUsedLogin;
import com.tencent.now.framework.report.ReportTask;

public class SourceManager {

    private static SourceManager instance = new SourceManager();
    private SparseArray<DeviceInfo> deviceInfos = new SparseArray<>();
    private boolean cooperationDevice;
    private boolean initialized;
    private int sourceType;

    private SourceManager() {

    }

    public static SourceManager getInstance() {
        return instance;
    }

    public void init(final Context context) {
        LogUtil.i("SourceManager", "model=" + Build.MODEL+",product="+Build.MANUFACTURER);

        NotificationCenter.getInstance().subscribe(NoUsedLogin.class, noUsedLoginSubscriber);
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                FileUtils.unzipOfflineFromAssets(context, "2428");
                LogUtil.i("SourceManager", "unzip 2428 finish");
            }
        });
    }

    /**
     * On each NoUsedLogin event, waits 5000 ms on the UI thread before checking the cooperation
     * flag, then sends a cooperation_device login report carrying the manufacturer, model and
     * Android id.
     */
    private Subscriber<NoUsedLogin> noUsedLoginSubscriber = new Subscriber<NoUsedLogin>() {
        @Override
        public void onEvent(NoUsedLogin noUsedLogin) {
            ThreadCenter.postDelayedUITask(new Runnable() {
                @Override
                public void run() {
                    if (isCooperationDevice()) {
                        new ReportTask().setModule("cooperation_device")
                                .setAction("login")
                                .put("obj1", Build.MANUFACTURER)
                                .put("obj2", Build.MODEL)
                                .put("obj3", DeviceUtils.getAndroidId())
                                .send();
                    }
                }
            }, 5000);
        }
    };

    public synchronized boolean isCooperationDevice() {
        if (!initialized) {

        }
        return cooperationDevice;
    }

    public synchronized int getSourceType() {
        if (!initialized) {

        }
        return sourceType;
    }

    /**
     * A Huawei cooperation device (it gets the Huawei login screen).
     */
    public synchronized boolean isHuawei() {
        // The manufacturer is compared ignoring case, so both HUAWEI and huawei match. Calling the
        // synchronized isCooperationDevice from here works because Java monitors are reentrant.
        return isCooperationDevice() && "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Looks up the source type in the SparseArray, which returns null when no entry exists for
     * that key.
     */
    public synchronized DeviceInfo getDeviceInfo(int sourceType) {
        if (!initialized) {

        }
        return deviceInfos.get(sourceType);
    }
}
