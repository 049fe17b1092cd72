/*
 * Finds, caches and downloads the video-and-animation resource packs for the luxury gift category
 * on this device, and keeps a record of the last hash seen for each gift. On startup the singleton
 * picks a video level from screen size, decoder support and SDK version, and reads the saved
 * hashes from disk. requestGiftInfo asks the server for the gift list, marks each gift whose hash
 * differs from the record, and saves the record again. fetchGift then tries the in-memory map,
 * then the unpacked folder on disk, then a download that is hash-checked and unzipped on a
 * background thread. Results go to the registered listeners, with the map updates and download
 * results posted to the UI thread.
 */
package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data;

import android.content.Context;
import android.os.Build;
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
import com.tencent.mediasdk.nowsdk.video.AVCDecoderHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NobilityCarMgr {
    /**
     * Created eagerly when the class loads, so the constructor's device probing and disk read
     * happen then, and AppRuntime must already hold a context.
     */
    private static NobilityCarMgr instance = new NobilityCarMgr();
    /**
     * Same root as giftDir: the external files dir when there is one, else the internal files dir,
     * plus the fixed subpath.
     */
    public static String giftRootPath = (AppRuntime.getContext().getExternalFilesDir(null) != null
            ? AppRuntime.getContext().getExternalFilesDir(null) : AppRuntime.getContext().getFilesDir()).getAbsolutePath() + "/tencent/now/file";
    private IGetGiftResListener giftResListener;
    private IGetGiftInfoListener giftInfoListener;
    /**
     * One task is reused for every config request; requestGiftInfo clears its callbacks and sets
     * new ones on each call.
     */
    private CsTask csTask = new CsTask();
    /**
     * Video level sent with each request: 1, 2 or 3, set by initDeviceLevel.
     */
    private int giftLevel = 1;
    /**
     * Devices at or below this API level are forced to level 3.
     */
    private int lowSdkVersion = 19;
    /**
     * Gift id to its latest GiftInfo, including resolved file paths once resources are found;
     * downloadGift puts an entry before loading so the callback can find it by URL.
     */
    private Map<String, GiftInfo> giftInfoMap = new HashMap();
    /**
     * Gift id to the last hash recorded, loaded from and saved to the giftMd5Config file.
     */
    private Map<String, String> md5Map = new HashMap();
    private IDownLoader downLoaderCallback = new IDownLoader() {
        @Override
        public void onLoadResult(String url, final File file, int errorCode, String errorMsg) {
            // If no map entry has this URL, a blank GiftInfo is used and its hash check below
            // fails.
            GiftInfo giftInfo = new GiftInfo();
            for (Map.Entry entry : NobilityCarMgr.this.giftInfoMap.entrySet()) {
                if (entry != null && entry.getValue() != null && url.equals(((GiftInfo) entry.getValue()).url)) {
                    giftInfo = (GiftInfo) entry.getValue();
                    break;
                }
            }
            // A failed download still notifies the resource listener, passing the info with its
            // path fields unchanged, so listeners must check the paths themselves.
            if (errorCode != 0) {
                LogUtil.e("NobilityCarMgr|GiftAnimation", "download failed errorcode:" + errorCode);
                final GiftInfo failedInfo = giftInfo;
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        NobilityCarMgr.this.notifyGiftRes(failedInfo);
                    }
                });
            } else if (file == null) {
                LogUtil.e("NobilityCarMgr|GiftAnimation", "file is null");
                final GiftInfo failedInfo = giftInfo;
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        NobilityCarMgr.this.notifyGiftRes(failedInfo);
                    }
                });
            } else {
                final GiftInfo downloadedInfo = giftInfo;
                // Hashing and unzipping run on a background thread; the map update and
                // notification are posted back to the UI thread.
                ThreadCenter.postBackgroundTask(new Runnable() {
                    @Override
                    public void run() {
                        String md5 = "";
                        // The digest bytes are turned into a string with byteToHex on each byte in
                        // order, then compared with the server hash by exact, case-sensitive
                        // string equality; a null digest leaves the empty string, which fails the
                        // check.
                        byte[] md5Bytes = MD5Utils.digestFile(file.getPath());
                        if (md5Bytes != null) {
                            String hex = "";
                            for (int i2 = 0; i2 < md5Bytes.length; i2++) {
                                hex = hex + MD5Utils.byteToHex(md5Bytes[i2]);
                            }
                            md5 = hex;
                        }
                        if (!md5.equals(downloadedInfo.md5)) {
                            LogUtil.i("NobilityCarMgr|GiftAnimation", "file md5 error!");
                            ThreadCenter.postUITask(new Runnable() {
                                @Override
                                public void run() {
                                    new RTReportTask().setCmd(30224).setSubCmd(1).setAttrId(2231290).addParam("ret", "md5 failed").send();
                                    NobilityCarMgr.this.notifyGiftRes(downloadedInfo);
                                }
                            });
                            return;
                        }
                        // Unzips into giftDir/<giftId>/; the paths below expect the archive to
                        // contain a folder also named after the gift id, so for id "7" the
                        // resources sit in .../file/7/7/.
                        String unzipDir = new StringBuffer(NobilityCarMgr.this.giftDir.getPath()).append("/").append(downloadedInfo.giftId).append("/").toString();
                        int unzipCode = ZipUtils.unzip(file.getPath(), unzipDir);
                        LogUtil.i("NobilityCarMgr|GiftAnimation", "uzip code:" + unzipCode);
                        if (unzipCode != 0) {
                            ThreadCenter.postUITask(new Runnable() {
                                @Override
                                public void run() {
                                    new RTReportTask().setCmd(30224).setSubCmd(1).setAttrId(2231290).addParam("ret", "unzip failed").send();
                                    NobilityCarMgr.this.notifyGiftRes(downloadedInfo);
                                }
                            });
                            return;
                        }
                        // These four paths match the layout fetchLocalDisk rebuilds, so a later
                        // call can find the same files without downloading.
                        downloadedInfo.resDir = unzipDir + downloadedInfo.giftId + "/";
                        downloadedInfo.videoPath = NobilityCarMgr.this.findVideoPath(unzipDir + downloadedInfo.giftId + "/");
                        downloadedInfo.dataJsonPath = unzipDir + downloadedInfo.giftId + "/data.json";
                        downloadedInfo.lottieStartPath = unzipDir + downloadedInfo.giftId + "/lottiestart.json";
                        ThreadCenter.postUITask(new Runnable() {
                            @Override
                            public void run() {
                                NobilityCarMgr.this.giftInfoMap.put(downloadedInfo.giftId, downloadedInfo);
                                NobilityCarMgr.this.notifyGiftRes(downloadedInfo);
                            }
                        });
                    }
                });
            }
        }
    };
    private File giftDir = new File((AppRuntime.getContext().getExternalFilesDir(null) != null
            ? AppRuntime.getContext().getExternalFilesDir(null) : AppRuntime.getContext().getFilesDir()).getAbsolutePath() + "/tencent/now/file");

    /**
     * Returns the one shared instance; all state, including listeners, is shared by every caller.
     */
    public static NobilityCarMgr getInstance() {
        return instance;
    }

    private NobilityCarMgr() {
        initDeviceLevel();
        loadLocalMd5Info();
    }

    // Picks the requested video level from screen size, AVC decoder support and SDK version
    private void initDeviceLevel() {
        // Screen size is read from the top visible activity when one exists, else from the
        // application context.
        Context context = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (context == null) {
            context = AppRuntime.getContext();
        }
        int screenWidth = DeviceManager.getScreenWidth(context);
        int screenHeight = DeviceManager.getScreenHeight(context);
        if (screenWidth < 720 || screenHeight < 1280) {
            this.giftLevel = 2;
        } else if (AVCDecoderHelper.isSupportAVCCodec()) {
            this.giftLevel = 1;
        } else {
            this.giftLevel = 2;
        }
        if (Build.VERSION.SDK_INT <= this.lowSdkVersion) {
            this.giftLevel = 3;
        }
    }

    /**
     * Reads the hash record saved by saveLocalMd5Info; the file is read on a background thread and
     * parsed on the UI thread, where md5Map is filled.
     */
    private void loadLocalMd5Info() {
        final StringBuilder sb = new StringBuilder();
        final File file = new File(this.giftDir.getPath() + "/", "giftMd5Config");
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    // Reads one byte at a time and casts each to a char, so the text is treated as
                    // single-byte characters.
                    while (true) {
                        int read = inputStream.read();
                        if (read == -1) {
                            break;
                        }
                        sb.append((char) read);
                    }
                    inputStream.close();
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            String sb2 = sb.toString();
                            // Expects {"list":[{"giftId":..., "md5":...}]}; entries with an empty
                            // id or hash are skipped, and a JSON error stops parsing but keeps the
                            // entries already added.
                            if (!TextUtils.isEmpty(sb2)) {
                                try {
                                    JSONArray jSONArray = new JSONObject(sb2).getJSONArray("list");
                                    if (jSONArray != null) {
                                        for (int i = 0; i < jSONArray.length(); i++) {
                                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                                            if (jSONObject != null) {
                                                String string = jSONObject.getString("giftId");
                                                String string2 = jSONObject.getString("md5");
                                                if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
                                                    NobilityCarMgr.this.md5Map.put(string, string2);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    LogUtil.e("NobilityCarMgr|GiftAnimation", "loadLocalResMd5Info is error:" + e.getMessage());
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
            }
        });
    }

    /**
     * Same request with no per-call listener; only the registered giftInfoListener hears the
     * result.
     */
    public void getGiftInfo(String... strArr) {
        requestGiftInfo(null, strArr);
    }

    public void requestGiftInfo(final IGetGiftInfoListener iGetGiftInfoListener, String... strArr) {
        LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryReq getLuxuryGiftVideoConfigByCategoryReq = new LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryReq();
        // Asks for category 1 at this device's level.
        getLuxuryGiftVideoConfigByCategoryReq.category.set(1);
        getLuxuryGiftVideoConfigByCategoryReq.level.set(this.giftLevel);
        if (this.csTask != null) {
            this.csTask.clearCallbacks();
        }
        LogUtil.e("NobilityCarMgr|GiftAnimation", " start to send");
        if (this.csTask == null) {
            this.csTask = new CsTask();
        }
        // Timeout and error pass null to the registered listener only; the per-call listener is
        // not called on these paths.
        this.csTask.setCmd(30224).setSubCmd(2).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e("NobilityCarMgr|GiftAnimation", " time out");
                NobilityCarMgr.this.notifyGiftInfoListener(null);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String str) {
                LogUtil.e("NobilityCarMgr|GiftAnimation", " in error !!" + str + " code=" + i);
                NobilityCarMgr.this.notifyGiftInfoListener(null);
            }
        }).setRetryCount(3).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bArr) {
                if (bArr == null) {
                    LogUtil.e("NobilityCarMgr|GiftAnimation", "data is null");
                    NobilityCarMgr.this.notifyGiftInfoListener(null);
                    return;
                }
                LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryRsp getLuxuryGiftVideoConfigByCategoryRsp = new LuxuryGiftVideo.GetLuxuryGiftVideoConfigByCategoryRsp();
                try {
                    // A parse failure is only printed; the loop then reads whatever the message
                    // holds, which may be an empty list.
                    getLuxuryGiftVideoConfigByCategoryRsp.mergeFrom(bArr);
                } catch (InvalidProtocolBufferMicroException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                ArrayList arrayList = new ArrayList();
                int i = 0;
                for (int i2 = 0; i2 < getLuxuryGiftVideoConfigByCategoryRsp.video_url.get().size(); i2++) {
                    LuxuryGiftVideo.VideoUrl videoUrl = getLuxuryGiftVideoConfigByCategoryRsp.video_url.get(i2);
                    // Only entries with a nonzero is_grey are turned into GiftInfo objects; the
                    // rest are dropped from the result.
                    if (videoUrl.is_grey.get() != 0) {
                        GiftInfo giftInfo = new GiftInfo();
                        giftInfo.giftId = videoUrl.lge_id.get();
                        giftInfo.md5 = videoUrl.hash.get();
                        giftInfo.level = videoUrl.level.get();
                        giftInfo.url = videoUrl.url.get();
                        // updateMd5 both reports and records the new hash, so md5Changed is true
                        // only for the first response that carries a new hash.
                        giftInfo.md5Changed = NobilityCarMgr.this.updateMd5(giftInfo.giftId, giftInfo.md5);
                        giftInfo.vibrate = videoUrl.vibrate.get();
                        giftInfo.vibrateRange = videoUrl.vibrate_range.get();
                        if (giftInfo.md5Changed) {
                            i = 1;
                        }
                        arrayList.add(giftInfo);
                    }
                }
                // The record is written once per response, and only when at least one gift's hash
                // changed.
                if (i != 0) {
                    NobilityCarMgr.this.saveLocalMd5Info();
                }
                if (iGetGiftInfoListener != null) {
                    iGetGiftInfoListener.onGetGiftInfo(arrayList);
                }
                // Both listeners receive the same list, the per-call one first.
                NobilityCarMgr.this.notifyGiftInfoListener(arrayList);
            }
        }).sendMessage(getLuxuryGiftVideoConfigByCategoryReq);
    }

    /**
     * A null argument is ignored; use clearGiftInfoListener to remove the listener.
     */
    public void setGiftInfoListener(IGetGiftInfoListener iGetGiftInfoListener) {
        if (iGetGiftInfoListener != null) {
            this.giftInfoListener = iGetGiftInfoListener;
        }
    }

    public void clearGiftInfoListener() {
        this.giftInfoListener = null;
    }

    /**
     * Returns true and stores the hash when the id and hash are both non-empty and the stored hash
     * is missing, empty or different. Example: stored "a1", new "b2" gives true and stores "b2";
     * new "a1" gives false; an empty id or hash gives false and changes nothing.
     */
    private boolean updateMd5(String str, String str2) {
        boolean z = false;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            if (!this.md5Map.containsKey(str)) {
                this.md5Map.put(str, str2);
                z = true;
            } else {
                String str3 = this.md5Map.get(str);
                if (TextUtils.isEmpty(str3)) {
                    this.md5Map.put(str, str2);
                    z = true;
                } else if (!str2.equals(str3)) {
                    this.md5Map.put(str, str2);
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Writes md5Map in the JSON format loadLocalMd5Info reads; building the JSON happens on the
     * calling thread and the file write on a background thread.
     */
    private void saveLocalMd5Info() {
        String str;
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        try {
            for (Map.Entry<String, String> entry : this.md5Map.entrySet()) {
                // Entries with an empty id or hash are left out of the saved file.
                if (!(entry == null || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue()))) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("giftId", entry.getKey());
                    jSONObject2.put("md5", entry.getValue());
                    jSONArray.put(jSONObject2);
                }
            }
            jSONObject.put("list", jSONArray);
            str = jSONObject.toString();
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            str = "";
        }
        // An empty string here means building the JSON failed, so nothing is written.
        if (TextUtils.isEmpty(str)) {
            LogUtil.e("NobilityCarMgr|GiftAnimation", "saveLocalResMd5Info is error!");
        } else {
            final String str2 = str;
            ThreadCenter.postBackgroundTask(new Runnable() {
                @Override
                public void run() {
                    OutputStream outputStream = null;
                    try {
                        if (!FileUtils.fileExists(NobilityCarMgr.this.giftDir.getPath() + "/")) {
                            NobilityCarMgr.this.giftDir.mkdir();
                        }
                        File file = new File(NobilityCarMgr.this.giftDir.getPath() + "/", "giftMd5Config");
                        // FileOutputStream replaces any previous file contents.
                        outputStream = new FileOutputStream(file);
                        // getBytes uses the platform default charset.
                        outputStream.write(str2.getBytes());
                        outputStream.close();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        LogUtil.e("NobilityCarMgr|GiftAnimation", "saveLocalResMd5Info is error:" + e.getMessage());
                    } finally {
                        IOUtils.closeQuietly(outputStream);
                    }
                }
            });
        }
    }

    /**
     * Tries memory, then disk, then download; the first two notify the resource listener
     * synchronously when they succeed, the download notifies later on the UI thread.
     */
    public void fetchGift(GiftInfo giftInfo) {
        if (!fetchLocalMemory(giftInfo) && !fetchLocalDisk(giftInfo)) {
            downloadGift(giftInfo);
        }
    }

    /**
     * A null argument is ignored; use clearGiftResListener to remove the listener.
     */
    public void setGiftResListener(IGetGiftResListener iGetGiftResListener) {
        if (iGetGiftResListener != null) {
            this.giftResListener = iGetGiftResListener;
        }
    }

    public void clearGiftResListener() {
        this.giftResListener = null;
    }

    /**
     * Succeeds only when the hash is unchanged, the map has this id, the passed info's resDir
     * exists, and the mapped entry's three resource files all exist; it notifies with the mapped
     * entry, not the argument.
     */
    private boolean fetchLocalMemory(GiftInfo giftInfo) {
        if (giftInfo == null || giftInfo.md5Changed) {
            return false;
        }
        if (!this.giftInfoMap.containsKey(giftInfo.giftId)) {
            LogUtil.i("NobilityCarMgr|GiftAnimation", "local has no gift info");
            return false;
        }
        String str = giftInfo.resDir;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!FileUtils.fileExists(str)) {
            LogUtil.i("NobilityCarMgr|GiftAnimation", "fetchLocalMemory local has no gift info");
            return false;
        } else if (!isResFileAvailable(this.giftInfoMap.get(giftInfo.giftId))) {
            LogUtil.i("NobilityCarMgr|GiftAnimation", "fetchLocalMemory isResFileAvailable is not available");
            return false;
        } else {
            notifyGiftRes(this.giftInfoMap.get(giftInfo.giftId));
            return true;
        }
    }

    /**
     * Rebuilds the paths for giftDir/<id>/<id>/ and uses them if all files are present. When the
     * hash has changed, the old folder is deleted and false is returned, which sends fetchGift on
     * to a download.
     */
    private boolean fetchLocalDisk(GiftInfo giftInfo) {
        boolean z = false;
        if (giftInfo != null) {
            String stringBuffer = new StringBuffer(this.giftDir.getPath()).append("/").append(giftInfo.giftId).append("/").append(giftInfo.giftId).append("/").toString();
            if (!FileUtils.fileExists(stringBuffer)) {
                LogUtil.i("NobilityCarMgr|GiftAnimation", "fetchLocalDisk local disk has no gift!");
            } else if (giftInfo.md5Changed) {
                // Deletes only the inner <id>/<id>/ folder, the one whose existence was checked.
                deleteRecursively(new File(stringBuffer));
            } else {
                giftInfo.resDir = stringBuffer;
                giftInfo.videoPath = findVideoPath(stringBuffer);
                giftInfo.dataJsonPath = stringBuffer + "data.json";
                giftInfo.lottieStartPath = stringBuffer + "lottiestart.json";
                // When files are incomplete, the paths set above stay on the argument but the info
                // is not put in the map.
                if (!isResFileAvailable(giftInfo)) {
                    LogUtil.i("NobilityCarMgr|GiftAnimation", "fetchLocalDisk isResFileAvailable is not available");
                } else {
                    this.giftInfoMap.put(giftInfo.giftId, giftInfo);
                    notifyGiftRes(this.giftInfoMap.get(giftInfo.giftId));
                    z = true;
                }
            }
        }
        return z;
    }

    /**
     * Storing the info before loading lets downLoaderCallback match it by URL; a later call for
     * the same id replaces the earlier entry.
     */
    private boolean downloadGift(GiftInfo giftInfo) {
        if (giftInfo == null) {
            return false;
        }
        this.giftInfoMap.put(giftInfo.giftId, giftInfo);
        DownLoaderMgr.getInstance().load(giftInfo.url, this.downLoaderCallback);
        return true;
    }

    private void notifyGiftInfoListener(List<GiftInfo> list) {
        if (this.giftInfoListener != null) {
            this.giftInfoListener.onGetGiftInfo(list);
        }
    }

    private void notifyGiftRes(GiftInfo giftInfo) {
        if (this.giftResListener != null) {
            this.giftResListener.onGetGiftRes(giftInfo);
        }
    }

    /**
     * Returns the first plain file whose trimmed, lowercased name ends in ".mp4", or "" when none.
     * The result is str + name, so str must end with "/". listFiles gives no fixed order, so with
     * several such files any of them may be picked.
     */
    private String findVideoPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        File[] listFiles = new File(str).listFiles();
        if (listFiles == null) {
            return "";
        }
        for (int i = 0; i < listFiles.length; i++) {
            if (!listFiles[i].isDirectory()) {
                String name = listFiles[i].getName();
                if (name.trim().toLowerCase().endsWith(".mp4")) {
                    return str + name;
                }
            }
        }
        return "";
    }

    /**
     * Requires all four path fields set and the video, data.json and lottiestart.json files to
     * exist; resDir itself is only checked for being non-empty.
     */
    private boolean isResFileAvailable(GiftInfo giftInfo) {
        if (giftInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(giftInfo.resDir) || TextUtils.isEmpty(giftInfo.dataJsonPath) || TextUtils.isEmpty(giftInfo.lottieStartPath) || TextUtils.isEmpty(giftInfo.videoPath)) {
            LogUtil.i("NobilityCarMgr|GiftAnimation", "isResFileAvailable file path has not, giftid:" + giftInfo.giftId);
            return false;
        }
        File file = new File(giftInfo.videoPath);
        File file2 = new File(giftInfo.dataJsonPath);
        File file3 = new File(giftInfo.lottieStartPath);
        if (!file.exists() || !file2.exists() || !file3.exists()) {
            return false;
        }
        LogUtil.i("NobilityCarMgr|GiftAnimation", "res is available, giftid:" + giftInfo.giftId);
        return true;
    }

    /**
     * Depth-first: children are deleted before their folder, because File.delete does not remove a
     * non-empty directory; delete results are not checked.
     */
    private void deleteRecursively(File file) {
        if (!file.exists()) {
            LogUtil.e("NobilityCarMgr|GiftAnimation", "file is not exists");
        } else if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                file.delete();
                return;
            }
            for (File file2 : listFiles) {
                deleteRecursively(file2);
            }
            file.delete();
        }
    }
}
