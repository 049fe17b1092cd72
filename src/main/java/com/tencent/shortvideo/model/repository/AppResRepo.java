/*
 * A lazily created, process-wide singleton that keeps one resource loader per type (art, ptu, sv)
 * and fronts their copy, check, load and path calls. It also stores the offline resource path, the
 * resource version and the use-local-so flag in a SharedPreferences file opened with
 * MODE_MULTI_PROCESS. Directory getters ask the sv loader and add a trailing slash. copySoFiles
 * copies the types in a fixed order, stopping at the first failure, then sends one report with the
 * outcome.
 */
package com.tencent.shortvideo.model.repository;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.common.reportutils.SvReportInfo;
import com.tencent.common.reportutils.SvReporterAgent;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.shortvideo.SvManager;
import com.tencent.shortvideo.model.resload.ArtResLoad;
import com.tencent.shortvideo.model.resload.BaseResLoad;
import com.tencent.shortvideo.model.resload.IResLoad;
import com.tencent.shortvideo.model.resload.PtuResLoad;
import com.tencent.shortvideo.model.resload.SvResLoad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class AppResRepo extends RepositoryBase{
    public static final String REPORTER_MODULE = "AppRes";
    private static final String TAG = AppResRepo.class.getSimpleName();
    private static final String SP_NAME = AppResRepo.class.getName();
    /**
     * Holds the single published instance; only a successful compareAndSet from null ever fills
     * it.
     */
    private static final AtomicReference<AppResRepo> REF = new AtomicReference<>(null);
    private static final String SP_KEY_VERSION = "version";
    private static final String SP_KEY_OFFLINE_PATH = "offline_res_path";
    private static final String SP_KEY_USE_LOCAL = "offline_res_use_local";

    /**
     * Filled by init() and emptied by term(); the HashMap has no locking of its own.
     */
    private final Map<Integer, IResLoad> MAP = new HashMap<>();

    /**
     * If two threads both see null, each builds and inits an instance, but only the compareAndSet
     * winner is returned; the loser is torn down with term() and the loop then returns the winner.
     */
    public static AppResRepo getInstance() {
        for (;;) {
            AppResRepo cur = REF.get();
            if (cur != null) {
                return cur;
            }
            cur = new AppResRepo();
            cur.init();
            if (REF.compareAndSet(null, cur)) {
                return cur;
            }
            cur.term();
        }
    }

    @Override
    public void init() {
        MAP.put(ResType.TYPE_ART, new ArtResLoad());
        MAP.put(ResType.TYPE_PTU, new PtuResLoad());
        MAP.put(ResType.TYPE_SV, new SvResLoad());
    }

    @Override
    public void term() {
        MAP.clear();
    }

    /**
     * A missing entry (for example after term()) is answered with a fresh loader that is not
     * stored back into MAP, and a report is sent each time. An unknown type, such as TYPE_ALL,
     * yields null.
     */
    public BaseResLoad getLoaderByType(int type) {
        BaseResLoad loader = (BaseResLoad) MAP.get(type);
        if (loader == null) {
            SvLogger.error(TAG, "getLoaderByType loader is null, type: " + type);
            loader = getLoader(type);

            SvReportInfo reportInfo = SvReporterAgent.createModuleReportInfo(REPORTER_MODULE, "res_copy");
            reportInfo.putString("obj1", "getLoaderByType");
            reportInfo.putInt("obj2", type);
            reportInfo.send();
        }

        return loader;
    }

    private BaseResLoad getLoader(int type) {
        switch (type) {
            case ResType.TYPE_ART:
                return new ArtResLoad();
            case ResType.TYPE_PTU:
                return new PtuResLoad();
            case ResType.TYPE_SV:
                return new SvResLoad();
        }
        return null;
    }

    /**
     * 解压so文件
     */
    public final String uncompressZip(String path, String version) {
        String destDir = "";
        try {
            String dir = SvManager.getInstance().getDefaultCacheDir();

            if (!getSoVersion().equals(version)) {
                InputStream in = SvManager.getInstance().getApplicationContext().getAssets().open(path);

                SvFileUtils.uncompressZipFromStream(in, dir, false);
                destDir = new File(dir, "offline_res").getAbsolutePath();
            } else {
                destDir = getKeyValue(SP_KEY_OFFLINE_PATH, "");
            }
        } catch (IOException e) {
            SvLogger.logThrowableWithTag(TAG, e);
            destDir = "";
        }
        return destDir;
    }

    /**
     * 拷贝assets文件
     */
    public boolean copyFiles(String path, String version) {
        boolean ret = false;
        SvLogger.info(TAG, "copyFiles path: " + path + " version: " + version);
        // Both path and version must be non-empty; otherwise nothing is saved and false is
        // returned.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(version)) {
        } else {
            SvLogger.info(TAG, "copyFiles error");
            return ret;
        }
        // Path and version are stored before copying, so they stay saved even when copySoFiles
        // fails.
        saveKeyValue(SP_KEY_OFFLINE_PATH, path);
        saveSoVersion(version);

        ret = copySoFiles(path, version);
        return ret;
    }

    /**
     * 获取assets资源目录
     */
    public String getOfflineResPath() {
        return getKeyValue(SP_KEY_OFFLINE_PATH, "");
    }

    /**
     * 美颜滤镜，地标资源地址
     */
    public String getSvFilterResPath() {
        String path = ((SvResLoad)getLoaderByType(ResType.TYPE_SV)).getQavEffectFilterDir();
        // Adds a trailing slash so callers can append file names, e.g. "/data/x" becomes
        // "/data/x/".
        if (!path.endsWith("/")) {
            path = TextUtils.concat(path, "/").toString();
        }
        SvLogger.debug(TAG, "getSvFilterResPath path: " + path);
        return path;
    }

    /**
     * 获取滤镜资源包根路径，目前包括Filterlut，歌词，表情
     */
    public String getArtFilterResDir() {
        String dir = ((SvResLoad)getLoaderByType(ResType.TYPE_SV)).getArtFilterResDir();
        if (!dir.endsWith("/")) {
            dir = TextUtils.concat(dir, "/").toString();
        }
        SvLogger.debug(TAG, "getArtFilterResDir dir: " + dir);
        return dir;

    }

    /**
     * 获取微视滤镜资源包根路径
     */
    public String getWeishiFilterResDir() {
        String dir = ((SvResLoad)getLoaderByType(ResType.TYPE_SV)).getWeishiFilterResDir();
        if (!dir.endsWith("/")) {
            dir = TextUtils.concat(dir, "/").toString();
        }
        SvLogger.debug(TAG, "getWeishiFilterResDir dir: " + dir);
        return dir;
    }



    /**
     * 解压拍摄资源
     */
    public boolean uncompressArtFilterRes() {
        return ((SvResLoad)getLoaderByType(ResType.TYPE_SV)).uncompressCaptureRes();
    }

    /**
     * 拍摄资源地址
     */
    public String getSvCaptureResPath() {
        String path = ((SvResLoad)getLoaderByType(ResType.TYPE_SV)).getCaptureResPath();
        SvLogger.info(TAG, "getSvCaptureResPath path: " + path);
        return path;
    }

    /**
     * Ignores path and version; the result comes only from the ptu loader's own check().
     */
    public boolean checkPtuSoFiles(String path, String version) {
        BaseResLoad ptuResLoad = getLoaderByType(ResType.TYPE_PTU);
        return ptuResLoad.check();
    }

    public boolean copySoFiles(String path, String version) {
        boolean ret;

        // 出错的资源类型，全部成功为 -1
        int copyError = -1;
        // The order is ptu, then art, then sv, and each step runs only if the one before
        // succeeded, so a ptu failure leaves the art and sv copies untried.
        ret = getLoaderByType(ResType.TYPE_PTU).copy(path, version);
        if (!ret) {
            copyError = ResType.TYPE_PTU;
            SvLogger.error(TAG, "copySoFiles ptu error");
        } else {
            ret = getLoaderByType(ResType.TYPE_ART).copy(path, version);
            if (!ret) {
                copyError = ResType.TYPE_ART;
                SvLogger.error(TAG, "copySoFiles art error");
            } else {
                ret = getLoaderByType(ResType.TYPE_SV).copy(path, version);
                if (!ret) {
                    copyError = ResType.TYPE_SV;
                    SvLogger.error(TAG, "copySoFiles sv error");
                }
            }
        }

        // Sent on success and failure alike; obj3 carries the final result and obj4 the failing
        // type or -1.
        SvReportInfo reportInfo = SvReporterAgent.createModuleReportInfo(REPORTER_MODULE, "res_copy");
        reportInfo.putString("obj1", path);
        reportInfo.putString("obj2", version);
        reportInfo.putBoolean("obj3", ret);
        reportInfo.putInt("obj4", copyError);
        reportInfo.send();

        SvLogger.info(TAG, "copyFiles succeed path: " + path + " versioin: " + version);
        return ret;
    }


    public String getAvCodecPath() {
        return ((SvResLoad)getLoaderByType(ResType.TYPE_SV)).getAvCodecPath();
    }

    public boolean copyAvCodec() {
        return ((SvResLoad)getLoaderByType(ResType.TYPE_SV)).copyLocalAvCodec();
    }

    public boolean loadSvAvCodec() {
        return getLoaderByType(ResType.TYPE_SV).load();
    }

    /**
     * These ptu status and load methods return true without consulting any loader state.
     */
    public boolean isPtuCommonSoLoaded() {
        SvLogger.info(TAG, "isPtuCommonSoLoaded");
        return true;
    }

    public boolean loadPtuSegmentSo() {
        return true;
    }

    public boolean isPtuSegmentSoLoaded() {
        SvLogger.info(TAG, "isPtuSegmentSoLoaded loaded");
        return true;
    }

    /**
     * Outside local-so mode, the ptu and sv loaders are first pointed at the ptu resource path,
     * and then the ptu library is loaded.
     */
    public boolean loadPtuCommonSo() {
        if (!isUseLocalSo()) {
            setPtuResPath();
        }
        return ((PtuResLoad)getLoaderByType(ResType.TYPE_PTU)).load();
    }

    public final String getArtSoPath() {
        return ((ArtResLoad)getLoaderByType(ResType.TYPE_ART)).getArtSoPath();
    }

    public final void setPtuResPath() {
        ((PtuResLoad)getLoaderByType(ResType.TYPE_PTU)).setPtuSoPath();

        ((SvResLoad)getLoaderByType(ResType.TYPE_SV)).setPtuResPath();
    }

    public final boolean isUseLocalSo() {
        // Returns false until setUseLocalSo has stored a value.
        return getBoolean(SP_KEY_USE_LOCAL, false);
    }

    public final void setUseLocalSo(boolean local) {
        try {
            SvLogger.info(TAG, "setUseLocalSo local: " + local);
            // Any failure while writing the flag is logged and swallowed, so the stored value may
            // stay unchanged.
            saveBoolean(SP_KEY_USE_LOCAL, local);
        } catch (Throwable e) {
            SvLogger.logThrowableWithTag(TAG, e);
        }
    }

    public boolean loadArtFilterSo() {
        return getLoaderByType(ResType.TYPE_ART).load();
    }

    public boolean isArtFilterSoExits() {
        // Type 1 is ResType.TYPE_ART.
        boolean exits = getLoaderByType(1).check();
        return exits;
    }

    public boolean copyLocalArtFilterSo() {
        boolean ret = true;
        // Outside local-so mode nothing is copied, and the method reports success.
        if (isUseLocalSo()) {
            ret = ((ArtResLoad)getLoaderByType(ResType.TYPE_ART)).copyLocalArtFilterSo();
        }
        return ret;
    }

    public boolean isArtFilterSoLoaded() {
        // Reads a static flag kept by ArtResLoad, so the answer is shared by every loader
        // instance.
        boolean loaded = ArtResLoad.soLoaded;
        SvLogger.info(TAG, "isArtFilterSoLoaded loaded: " + loaded);
        return loaded;
    }

    private String getSoVersion() {
        String version = getKeyValue(SP_KEY_VERSION, "0.0.0");
        SvLogger.debug(TAG, "getSoVersion: " + version);
        return version;
    }

    private void saveSoVersion(String value) {
        saveKeyValue(SP_KEY_VERSION, value);
    }

    private void saveKeyValue(String key, String value) {
        // commit() writes synchronously, so the value is on disk before the method returns.
        getSharedPreference(SP_NAME, Context.MODE_MULTI_PROCESS).edit().putString(key, value).commit();
    }

    private String getKeyValue(String key, String defualt) {
        return getSharedPreference(SP_NAME, Context.MODE_MULTI_PROCESS).getString(key, defualt);
    }

    private void  saveBoolean(String key, boolean value) {
        getSharedPreference(SP_NAME, Context.MODE_MULTI_PROCESS).edit().putBoolean(key, value).commit();
    }

    private boolean getBoolean(String key, boolean defualt) {
        return getSharedPreference(SP_NAME, Context.MODE_MULTI_PROCESS).getBoolean(key, defualt);
    }

    /**
     * Loader type ids used as MAP keys and in copy-failure reports.
     */
    static final class ResType {
        static final int TYPE_ALL = -1;
        static final int TYPE_ART = 1;
        static final int TYPE_PTU = 2;
        static final int TYPE_SV = 3;

        private ResType() {
        }
    }
}
