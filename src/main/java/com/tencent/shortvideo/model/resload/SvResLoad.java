/*
 * Manages the native AVCodec library and the filter and capture resources for short video, either
 * from the installed app's own native library directory and assets (when isUseLocalRes() is true)
 * or from copies kept in directories named after a version. copy() places the .so and the filter
 * archives in those directories, records the version in key-value storage and unpacks the zips.
 * check() verifies the files exist, and load() loads the library once per process through the
 * static soLoaded flag. Most path getters resolve against the saved version, so they only point at
 * real files after copy() has stored SP_KEY_VERSION.
 */
package com.tencent.shortvideo.model.resload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.common.reportutils.SvReportInfo;
import com.tencent.common.reportutils.SvReporterAgent;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.shortvideo.SvManager;
import com.tencent.shortvideo.model.repository.DirConfigRepo;
import com.tencent.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SvResLoad extends BaseResLoad {

    /**
     * Used both as the subfolder name passed to getSoRootDir and as the folder inside the copy
     * source that holds the .so file.
     */
    public static final String SUB_DIR = "lib_sv";
    /**
     * Used both as the folder under the data root and as the folder inside the copy source that
     * holds the filter archives.
     */
    public static final String FILTER_DIR = "filter_res";

    /**
     * SP_KEY_VERSION records the version copied by copy(); SP_KEY_LOCAL_VERSION records the app
     * version code whose local copy of the library was last placed.
     */
    public static final String SP_KEY_VERSION = "sp_key_version";
    public static final String SP_KEY_LOCAL_VERSION = "sp_key_local_version";
    private static final String SP_KEY_FILTER_RES_PATH = "sp_key_filter_res_path";

    private static final String SO = "libAVCodec.so";

    private static final String WEISHI_FILTER_RES = "weishi_filter.zip";
    private static final String AV_CAPTURE_RES = "capture_res.zip";
    private static final String AV_EFFECT_NAME = "qaveffect.zip";
    private static final String WEISHI_FILTER_RES_DIR = "weishi_filter";
    private static final String DEFAULT_PKG_NAME = "com.tencent.now";

    private static final String TAG = SvResLoad.class.getSimpleName();

    /**
     * cpySrc and version are set only by copy(), which must run before copySo() or copyFilterRes()
     * read them.
     */
    private String cpySrc;
    private String version;
    /**
     * Static, so it is shared by every instance; once any load path sets it, both loaders return
     * at once without loading again.
     */
    public static boolean soLoaded;

    /**
     * When local resources are used, System.loadLibrary is tried first; if it succeeds, loadSo()
     * returns the flag at once, otherwise it falls back to the versioned copy.
     */
    @Override
    public boolean load() {
        //load ShortVideo native so
        if (isUseLocalRes()) {
            loadNativeSo();
        }
        return loadSo();
    }

    @Override
    public boolean check() {
        // Local mode skips all file checks, because the library and assets come from the installed
        // app.
        if (isUseLocalRes()) {
            return true;
        } else {
            // getSoDir and getFilterDir create missing directories, so a failure here comes from
            // missing files, not missing folders.
            String version = getSavedVersion();
            if (!checkFiles(getSoDir(version), SO)) {
                SvLogger.error(TAG, "check so files error");
                return false;
            } else if (!checkFilterRes(getFilterDir(version))) {
                SvLogger.error(TAG, "check filter res error");
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean copy(String src, String version) {
        SvLogger.info(TAG, "copy src: " + src + " version: " + version);

        // In local mode the src and version arguments are ignored.
        if (isUseLocalRes()) {
            return copyLocalAvCodec();
        } else {
            this.cpySrc = src;
            this.version = version;
            // The .so is copied first and the filter archives second; the version is saved only
            // after both succeed, and unpack failures below are only logged, so copy still returns
            // true.
            if (!copySo()) {
                SvLogger.error(TAG, "copy copySo error");
                return false;
            } else if(!copyFilterRes()) {
                SvLogger.error(TAG, "copy copyFilterRes Error");
                return false;
            } else {
                // Saving the version before unpacking matters because each uncompress method
                // resolves its directory through getSavedVersion, so they unpack into the new
                // version's directory.
                saveKeyValue(SP_KEY_VERSION, version);
                if(!uncompressFilterRes()) {
                    SvLogger.error(TAG, "copy uncompress qaveffect error");
                }
                if(!uncompressCaptureRes()) {
                    SvLogger.error(TAG, "copy uncompress capture_res error");
                }
                if(!uncompressWeishiFilterRes()) {
                    SvLogger.error(TAG, "copy uncompress weishi_filter error");
                }
                return true;
            }
        }
    }

    @Override
    protected String getSpName() {
        // getClass() returns the runtime class, so a subclass gets its own storage name rather
        // than sharing this one.
        return getClass().getName();
    }

    public String getQavEffectFilterDir() {
        if (isUseLocalRes()) {
            return "assets://qaveffect/filter/";
        } else {
            File file = new File(getFilterResDir(), "qaveffect/filter");
            return file.getAbsolutePath();
        }
    }

    public String getArtFilterResDir() {
        // Unlike the other getters there is no local-mode branch; the path always lies under the
        // versioned filter directory.
        File file = new File(getFilterResDir(), "capture_res");
        return file.getAbsolutePath();
    }

    public String getCaptureResPath() {
        if (isUseLocalRes()) {
            return "assets://" + AV_CAPTURE_RES;
        } else {
            String filterRes = getFilterResDir();
            return new File(filterRes, AV_CAPTURE_RES).getAbsolutePath();
        }
    }

    public String getFilterResDir() {
        String dir = getFilterDir(getSavedVersion());
        SvLogger.debug(TAG, "getFilterResDir dir: " + dir);
        return dir;
    }

    /**
     * If the recorded local version differs from the current version code, that older version's
     * directory is deleted before the current one is filled. For example, a recorded "0.0.0"
     * against a current code of "5" removes the lib_sv/0.0.0 folder.
     */
    public boolean copyLocalAvCodec() {
        final String curVersion = getVersionCode();
        final String savedVersion = getLocalVersion();

        if (!savedVersion.equals(curVersion)) {
            String dir = getSoDir(savedVersion);
            SvFileUtils.deleteDirectory(dir);
        }

        boolean ret;
        String soDir = getSoDir(curVersion);
        File file = new File(soDir, SO);
        // An existing file counts as success, and SP_KEY_LOCAL_VERSION is saved for it as well.
        if (file.exists()) {
            ret = true;
            saveKeyValue(SP_KEY_LOCAL_VERSION, curVersion);
        } else {
            // The source is libAVCodec.so in the installed app's native library directory.
            ret = copyBuildInSoLib(file.getAbsolutePath());
            if (ret) {
                saveKeyValue(SP_KEY_LOCAL_VERSION, curVersion);
            }

            SvLogger.info(TAG, "copyLocalAvCodec ");
        }

        return ret;
    }

    /**
     * In local mode this returns null when the file neither exists nor can be copied; the
     * versioned branch returns the path without checking that the file exists.
     */
    public String getAvCodecPath() {
        String ret = "";
        if (isUseLocalRes()) {
            ret = getLocalAvCodecPath();
            // The || short-circuits, so a copy is attempted only when the file is missing.
            boolean check =  new File(ret).exists() ||  copyBuildInSoLib(ret);
            if (!check) {
                SvLogger.error(TAG, "getAvCodecPath use local av codec lib copy av codec error");
                ret = null;
            }
        } else {
            String version = getSavedVersion();
            String dir = getSoDir(version);
            ret = new File(dir, SO).getAbsolutePath();
        }

        return ret;
    }

    String getLocalVersion() {
        // The default of "0.0.0" means the first copyLocalAvCodec call sees a mismatch unless the
        // version code is itself "0.0.0".
        return getKeyValue(SP_KEY_LOCAL_VERSION, "0.0.0");
    }

    /**
     * This is the same path copyLocalAvCodec writes to, keyed by the current app version code.
     */
    String getLocalAvCodecPath() {
        String curVersion = getVersionCode();
        String dir = getSoDir(curVersion);
        File file = new File(dir, SO);
        String path = file.getAbsolutePath();
        return path;
    }

    /**
     * With the same version, files are copied again only when the .so is missing. With a different
     * version, the old directory is removed first: saved "1.0" and requested "1.1" delete
     * lib_sv/1.0 and copy into lib_sv/1.1. This method does not save the version.
     */
    boolean copySo() {
        String savedVersion = getSavedVersion();
        String soDir = getSoDir(savedVersion);
        File srcRoot = new File(cpySrc, SUB_DIR);

        boolean ret = true;
        if (version.equals(savedVersion)) {
            boolean checkFiles = checkFiles(soDir, SO);
            if (!checkFiles) {
                ret = copyFiles(srcRoot.getAbsolutePath(), soDir, SO);
                if (!ret) {
                    SvLogger.error(TAG, "copySo copy old files error");
                }
            }
        } else {
            SvFileUtils.deleteDirectory(soDir);
            soDir = getSoDir(version);
            if (!copyFiles(srcRoot.getAbsolutePath(), soDir, SO)) {
                SvLogger.error(TAG, "copySo copy new version files error");
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Mirrors copySo() but copies the whole directory; a copyDirectory result of 0 is treated as
     * success. On a version change it saves SP_KEY_VERSION itself, so getSavedVersion returns the
     * new version even before copy() saves it.
     */
    boolean copyFilterRes() {
        String savedVersion = getSavedVersion();
        String soDir = getFilterDir(savedVersion);
        File srcRoot = new File(cpySrc, FILTER_DIR);

        boolean ret = true;
        if (version.equals(savedVersion)) {
            boolean checkFiles = checkFilterRes(soDir);
            if (!checkFiles) {
                int code = SvFileUtils.copyDirectory(srcRoot.getAbsolutePath(), soDir, false);

                if (code != 0) {
                    SvLogger.error(TAG, "copySo copy old files error");
                }
                ret = (code == 0);
            }
        } else {
            SvFileUtils.deleteDirectory(soDir);
            soDir = getFilterDir(version);
            int code = SvFileUtils.copyDirectory(srcRoot.getAbsolutePath(), soDir, false);
            if (code != 0) {
                SvLogger.error(TAG, "copySo copy new version files error");
                ret = false;
            } else {
                saveKeyValue(SP_KEY_VERSION, version);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Extraction is skipped while the qaveffect folder exists, so an existing folder is never
     * refreshed. The archive is unpacked into the version directory itself, and a missing archive
     * returns false.
     */
    boolean uncompressFilterRes() {
        final String version = getSavedVersion();
        String path = getFilterDir(version);
        File fileDir = new File(path, "qaveffect");
        SvLogger.debug(TAG, "uncompressFilterRes path: " + fileDir.getAbsolutePath());

        if (!fileDir.exists()) {
            File file = new File(path, AV_EFFECT_NAME);
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    SvFileUtils.uncompressZipFromStream(fis, path, false);
                } catch (IOException e) {
                    SvLogger.logThrowableWithTag(TAG, e);
                    return false;
                } finally {
                    IOUtils.closeQuietly(fis);
                }

            } else {
                SvLogger.error(TAG, "uncompressFilterRes " + AV_EFFECT_NAME + " not exist");
                return false;
            }
        }

        return true;
    }

    /**
     * Only the two archives are checked; weishi_filter.zip and the unpacked folders are not.
     */
    boolean checkFilterRes(String path) {
        File captureRes = new File(path, AV_CAPTURE_RES);
        File qavEffectRes = new File(path, AV_EFFECT_NAME);
        return captureRes.exists() && qavEffectRes.exists();
    }

    String getSavedVersion() {
        return getKeyValue(SP_KEY_VERSION, "0.0.0");
    }

    /**
     * Builds <dataRoot>/filter_res/<version>, so version "1.1" gives <dataRoot>/filter_res/1.1.
     * The directory is created as a side effect, and the result of mkdirs is ignored.
     */
    String getFilterDir(String version) {
        String dir = DirConfigRepo.getInstance().getDataRootDir();
        StringBuilder sb = new StringBuilder(dir);
        sb.append(File.separator).append(FILTER_DIR);
        sb.append(File.separator).append(version);

        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * Builds <soRoot for lib_sv>/<version> and creates it if it is missing, as getFilterDir does.
     */
    String getSoDir(String version) {
        DirConfigRepo dirConfiger = DirConfigRepo.getInstance();
        String dir = dirConfiger.getSoRootDir(SUB_DIR);
        File file = new File(dir, version);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /////////////////////////////////////private method///////////////////////////////////////////////////
    private boolean loadNativeSo() {
        if (soLoaded) {
            return soLoaded;
        }

        try {
            System.loadLibrary("AVCodec");
            soLoaded = true;
            SvReportInfo reportInfo = SvReporterAgent.createModuleReportInfo("AppRes", "res_load");
            reportInfo.putString("obj1", "native library load");
            reportInfo.putBoolean("obj2", soLoaded);
            reportInfo.send();
        } catch (UnsatisfiedLinkError e) {
            SvLogger.logThrowable(e);
        }


        return soLoaded;
    }

    /**
     * Requires the .so in the saved-version directory. The report is sent whether the load
     * succeeds or fails, but not when the file check fails.
     */
    private boolean loadSo() {
        if (soLoaded) {
            return soLoaded;
        }

        String soDir = getSoDir(getSavedVersion());
        boolean checkSo = checkFiles(soDir, SO);
        if (!checkSo) {
            SvLogger.error(TAG, "loadSvAvCodec check so error path: " + soDir);
        } else {
            try {
                soLoaded = loadSo(soDir, SO);
            } catch (UnsatisfiedLinkError e) {
                SvLogger.logThrowableWithTag(TAG, e);
            } catch (Exception e) {
                SvLogger.logThrowableWithTag(TAG, e);
            }

            SvReportInfo reportInfo = SvReporterAgent.createModuleReportInfo("AppRes", "res_load");
            reportInfo.putString("obj1", soDir);
            reportInfo.putBoolean("obj2", soLoaded);
            reportInfo.send();
        }

        return soLoaded;
    }

    /**
     * Returns false when no library directory can be found or the source file is missing;
     * otherwise it returns the result of the file copy.
     */
    private boolean copyBuildInSoLib(String file) {
        boolean ret = false;
        String libPath = getSystemSoLibPath();
        if (TextUtils.isEmpty(libPath)) {
            SvLogger.error(TAG, "copyBuildInSoLib error lib path is empty, file dst: " + file);
        } else {
            File fileSrc = new File(libPath, SO);

            if (!fileSrc.exists()) {
                SvLogger.error(TAG, "copyBuildInSoLib so file not exits src path: "
                        + fileSrc.getAbsolutePath());
            } else {
                ret = SvFileUtils.copyFile(fileSrc.getAbsolutePath(), file);
                SvLogger.info(TAG, "copyBuildInSoLib src: " + fileSrc.getAbsolutePath()
                        + " dst: " + file + " succeed: " + ret);
            }
        }

        return ret;
    }

    /**
     * Falls back to DEFAULT_PKG_NAME for an empty package name, and to <filesDir>/lib when package
     * info is unavailable. It returns null only if filesDir is also null.
     */
    private String getSystemSoLibPath() {
        Context context = SvManager.getInstance().getApplicationContext();
        PackageManager manager = context.getPackageManager();
        String pckName = context.getPackageName();
        pckName = TextUtils.isEmpty(pckName) ? DEFAULT_PKG_NAME : pckName;

        PackageInfo info = null;
        try {
            // Only applicationInfo.nativeLibraryDir is read from the returned info.
            info = manager.getPackageInfo(pckName, PackageManager.GET_SHARED_LIBRARY_FILES);
        } catch (PackageManager.NameNotFoundException e) {
            SvLogger.logThrowableWithTag(TAG, e);
        }

        String sysLibDir = null;
        if (info != null && info.applicationInfo != null) {
            sysLibDir = info.applicationInfo.nativeLibraryDir;
        } else {
            File file = context.getFilesDir();
            if (file != null) {
                sysLibDir = file.getPath() + "/lib";
            }
        }

        SvLogger.info(TAG, "getSystemSoLibPath sysLibDir: " + sysLibDir);
        return sysLibDir;
    }

    public String getWeishiFilterResDir() {
        File file = new File(getFilterResDir(), WEISHI_FILTER_RES_DIR);
        return file.getAbsolutePath();
    }

    /**
     * Unlike the other unpackers, this extracts into the capture_res subfolder. When the source is
     * neither an asset nor an existing file, nothing is extracted, yet true is returned.
     */
    public boolean uncompressCaptureRes() {
        String path = getFilterDir(getSavedVersion());
        File fileDir = new File(path, "capture_res");
        SvLogger.debug(TAG, "uncompressCaptureRes path: " + fileDir.getAbsolutePath());

        if (!fileDir.exists()) {
            InputStream inputStream = null;
            try {
                String resPath = getCaptureResPath();
                if (!TextUtils.isEmpty(resPath) && resPath.startsWith("assets://")) {
                    inputStream = SvManager.getInstance().getApplicationContext()
                            .getAssets().open(AV_CAPTURE_RES);
                } else {
                    File file = new File(resPath);
                    if (file.exists()) {
                        inputStream = new FileInputStream(file);
                    }
                }

                if (inputStream != null) {
                    SvFileUtils.uncompressZipFromStream(inputStream, fileDir.getAbsolutePath(),
                            false);
                }
            } catch (IOException e) {
                SvLogger.logThrowableWithTag(TAG, e);
                return false;
            } finally {
                IOUtils.closeQuietly(inputStream);
            }

        }

        return true;
    }

    /**
     * getFilterResDir() resolves to the same directory as path, so the archive is read from, and
     * unpacked into, the saved version's folder. A missing archive returns false.
     */
    public boolean uncompressWeishiFilterRes() {
        final String version = getSavedVersion();
        String path = getFilterDir(version);
        File fileDir = new File(path, WEISHI_FILTER_RES_DIR);
        SvLogger.debug(TAG, "uncompressWeishiFilterRes path: " + fileDir.getAbsolutePath());

        if (!fileDir.exists()) {
            FileInputStream fis = null;
            try {
                File file = new File(getFilterResDir(), WEISHI_FILTER_RES);
                if (!file.exists()) {
                    SvLogger.error(TAG, "uncompressWeishiFilterRes error src file not exists: "
                        + file.getAbsolutePath());
                    return false;
                }

                fis = new FileInputStream(file);
                SvFileUtils.uncompressZipFromStream(fis, path, false);
            } catch (IOException e) {
                SvLogger.logThrowableWithTag(TAG, e);
                return false;
            } finally {
                IOUtils.closeQuietly(fis);
            }
        }

        return true;
    }

    /**
     * Registers five keys under the weishi_filter folder after ensuring a trailing separator. For
     * a folder ".../1.1/weishi_filter", model4 becomes ".../1.1/weishi_filter/ufa" and model5 is
     * the folder itself.
     */
    public void setPtuResPath() {
        String resPath = getWeishiFilterResDir();
        if (!resPath.endsWith(File.separator)) {
            resPath += File.separator;
        }
        PtuResWrapper.setResPath("model1", resPath + "model/handalignment");
        PtuResWrapper.setResPath("model2", resPath + "model/handclassify");
        PtuResWrapper.setResPath("model3", resPath + "model/handdetect");
        PtuResWrapper.setResPath("model4", resPath + "ufa");
        PtuResWrapper.setResPath("model5", resPath);
    }
}
