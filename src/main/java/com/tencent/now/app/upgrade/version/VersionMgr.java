/*
 * Holds the latest version-check result. fetchInBackground runs the blocking check into
 * pendingInfo and posts callbackTask to the UI thread, removing any queued copy first.
 * publishResult moves pendingInfo into currentInfo, clears checking and notifies the listener.
 * release passes the same key to ThreadCenter.clear.
 */
package com.tencent.now.app.upgrade.version;

import android.text.TextUtils;

import com.tencent.component.core.thread.ThreadCenter;

import java.util.concurrent.atomic.AtomicBoolean;

public class VersionMgr implements ThreadCenter.HandlerKeyable {
    private IListener listener;
    private AtomicBoolean checking = new AtomicBoolean(false);
    private VersionInfo currentInfo; // 当前有效
    private VersionInfo pendingInfo; // 待生效，准备赋值到currentInfo，赋值前currentInfo仍然有效

    public void release() {
        ThreadCenter.clear(this);
    }

    public VersionInfo getCurrentInfo() {
        return currentInfo;
    }

    /**
     * VersionInfoFetcher parses a strategy only after status 1, so its results with a nonzero
     * strategy also have status 1.
     */
    public boolean hasUpdate() {
        return currentInfo != null &&
                (currentInfo.updateStrategy != 0 || currentInfo.updateStatus == 1);
    }

    /**
     * A version number is reported only once a download url was parsed.
     */
    public String getVersionNo() {
        if (currentInfo != null && !TextUtils.isEmpty(currentInfo.url)) {
            return currentInfo.versionNo;
        }
        return null;
    }

    public String getFeatures() {
        return currentInfo != null ? currentInfo.description : null;
    }

    public interface IListener {
        void onVersionResult(VersionInfo info);
    }

    private Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            fetchInBackground();
        }
    };
    private Runnable callbackTask = new Runnable() {
        @Override
        public void run() {
            publishResult();
        }
    };

    private void fetchInBackground() {
        pendingInfo = new VersionInfoFetcher().checkVersion();
        ThreadCenter.removeUITask(this, callbackTask);
        ThreadCenter.postUITask(this, callbackTask);
    }

    private void publishResult() {
        currentInfo = pendingInfo;
        pendingInfo = null;
        checking.set(false);
        if (listener != null) {
            listener.onVersionResult(currentInfo);
        }
    }
}
