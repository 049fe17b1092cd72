/*
 * Schedules update checks and downloads of offline packages by package id, and clears their local
 * files. A caller fills a Builder and calls start or clearCache, each of which hands the ids to a
 * new Downloader. For start, Downloader validates the delay and ids and skips ids checked too
 * recently unless notifyOnly is set. It then runs a BidDownLoadComponent after the delay. When
 * asked, zips are unpacked on a worker thread and the listener is called on the UI thread. init
 * prepares both root directories and obtains the push component.
 */
package com.tencent.offline;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.offline.component.dowload.BidDownLoadComponent;
import com.tencent.offline.component.dowload.BidDownLoadInfo;
import com.tencent.offline.component.dowload.IBidDownLoadListener;
import com.tencent.offline.component.push.OfflineWebPushMgr;
import com.tencent.offline.component.update.UpdateInfoCheckComponent;
import com.tencent.offline.component.utils.Utils;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.offline.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfflineWebGlobal {

    public static void init() {
        // Ensures both the verify root and the plain root directories exist.
        OfflineUtils.ensureDir(OfflineUtils.getVerifyRootDir());
        OfflineUtils.ensureDir(OfflineUtils.getRootDir());
        // 活动促销push接收
        AppRuntime.getComponent(OfflineWebPushMgr.class);
    }

    /**
     * Returns the OfflineUtils.ensureDir result for the verify root when the id needs
     * verification, otherwise for the plain root.
     */
    private static boolean isOfflineEnabled(final String businessId) {
        return OfflineUtils.needVerify(businessId) ?
                OfflineUtils.ensureDir(OfflineUtils.getVerifyRootDir()) :
                OfflineUtils.ensureDir(OfflineUtils.getRootDir());
    }

    /**
     * The last update time per id is read and written through Utils; isUpdateDue reads it and
     * clearOfflineCache writes 0.
     */
    private static long getLastUpdateTime(final Context context, final String bId) {
        return Utils.getLastUpdateTime(context, bId);
    }

    private static void setLastUpdateTime(final Context context, final String bId,
                                          final long time) {
        Utils.setLastUpdateTime(context, bId, time);
    }

    /**
     * In download and downloadBids, validation failures report through listener.onResult(null),
     * except a missing listener, which is only logged.
     */
    static class Downloader {
        private Downloader() {
        }

        public void download(final Context context,
                             final String businessId,
                             final String version,
                             final int delaySeconds,
                             final boolean unzipAfterDownload,
                             final boolean notifyOnly,
                             final IBidDownLoadListener listener) {
            if (listener == null) {
                LogUtil.e("OfflineWebGlobal", "回调 is null");
                return;
            }

            // The delay must lie within 0 to 60 seconds inclusive, so 61 or -1 fails here.
            if (delaySeconds > 60 || delaySeconds < 0) {
                listener.onResult(null);
                LogUtil.e("OfflineWebGlobal", "businessId:"
                        + businessId + " error msg:" + "delay time out > 1 hour"
                        + ", error code:" + 16);
                return;
            }

            if (!checkParams(context, businessId)) {
                listener.onResult(null);
                LogUtil.e("OfflineWebGlobal", "checkParams is not valid.");
                return;
            }

            // notifyOnly skips the frequency check; otherwise an id checked too recently ends the
            // request with a null result.
            boolean updateRange = !notifyOnly && !isUpdateDue(businessId, context);
            if (updateRange) {
                listener.onResult(null);
                LogUtil.e("OfflineWebGlobal", "checkFrequency is not valid.");
                return;
            }

            startDownload(context, version, unzipAfterDownload,
                    delaySeconds, listener,  businessId);
        }

        public void downloadBids(final Context context,
                                 final String version,
                                 final int delaySeconds,
                                 final boolean unzipAfterDownload,
                                 final boolean notifyOnly,
                                 final IBidDownLoadListener listener,
                                 final String... businessIds) {
            if (listener == null) {
                LogUtil.e("OfflineWebGlobal", "回调 is null");
                return;
            }

            if (delaySeconds > 60 || delaySeconds < 0) {
                listener.onResult(null);
                LogUtil.e("OfflineWebGlobal", " error msg:" + "delay time out > 1 hour"
                        + ", error code:" + 16);
                return;
            }

            // A null array fails here, while null or empty entries are dropped one by one below.
            if (businessIds == null) {
                LogUtil.e("OfflineWebGlobal", "businessIds is null");
                listener.onResult(null);
                return;
            }

            List<String> bids = new ArrayList<>();
            StringBuffer buffer = new StringBuffer();
            buffer.append("download bids: ");
            for (int i = 0; i < businessIds.length; i++) {
                // Each id must pass checkParams and, unless notifyOnly is set, be due for update.
                // For ids a, b and c where only b was checked recently, a and c are downloaded.
                if (!TextUtils.isEmpty(businessIds[i])
                        && checkParams(context, businessIds[i])) {
                    if (notifyOnly || isUpdateDue(businessIds[i], context)) {
                        bids.add(businessIds[i]);
                        buffer.append(businessIds[i]);
                        buffer.append(" ");
                    }
                }
            }
            LogUtil.e("OfflineWebGlobal", buffer.toString());

            // Fails only when no id survived the filter.
            if (bids.size() == 0) {
                LogUtil.e("OfflineWebGlobal", "not valid bids");
                listener.onResult(null);
                return;
            }

            String[] result = new String[bids.size()];
            for (int i = 0; i < bids.size(); i++) {
                result[i] = bids.get(i);
            }
            startDownload(context, version, unzipAfterDownload,
                    delaySeconds, listener,  result);
        }

        /**
         * Compares whole minutes since the stored last update with the id's frequency in minutes.
         * The frequency is 30 unless the config JSON holds a readable frequency. With 30, 29
         * minutes elapsed gives false and 30 gives true. A stored time of 0, as clearOfflineCache
         * writes, counts minutes from the epoch and so is due.
         */
        private boolean isUpdateDue(String businessId, Context context) {
            long freq = 30;
            JSONObject jsonObject = OfflineUtils.getConfig(businessId);
            if (jsonObject != null) {
                try {
                    freq = jsonObject.getLong("frequency");
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
            LogUtil.i("OfflineWebGlobal", "businessId:" + businessId + " update freq:" + freq);
            // Integer division truncates, so 29 minutes 59 seconds counts as 29.
            long time = (System.currentTimeMillis() - getLastUpdateTime(context, businessId))
                    / (1000 * 60);
            LogUtil.i("OfflineWebGlobal", "checkUpdate check freq:" + freq
                    + ", time:" + time);
            if (time < freq) {
                LogUtil.e("OfflineWebGlobal", "未到更新时间, businessId "
                        + businessId + "update time:" + time);
                return false;
            }
            return true;
        }

        /**
         * Rejects a null context or empty id, an id that OfflineUtils reports as disabled, and an
         * id whose root directory check fails, logging codes 1, 15 and 3 respectively.
         */
        private boolean checkParams(final Context context, final String businessId) {
            // 检查参数
            if (context == null || TextUtils.isEmpty(businessId)) {
                LogUtil.e("OfflineWebGlobal",
                        "businessId:" + businessId + " error code:" + 1);
                return false;
            }

            if (OfflineUtils.isDisabled(businessId)) {
                LogUtil.e("OfflineWebGlobal",
                        "businessId:" + businessId + " error code:" + 15);
                return false;
            }
            // 是否开启offline
            if (!isOfflineEnabled(businessId)) {
                LogUtil.e("OfflineWebGlobal", "businessId:" + businessId + " error code:" + 3);
                return false;
            }
            return true;
        }

        /**
         * Builds one download component for all given ids with a fresh update checker, and passes
         * delaySeconds * 1000 to start, so a delay of 5 gives 5000.
         */
        private void startDownload(final Context context,
                                   final String version,
                                   final boolean unzipAfterDownload,
                                   final int delaySeconds,
                                   final IBidDownLoadListener listener,
                                   final String... businessIds) {
            final BidDownLoadComponent component = new BidDownLoadComponent.Builder(context)
                    .setBusinessIds(businessIds)
                    .setVersion(version)
                    .setUpdateChecker(new UpdateInfoCheckComponent.Builder(context).build()).build();

            component.setListener(new IBidDownLoadListener() {
                @Override
                public void onResult(final List<BidDownLoadInfo> list) {
                    // The component is released on its first result, and a report is sent with
                    // obj1 set to 0 for a list and -1 for null.
                    component.release();
                    // 下载成功监控
                    new MonitorReportTask().setModule("offline_web")
                            .setAction("download_success")
                            .putInt("obj1", list == null ? -1 : 0).send();
                    if (list == null) {
                        LogUtil.e("OfflineWebGlobal", "download list back is null");
                        listener.onResult(null);
                        return;
                    }
                    // Without unzipping, a successful list ends here and the caller's listener is
                    // not called.
                    if (!unzipAfterDownload) {
                        return;
                    }
                    // Unzipping runs on a worker thread, and each entry whose zip unpacks is
                    // marked unzipped. The listener then receives the whole list on the UI thread,
                    // including entries that failed.
                    ThreadCenter.postTask(new Runnable() {
                        @Override
                        public void run() {
                            for (BidDownLoadInfo info : list) {
                                if (info != null && OfflineUtils.unzipOfflineZip(info.businessId)) {
                                    info.unzipped = true;
                                }
                            }
                            ThreadCenter.postUITask(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResult(list);
                                }
                            });
                        }

                    }, "auto_unzip_thread");
                }
            });
            LogUtil.i("OfflineWebGlobal", " download delayTime(s):" + delaySeconds);
            component.start(1000 * delaySeconds);
        }

        /**
         * On a worker thread, for each id: marks its preloaded config stale and deletes the
         * unpacked and backup directories and the zip. It then resets the last update time and the
         * update-expiry value to 0, so the next start is due.
         */
        private void clearOfflineCache(final Context context,
                                final String... businessIds) {
            if (businessIds != null) {
                ThreadCenter.postTask(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < businessIds.length; i++) {
                            PreloadJsFrameHelper.getInstance().invalidate(businessIds[i]);
                            Util.deleteDir(OfflineUtils.getOfflineDir(businessIds[i]) + businessIds[i]);
                            Util.deleteDir(OfflineUtils.getBackupDir(businessIds[i]) + businessIds[i]);
                            Util.deleteFile(OfflineUtils.getZipDir(businessIds[i]) + businessIds[i] + ".zip");
                            OfflineWebGlobal.setLastUpdateTime(context, businessIds[i], 0);
                            UpdateInfoCheckComponent.UpdateExpireChecker.setExpire(context, businessIds[i], 0);
                        }
                    }
                }, "deleteOfflineWeb_thread");
            }
        }
    }

    /**
     * Collects the parameters for one download or clear request; businessIds, when set, takes
     * precedence over businessId.
     */
    public static class Builder {

        private String businessId;
        private String[] businessIds;
        private String version = "0";
        private Context context;
        private boolean unzipAfterDownload = false;
        private boolean wifiOnly = false;
        private boolean notifyOnly = false;
        /**
         * Defaults to 0, which is within the 0 to 60 second range.
         */
        private int delaySeconds;
        /**
         * Stays null unless setListener is called, and Downloader drops a request with a null
         * listener after logging.
         */
        private IBidDownLoadListener listener;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setBusinessId(final String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setBusinessIds(final String... businessIds) {
            this.businessIds = businessIds;
            return this;
        }

        public Builder setVersion(final String version) {
            this.version = version;
            return this;
        }

        public Builder setDelaySeconds(final int delaySeconds) {
            this.delaySeconds = delaySeconds;
            return this;
        }

        public Builder setUnzipAfterDownload(final boolean unzipAfterDownload) {
            this.unzipAfterDownload = unzipAfterDownload;
            return this;
        }

        public Builder setNotifyOnly(boolean notifyOnly) {
            this.notifyOnly = notifyOnly;
            return this;
        }

        /**
         * Passing null installs a listener that only logs, so the request still runs.
         */
        public Builder setListener(final IBidDownLoadListener listener) {
            if (listener!=null) {
                this.listener = listener;
            } else {
                this.listener = new IBidDownLoadListener() {
                    @Override
                    public void onResult(List<BidDownLoadInfo> list) {
                        LogUtil.e("OfflineWebGlobal", "user not care call back!");
                    }
                };
            }
            return this;
        }

        public void start() {
            // Always runs in release builds; elsewhere it runs only while the stored
            // dev_forbid_offline_update flag is false.
            if (AppUtils.config.isReleaseEnv()
                    || !MultiProcessStorageCenter.getBoolean("dev_forbid_offline_update", false)){
                // With neither ids nor an id set, start does nothing and no listener is called.
                if (businessIds == null && TextUtils.isEmpty(businessId)){
                    return;
                }
                if (businessIds == null) {
                    new Downloader().download(context, businessId, version, delaySeconds,
                            unzipAfterDownload, notifyOnly, listener);
                } else {
                    new Downloader().downloadBids(context, version, delaySeconds,
                            unzipAfterDownload, notifyOnly, listener, businessIds);
                }
            }
        }

        /**
         * Clears businessIds when set, otherwise the single businessId.
         */
        public void clearCache(){
            if(businessIds == null){
                new Downloader().clearOfflineCache(context, businessId);
            }else{
                new Downloader().clearOfflineCache(context, businessIds);
            }
        }
    }
}
