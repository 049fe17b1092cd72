/*
 * Finds the nobility gift effects a caller asks for and makes their packages available on disk.
 * queryGiftInfo sends one category request, keeps the reply entries whose id was asked for, and
 * hands them to the info listener. loadGiftRes reuses an existing directory or downloads the
 * package, checks its md5 and unzips it in the background, then reports on the UI thread. Results
 * go to the listener passed in or else to the registered one, so set listeners before the calls
 * they should hear.
 */
package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.biz.common.util.ZipUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.FileUtils;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.download.DownLoaderMgr;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.download.IDownLoader;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.utils.MD5Utils;
import com.tencent.luxurygift.LuxuryGiftVideo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The nobility gift effects (beauty-filter packages the anchor's render applies): their info, asked of the same
 * luxury gift config service as the nobility cars (category 2), and their packages, fetched and unzipped into
 * NobilityCarMgr.giftRootPath/nobility/<giftId>/, which becomes the gift's resDir.
 */
public class NobilityGiftMgr {

    private static final String TAG = "NobilityGiftMgr|GiftAnimation";
    /**
     * The request asks for this category; the reply then lists the category's entries, which are
     * filtered by id below.
     */
    private static final int CATEGORY_NOBILITY_GIFT = 2;
    private static NobilityGiftMgr instance = new NobilityGiftMgr();
    private IGetGiftInfoListener giftInfoListener;
    private IGetGiftResListener giftResListener;
    /**
     * Parent of every gift's package directory, fixed from NobilityCarMgr.giftRootPath when the
     * singleton is created.
     */
    private final File giftDir = new File(NobilityCarMgr.giftRootPath + "/nobility");

    public static NobilityGiftMgr getInstance() {
        return instance;
    }

    public void setGiftInfoListener(IGetGiftInfoListener listener) {
        giftInfoListener = listener;
    }

    public void setGiftResListener(IGetGiftResListener listener) {
        giftResListener = listener;
    }

    public void unregisterGiftInfoListener() {
        giftInfoListener = null;
    }

    public void unregisterGiftResListener() {
        giftResListener = null;
    }

    /**
     * The info listener gets the entries whose id is among the ids asked for; null on timeout or error.
     */
    public void queryGiftInfo(String... effectIds) {
        // A fixed-size view of the varargs, used only for the contains() check on the reply.
        final List<String> ids = Arrays.asList(effectIds);
        LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryReq req = new LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryReq();
        req.category.set(CATEGORY_NOBILITY_GIFT);
        // The request always asks for level 1; each entry's own level is copied from the reply.
        req.level.set(1);
        new CsTask().setCmd(30224).setSubCmd(2).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e(TAG, "query time out");
                // Timeout, error and an unparsable reply all give the info listener null. An empty
                // list is different: it means the reply held none of the ids.
                notifyGiftInfo(null);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "query error " + code + " " + msg);
                notifyGiftInfo(null);
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryRsp rsp = new LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryRsp();
                try {
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    ThrowableExtension.printStackTrace(e);
                    notifyGiftInfo(null);
                    return;
                }
                List<GiftInfo> list = new ArrayList<>();
                for (int i = 0; i < rsp.video_url.get().size(); i++) {
                    LuxuryGiftVideo.VideoUrl videoUrl = rsp.video_url.get(i);
                    // Example: asked for "a" and "b", a reply listing a and c gives a list with
                    // only a. Only id, md5, level and url are filled in.
                    if (!ids.contains(videoUrl.lge_id.get())) {
                        continue;
                    }
                    GiftInfo info = new GiftInfo();
                    info.giftId = videoUrl.lge_id.get();
                    info.md5 = videoUrl.hash.get();
                    info.level = videoUrl.level.get();
                    info.url = videoUrl.url.get();
                    list.add(info);
                }
                notifyGiftInfo(list);
            }
        }).sendMessage(req);
    }

    /**
     * The listener gets the gift back with resDir set once its package is on disk, or without it when the
     * package could not be had.
     */
    public void loadGiftRes(final GiftInfo giftInfo, final IGetGiftResListener listener) {
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.giftId)) {
            // A null gift, or one without an id, is passed back unchanged, so a listener may
            // receive null.
            notifyGiftRes(listener, giftInfo);
            return;
        }
        // Example: giftId 12 gives giftRootPath/nobility/12/, and the trailing slash is kept in
        // resDir.
        final String dir = giftDir.getPath() + "/" + giftInfo.giftId + "/";
        // An existing directory counts as a finished package and is reported at once, on the
        // caller's thread.
        if (FileUtils.fileExists(dir)) {
            giftInfo.resDir = dir;
            notifyGiftRes(listener, giftInfo);
            return;
        }
        if (TextUtils.isEmpty(giftInfo.url)) {
            LogUtil.i(TAG, "no package url, giftid:" + giftInfo.giftId);
            notifyGiftRes(listener, giftInfo);
            return;
        }
        DownLoaderMgr.getInstance().load(giftInfo.url, new IDownLoader() {
            @Override
            public void onLoadResult(String url, final File file, int errorCode, String errorMsg) {
                // A failed download comes back with resDir unset and is posted to the UI thread,
                // like every later outcome.
                if (errorCode != 0 || file == null) {
                    LogUtil.e(TAG, "download failed errorcode:" + errorCode);
                    postGiftRes(listener, giftInfo);
                    return;
                }
                // Hashing and unzipping run on a background task, not in the download callback.
                ThreadCenter.postBackgroundTask(new Runnable() {
                    @Override
                    public void run() {
                        // An empty expected md5 skips the check. Otherwise any mismatch fails the
                        // gift, including a file that could not be hashed.
                        if (!TextUtils.isEmpty(giftInfo.md5) && !giftInfo.md5.equals(fileMd5(file))) {
                            LogUtil.i(TAG, "file md5 error!");
                            postGiftRes(listener, giftInfo);
                            return;
                        }
                        int unzipCode = ZipUtils.unzip(file.getPath(), dir);
                        LogUtil.i(TAG, "unzip code:" + unzipCode);
                        // Only a zero unzip code sets resDir; any other code still reports, but
                        // without resDir.
                        if (unzipCode == 0) {
                            giftInfo.resDir = dir;
                        }
                        postGiftRes(listener, giftInfo);
                    }
                });
            }
        });
    }

    /**
     * Fetches each package ahead of use; the registered res listener hears of each one.
     */
    public void preloadGiftRes(List<GiftInfo> list) {
        if (list == null) {
            return;
        }
        for (GiftInfo info : new ArrayList<>(list)) {
            // Null entries and gifts whose resDir is already set are skipped. The list is copied
            // first, so changes to the caller's list during synchronous callbacks do not disturb
            // the loop.
            if (info != null && TextUtils.isEmpty(info.resDir)) {
                // A null listener sends each result to whatever res listener is registered when
                // that result arrives.
                loadGiftRes(info, null);
            }
        }
    }

    private String fileMd5(File file) {
        byte[] md5Bytes = MD5Utils.digestFile(file.getPath());
        // A failed digest yields the empty string, which never matches a non-empty expected md5.
        if (md5Bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        // Each digest byte becomes its hex text in order, giving the string compared with the
        // server's hash.
        for (byte b : md5Bytes) {
            hex.append(MD5Utils.byteToHex(b));
        }
        return hex.toString();
    }

    private void postGiftRes(final IGetGiftResListener listener, final GiftInfo giftInfo) {
        // Moves listener delivery onto the UI thread, whatever thread the result came from.
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                notifyGiftRes(listener, giftInfo);
            }
        });
    }

    private void notifyGiftRes(IGetGiftResListener listener, GiftInfo giftInfo) {
        // The listener passed to loadGiftRes wins. The registered one is read only at delivery
        // time, so unregistering before then silences preloads.
        IGetGiftResListener target = listener != null ? listener : giftResListener;
        if (target != null) {
            target.onGetGiftRes(giftInfo);
        }
    }

    private void notifyGiftInfo(List<GiftInfo> list) {
        // With no listener registered, the result is dropped.
        if (giftInfoListener != null) {
            giftInfoListener.onGetGiftInfo(list);
        }
    }
}
