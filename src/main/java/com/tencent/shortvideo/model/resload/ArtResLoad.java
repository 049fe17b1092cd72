/*
 * Manages the art filter native library libartfilter.so. It copies the library into versioned
 * folders under the lib_art root, checks that it is present, picks an ABI subfolder for the device
 * and loads the library into the process. isUseLocalRes chooses between two sources. One is a copy
 * bundled in the app's assets, kept in a folder named after the app version code. The other is a
 * downloaded set stored per download version, with arm, arm_v7a and x86 subfolders. Both saved
 * versions live in this class's own SharedPreferences and select the folder getSoDir builds, and
 * the static soLoaded flag lets later loadNativeSo and loadSo calls return true without loading
 * again.
 */
package com.tencent.shortvideo.model.resload;

import android.content.Context;
import android.os.Build;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.common.reportutils.SvReportInfo;
import com.tencent.common.reportutils.SvReporterAgent;
import com.tencent.mobileqq.activity.richmedia.VideoArtFilterManager;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.shortvideo.SvManager;
import com.tencent.shortvideo.model.repository.DirConfigRepo;

import java.io.File;

/**
 * 艺术滤镜相关的so资源（非本地资源时）
 *  lib_art/版本号/x86/libartfilter.so
 *  lib_art/版本号/arm_v7a/libartfilter.so
 *  lib_art/版本号/arm/libartfilter.so
 */
public class ArtResLoad extends BaseResLoad
{
    private static final String TAG = ArtResLoad.class.getSimpleName();
    /**
     * Set to true only after System.load of the library succeeds. It is static, so every
     * ArtResLoad instance shares it, and nothing here resets it.
     */
    public static boolean soLoaded = false;

    public final static String ART_SO = "libartfilter.so";
    public final static String SUB_DIR = "lib_art";

    private static final String SP_KEY_VERSION = "sp_key_version";
    private static final String SP_KEY_LOCAL_VERSION = "sp_key_local_version";

    private static final String OCL_MALI_PATH1 = "/system/vendor/lib/egl/libGLES_mali.so";
    private static final String OCL_MALI_PATH2 = "/system/lib/egl/libGLES_mali.so";
    private static final String OCL_MALI = "GLES_mali";

    /**
     * Device models, besides HUAWEI-made ones, for which supportGlSo reports true, so getAbi picks
     * the x86 folder.
     */
    private static final String[] SUPPORT_GLSO_MODELS = {"Nexus 6P", "SM-G950F"};

    private String copySrc;
    private String version;

    /**
     * Returns false below API 21. Otherwise it returns true for any HUAWEI manufacturer or for an
     * exact model match in SUPPORT_GLSO_MODELS. Example: an "SM-G950F" on API 26 gives true.
     */
    private boolean supportGlSo()
    {
        boolean needDownloadGlSo = false;
        if (Build.VERSION.SDK_INT < 21)
        {
            return false;
        }

        if ("HUAWEI".equals(Build.MANUFACTURER))
        {
            needDownloadGlSo = true;
        } else
        {
            for (String model : SUPPORT_GLSO_MODELS)
            {
                if (Build.MODEL.equals(model))
                {
                    needDownloadGlSo = true;
                }
            }
        }
        SvLogger.info(TAG, "needDownloadGLSo manufacturer[%s], model[%s]", Build.MANUFACTURER, Build.MODEL);
        return needDownloadGlSo;
    }

    /**
     * For the downloaded source, compares the requested version with the saved one. With the same
     * version it copies again only when check finds a missing file. With a new version it deletes
     * the old folder first and records the new version only when copyDirectory returns 0. Example:
     * saved "0.0.0" and requested "1.2" deletes the 0.0.0 folder, copies src/lib_art into the 1.2
     * folder, then saves "1.2".
     */
    @Override
    public boolean copy(String src, String version)
    {
        SvLogger.info(TAG, "copy src: " + src + " version: " + version);
        boolean succeed = true;
        // In local mode the given source and version are ignored, and the bundled asset copy is
        // used instead.
        if (isUseLocalRes())
        {
            return copyLocalArtFilterSo();
        }

        copySrc = src;
        this.version = version;
        String oldVersion = getSavedVersion();
        // getSoDir creates the folder when it is missing, so oldDstDir exists even if nothing was
        // saved before.
        String oldDstDir = getSoDir(oldVersion);
        File srcDir = new File(copySrc, SUB_DIR);
        if (version.equals(oldVersion))
        {
            if (!check())
            {
                int result = SvFileUtils.copyDirectory(srcDir.getAbsolutePath(), oldDstDir, false);
                if (result != 0)
                {
                    succeed = false;
                }
            }
        }
        else
        {
            String newDstDir = getSoDir(version);
            // The old folder is removed before copying, and the saved version is updated only
            // after a copy that returns 0.
            SvFileUtils.deleteDirectory(oldDstDir);
            int result = SvFileUtils.copyDirectory(srcDir.getAbsolutePath(), newDstDir, false);
            if (result != 0)
            {
                succeed = false;
            }
            else
            {
                saveKeyValue(SP_KEY_VERSION, version);
            }
        }
        return succeed;
    }

    public void clear(String dir)
    {
        SvFileUtils.deleteDirectory(dir);
    }

    /**
     * In local mode, makes sure libartfilter.so is in the app version folder, copying it from
     * assets when absent, before loading it through loadNativeSo. Otherwise loadSo loads the
     * downloaded copy.
     */
    @Override
    public boolean load()
    {
        boolean result = false;
        if (isUseLocalRes())
        {
            String localDir = getLocalArtSoDir();
            if (!new File(localDir, ART_SO).exists())
            {
                result = copyLocalArtFilterSo();
            }
            else
            {
                result = true;
            }

            if (result)
            {
                result = loadNativeSo();
            }
        }
        else
        {
            result = loadSo();
        }
        return result;
    }

    /**
     * Local mode returns true without looking at files. Otherwise each of the three ABI subfolders
     * of the saved version's folder must hold libartfilter.so, and the first one missing logs an
     * error and returns false.
     */
    @Override
    public boolean check()
    {
        if (isUseLocalRes())
        {
            return true;
        }
        String[] paths = {"arm", "arm_v7a", "x86"};
        String dir = getSoDir(getSavedVersion());
        for (String path : paths)
        {
            File file = new File(dir, path);
            if (!checkFiles(file.getAbsolutePath(), ART_SO))
            {
                SvLogger.error(TAG, "check files error");
                return false;
            }
        }
        return true;
    }

    /**
     * Using the class name as the preferences file name keeps these keys apart from other loaders
     * that use the same key strings.
     */
    @Override
    protected String getSpName()
    {
        return getClass().getName();
    }

    /**
     * Builds the lib_art root plus version, creates it with its parents when absent, and returns
     * its absolute path.
     */
    String getSoDir(String version)
    {
        File dir = new File(DirConfigRepo.getInstance().getSoRootDir(SUB_DIR), version);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    String getSavedVersion()
    {
        // Gives "0.0.0" when no download version has been saved yet.
        return getKeyValue(SP_KEY_VERSION, "0.0.0");
    }

    String getSaveLocalVersion()
    {
        return getKeyValue(SP_KEY_LOCAL_VERSION, "0.0.0");
    }

    /**
     * Keeps one asset copy per app version code. When the saved local version differs, that older
     * folder is deleted. If the library is already in the current folder, returns true at once.
     * Otherwise copies lib_art/<abi>/libartfilter.so from assets and saves the version code only
     * on success. Example: saved "0.0.0" with code 120 deletes the 0.0.0 folder and copies into
     * the 120 folder.
     */
    public boolean copyLocalArtFilterSo()
    {
        Context context = SvManager.getInstance().getApplicationContext();
        String currentVersion = getVersionCode();
        String savedVersion = getSaveLocalVersion();
        if (!savedVersion.equals(currentVersion))
        {
            File file = new File(getSoDir(savedVersion));
            SvFileUtils.deleteDirectory(file.getAbsolutePath());
        }
        File dstFile = new File(getSoDir(currentVersion), ART_SO);
        boolean succeed = false;
        if (dstFile.exists())
        {
            return true;
        }
        else
        {
            // getAbi may load system GL libraries, and may mark the device unsupported, while
            // choosing this asset path.
            String assetPath = SUB_DIR + File.separator + getAbi() + File.separator + ART_SO;
            succeed = SvFileUtils.copyAssetToFile(context, assetPath, dstFile.getAbsolutePath());
            if (succeed)
            {
                saveKeyValue(SP_KEY_LOCAL_VERSION, currentVersion);
            }
            SvLogger.info(TAG, "copyLocalArtFilterSo src: " + assetPath + " dst: " + dstFile.getAbsolutePath() + " succeed: "
                    + succeed);
        }

        return succeed;
    }

    /**
     * Local mode returns the folder that holds the library directly. Downloaded mode returns the
     * saved version folder plus the ABI subfolder, because downloads keep one subfolder per ABI.
     */
    public String getArtSoPath()
    {
        if (isUseLocalRes())
        {
            return getLocalArtSoDir();
        }
        else
        {
            String dirName = getAbi();
            String dir = getSoDir(getSavedVersion());
            File dstDir = new File(dir, dirName);
            return dstDir.getAbsolutePath();
        }
    }

    private String getLocalArtSoDir()
    {
        String currentVersion = getVersionCode();
        return getSoDir(currentVersion);
    }

    /**
     * Chooses the ABI subfolder by probing device libraries. When supportGlSo is true the answer
     * is x86. Otherwise a loadable Mali GLES library gives arm, and failing that the answer is
     * arm_v7a. OpenCL is probed whenever Mali did not load. Example: a non-HUAWEI phone with
     * OpenCL but no Mali gets arm_v7a.
     */
    private String getAbi()
    {
        String dirName = "arm_v7a";
        boolean supportGLSo = supportGlSo();
        if (supportGLSo)
        {
            dirName = "x86";
        }
        else
        {
            dirName = "arm_v7a";
        }

        boolean isAbiArm = false;
        if (!supportGLSo)
        {
            isAbiArm = loadMaliSo();
        }

        boolean isAbiArmV7a = false;
        if (!isAbiArm)
        {
            isAbiArmV7a = loadOclSo();
        }

        if (isAbiArm)
        {
            dirName = "arm";
        }

        // Only when neither Mali nor OpenCL loads, on a device without supportGlSo, is the filter
        // manager told the device is unsupported. An x86 choice never triggers this call.
        if (!supportGLSo && !isAbiArm && !isAbiArmV7a)
        {
            VideoArtFilterManager.getInstance().SVAF_setMobileNotSupport();
        }
        return dirName;
    }

    /**
     * Tries the vendor path, then the system path, then the library name. Returns true as soon as
     * one load succeeds, and false only after all three throw UnsatisfiedLinkError.
     */
    private boolean loadMaliSo()
    {
        try
        {
            System.load(OCL_MALI_PATH1);
        } catch (UnsatisfiedLinkError error1)
        {
            try
            {
                System.load(OCL_MALI_PATH2);

            } catch (UnsatisfiedLinkError error2)
            {
                try
                {
                    System.loadLibrary(OCL_MALI);

                } catch (UnsatisfiedLinkError error3)
                {

                    return false;
                }
            }

        }
        return true;
    }

    /**
     * True when the OpenCL library can be loaded by name.
     */
    private boolean loadOclSo()
    {
        try
        {
            System.loadLibrary("OpenCL");
        } catch (UnsatisfiedLinkError error1)
        {
            return false;
        }
        return true;
    }

    /**
     * Loads the asset-copied library. getAbi runs before the SVAF_isSupported check, so its
     * possible SVAF_setMobileNotSupport call happens first. Only UnsatisfiedLinkError is caught.
     * Every call that gets past the soLoaded check sends a report with the ABI and the result,
     * including when the device is unsupported.
     */
    private boolean loadNativeSo()
    {
        if (soLoaded)
        {
            return soLoaded;
        }
        long start = System.currentTimeMillis();
        String abi = "";
        try
        {
            abi = getAbi();
            if (VideoArtFilterManager.getInstance().SVAF_isSupported())
            {
                String localDir = getLocalArtSoDir();
                boolean loadSoSucceed = loadSo(localDir, ART_SO);
                if (loadSoSucceed)
                {
                    soLoaded = true;
                    long cost = System.currentTimeMillis() - start;
                    SvLogger.info(TAG, "loadNativeSo time cost: " + cost + " ms");
                }
            }
        } catch (UnsatisfiedLinkError e)
        {
            SvLogger.logThrowableWithTag(TAG, e);
            long cost = System.currentTimeMillis() - start;
            SvLogger.info(TAG, "loadNativeSo time cost: " + cost + " ms");
        }

        SvReportInfo info = SvReporterAgent.createModuleReportInfo("AppRes", "res_load");
        info.putString("obj1", "load art filter native so");
        info.putString("obj2", abi);
        info.putBoolean("obj3", soLoaded);
        info.send();
        return soLoaded;
    }

    /**
     * Loads the downloaded library from the saved version's ABI subfolder. It does so only when
     * the API level is above 17, the filter manager reports support and check finds all three ABI
     * copies. Exceptions are logged. The report carries a null path and ABI when a step was
     * skipped, and sends obj3 as a string rather than a boolean.
     */
    private boolean loadSo()
    {
        if (soLoaded)
        {
            return soLoaded;
        }

        String path = null;
        String abi = null;
        try
        {
            if (isSupportSvAf())
            {
                String version = getSavedVersion();
                String dir = getSoDir(version);

                if (!check())
                {
                    SvLogger.error(TAG, "loadSo checkFile error");
                } else
                {
                    abi = getAbi();

                    if (VideoArtFilterManager.getInstance().SVAF_isSupported())
                    {
                        path = dir + File.separator + abi;
                        boolean loadSoSucceed = loadSo(path, ART_SO);
                        if (loadSoSucceed)
                        {
                            soLoaded = true;
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            SvLogger.logThrowableWithTag(TAG, e);
        }

        SvReportInfo info = SvReporterAgent.createModuleReportInfo("AppRes", "res_load");
        info.putString("obj1", path);
        info.putString("obj2", abi);
        info.putString("obj3", String.valueOf(soLoaded));
        info.send();

        return soLoaded;
    }

    /**
     * Requires API level 18 or higher as well as support reported by the filter manager.
     */
    private boolean isSupportSvAf()
    {
        return (Build.VERSION.SDK_INT > 17 && VideoArtFilterManager.getInstance().SVAF_isSupported());
    }

}
