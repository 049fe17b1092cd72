/*
 * Makes sure the downloadable offline resources are ready before use, and reports success or
 * failure to an OnCheckListener on the main thread. A checker is built with Builder. check
 * succeeds at once when DynamicResDownloaderImpl already reports the resources ready. Otherwise it
 * registers a download listener and waits for a result, unless checkRes succeeds synchronously. On
 * a good result the files are copied into SvManager; type 1 also requires beauty render support.
 * The downloader is then marked ready and the static soReady flag is set. That flag is shared with
 * isPtuSoReady and with the background path onResPrepareEvent.
 */
package com.tencent.now.app.shortvideo.logic;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.res.ResDownloadStatusListener;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyRenderWrapper;
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.now.framework.dynamicresdownloader.IDynamicResDownloaderDef;
import com.tencent.shortvideo.SvManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public class SvCheckOfflineRes {

    private static final String TAG = "SvCheckOfflineRes";

    /**
     * Static, and only ever set to true in this class, after the files were copied and beauty
     * rendering was found to be supported; isPtuSoReady ORs it with the downloader's own ready
     * flag.
     */
    public static boolean soReady = false;

    private static final String RES_DIR = "offline_res";
    private Context context;
    private OnCheckListener listener;
    private int type;

    /**
     * type stays 0 when Builder.type was never called, which skips the type-1 beauty render check
     * in onResDownloadResult.
     */
    private SvCheckOfflineRes(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        type = builder.type;
    }

    public static boolean isPtuSoReady() {
        return DynamicResDownloaderImpl.isResReady() || soReady;
    }

    // 重要入口：1. 不需要下载或者已下载到最新，直接返回；2. 需要下载则等待下载结果通知
    public void check(boolean forceUpdate) {
        boolean needDownload = !DynamicResDownloaderImpl.isResReady();

        if (!needDownload) {
            onMainThreadCheckSucceed();
        } else {
            // Added before checkRes so that a result delivered later reaches onResDownloadResult,
            // which removes the listener again.
            DynamicResDownloaderImpl.getInstance().addResDownloadStatusListener(resDownloadStatusListener);
            if (DynamicResDownloaderImpl.getInstance().setType(type).setForceUpdate(forceUpdate).checkRes()) {
                LogUtil.i(TAG, "check, success");
                // A true return from checkRes counts as an immediate success, so it goes straight
                // to copying the files with error code 0.
                onResDownloadResult(0, null);
            } else {
                LogUtil.i(TAG, "check, show progress dialog, stateCode="
                        + DynamicResDownloaderImpl.getInstance().getStateCode());
                // The current state code is pushed back to the downloader, and the outcome arrives
                // later through downloadResResult.
                DynamicResDownloaderImpl.getInstance().updateState(DynamicResDownloaderImpl.getInstance().getStateCode());
            }
        }
    }

    public void check() {
        check(false);
    }

    /**
     * Forwards only the final download result; progress updates are ignored.
     */
    private ResDownloadStatusListener resDownloadStatusListener = new ResDownloadStatusListener() {
        @Override
        public void updateProgress(int i) {
        }

        @Override
        public void downloadResResult(int errorCode, String localUrl) {
            onResDownloadResult(errorCode, localUrl);
        }
    };

    private void onResDownloadResult(int errorCode, String localUrl) {
        // Removed first, so later downloader results no longer reach this instance until check
        // registers it again.
        DynamicResDownloaderImpl.getInstance().removeResDownloadStatusListener(resDownloadStatusListener);
        LogUtil.i(TAG, "onResDownloadResult code: " + errorCode + " path: " + localUrl);
        if (errorCode != 0) {
            DynamicResDownloaderImpl.getInstance().updateState(DynamicResDownloaderImpl.getInstance().getStateCode());
            onMainThreadCheckFailed(errorCode);
            return;
        }
        IDynamicResDownloaderDef.ResInfo resInfo = DynamicResDownloaderImpl.getInstance().getResInfo();

        LogUtil.i(TAG, "onResDownloadResult" + " downloader def getinfo path: " + resInfo.path +
                " version: " + resInfo.version);
        // Copies from <resInfo.path>/offline_res, passing the version as a string.
        boolean ret = SvManager.getInstance().copyOfflineFiles(getResDir(resInfo.path), String.valueOf(resInfo.version));
        if (!ret) {
            // On a failed copy the downloader gets state code 11. errorCode is 0 on this path, so
            // the listener receives onCheckFailed(0).
            DynamicResDownloaderImpl.getInstance().updateState(11);
            onMainThreadCheckFailed(errorCode);
            return;
        }
        // Only type 1 also needs beauty render support; if it is unsupported the downloader gets
        // state code 7 and the listener again receives 0.
        if (type == 1) {
            BeautyRenderWrapper.getInstance().IsSupportPtuBeautyRender();
            if (!BeautyRenderWrapper.getInstance().isPtuBeautyRenderSupported()) {
                DynamicResDownloaderImpl.getInstance().updateState(7);
                onMainThreadCheckFailed(errorCode);
                return;
            }
        }

        // The downloader is marked ready and soReady is set before the success callback is posted.
        DynamicResDownloaderImpl.getInstance().onResReady();
        soReady = true;
        onMainThreadCheckSucceed();
    }

    public void onResPrepareEvent() {
        // A background version of the success path: it copies the files, checks beauty render
        // support whatever the type, and sets soReady. It touches neither the downloader state nor
        // the listener, and a failed step just returns.
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "onResPrepareEvent");
                IDynamicResDownloaderDef.ResInfo resInfo = DynamicResDownloaderImpl.getInstance().getResInfo();
                boolean ret = SvManager.getInstance()
                                           .copyOfflineFiles(getResDir(resInfo.path), String.valueOf(resInfo.version));
                if (!ret) {
                    return;
                }
                BeautyRenderWrapper.getInstance().IsSupportPtuBeautyRender();
                if (!BeautyRenderWrapper.getInstance().isPtuBeautyRenderSupported()) {
                    return;
                }
                soReady = true;
            }
        });
    }

    private void onMainThreadCheckSucceed() {
        // Posted to the main thread through RxAndroid. The listener is read when the task runs, so
        // once destroy has run, an already posted callback does nothing.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCheckSucceed();
                }
            }
        });
    }

    private void onMainThreadCheckFailed(final int errCode) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCheckFailed(errCode);
                }
            }
        });
    }

    private String getResDir(String dir) {
        // Example: "/a/res" becomes "/a/res/offline_res" where the separator is '/'.
        return new StringBuilder(dir).append(File.separator).append(RES_DIR).toString();
    }

    public void destroy() {
        // Only the callback listener is cleared; the download listener stays registered with the
        // downloader until a result arrives.
        listener = null;
    }

    public interface OnCheckListener {
        void onCheckSucceed();

        void onCheckFailed(int errorCode);
    }

    /**
     * builder pattern
     */
    public static class Builder {

        /**
         * Copied by the private constructor in build(); each is optional, and unset ones stay null
         * or 0.
         */
        Context context;
        OnCheckListener listener;
        int type;

        public Builder() {
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCheckListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each build() makes a new checker from the builder's current values.
         */
        public SvCheckOfflineRes build() {
            return new SvCheckOfflineRes(this);
        }
    }
}
