/*
 * Built with Builder; start then posts update onto a named worker thread after the delay. update
 * takes the business ids in order. For each id it asks the checker, and when there is a newer zip
 * it downloads it, blocking until that download ends, so packages are fetched one at a time. All
 * results go to the listener as one list on the UI thread. release stops the loop between packages
 * and drops the listener and any result not yet delivered.
 */
package com.tencent.offline.component.dowload;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.offline.component.IComponent;
import com.tencent.offline.component.update.UpdateInfoCheckComponent;
import com.tencent.offline.component.utils.Utils;
import com.tencent.offline.download.IDownLoadListener;
import com.tencent.offline.download.OfflineDownLoader;
import com.tencent.offline.utils.OfflineUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates the given packages after a delay: asks the update checker about each, downloads each
 * newer package's zip into its zip folder (it is unpacked later), and tells the listener, on the
 * main thread, how each went.
 */
public class BidDownLoadComponent implements IComponent, ThreadCenter.HandlerKeyable {
    private static final String TAG = "BidDownLoadComponent";
    private Context context;
    private String[] businessIds;
    private String version;
    private UpdateInfoCheckComponent updateChecker;
    private IBidDownLoadListener listener;
    /**
     * Checked before each package; once set, update returns without posting any result, so the
     * listener is not called.
     */
    private boolean released;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(IBidDownLoadListener listener) {
        this.listener = listener;
    }

    /**
     * businessIds must be set before the task runs, since update iterates over it directly.
     */
    public void start(long delayMillis) {
        ThreadCenter.postDelayedTask(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, delayMillis, "offline_bid_download_thread");
    }

    private void update() {
        final List<BidDownLoadInfo> result = new ArrayList<>();
        for (String bid : businessIds) {
            if (released) {
                return;
            }
            // The entry is added before the check, so every package reached gets one, failed ones
            // included.
            BidDownLoadInfo info = new BidDownLoadInfo(bid);
            result.add(info);
            // getLocalVersion must return a decimal integer string; Integer.parseInt throws on
            // anything else.
            int localVersion = Integer.parseInt(OfflineUtils.getLocalVersion(bid));
            UpdateInfoCheckComponent.UpdateInfo updateInfo = updateChecker != null ? updateChecker.check(bid, String.valueOf(localVersion)) : null;
            if (updateInfo == null) {
                info.state = BidDownLoadInfo.STATE_FAILED;
                continue;
            }
            // Stamped after any answer from the server, even when no newer version exists; a
            // failed check leaves it unchanged.
            Utils.setLastUpdateTime(context, bid, System.currentTimeMillis());
            // With no update the entry keeps STATE_NO_UPDATE and a null version.
            if (!updateInfo.hasUpdate(localVersion)) {
                continue;
            }
            info.version = String.valueOf(updateInfo.version);
            info.state = download(updateInfo.url, OfflineUtils.getZipDir(bid) + bid + ".zip")
                    ? BidDownLoadInfo.STATE_DOWNLOADED : BidDownLoadInfo.STATE_FAILED;
        }
        // Keyed by this component so ThreadCenter.clear in release can drop the task if it has not
        // run yet.
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /** Waits for the download (this runs on the component's worker thread). */
    private boolean download(String url, String path) {
        final Object lock = new Object();
        // Integer.MIN_VALUE marks "not finished". The loop skips the wait when the callback came
        // first and waits again after a spurious wakeup. An interrupt gives up and counts as a
        // failure, and only error code 0 counts as success.
        final int[] code = {Integer.MIN_VALUE};
        // Every download gets the builder's version, not the version the server reported.
        new OfflineDownLoader().startDownload(context, url, version, path, new IDownLoadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String url, int errorCode) {
                synchronized (lock) {
                    code[0] = errorCode;
                    lock.notifyAll();
                }
            }
        }, null);
        synchronized (lock) {
            while (code[0] == Integer.MIN_VALUE) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        LogUtil.i(TAG, "download " + url + " code " + code[0]);
        return code[0] == 0;
    }

    @Override
    public void release() {
        released = true;
        listener = null;
        ThreadCenter.clear(this);
    }

    public static class Builder {
        /**
         * The setters write straight into this one instance, so build returns the same component
         * each time it is called.
         */
        private final BidDownLoadComponent component = new BidDownLoadComponent();

        public Builder(Context context) {
            component.setContext(context);
        }

        public Builder setBusinessIds(String... businessIds) {
            component.businessIds = businessIds;
            return this;
        }

        public Builder setVersion(String version) {
            component.version = version;
            return this;
        }

        public Builder setUpdateChecker(UpdateInfoCheckComponent checker) {
            component.updateChecker = checker;
            return this;
        }

        public BidDownLoadComponent build() {
            return component;
        }
    }
}
