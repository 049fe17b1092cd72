/*
 * Prepares the resources of the AEModule and FeatureManager libraries. In downloaded mode it
 * copies the ptu_model and ptu_lut folders into per-version folders, remembers the version in its
 * own preferences and initializes the module with those folders. In local mode it copies nothing
 * and initializes with a license only. Model, LUT and library version folders sit under separate
 * DirConfigRepo roots, and setPtuSoPath points the path mapper at the saved lib_ptu version
 * folder.
 */
package com.tencent.shortvideo.model.resload;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.aekit.api.standard.AEModule;
import com.tencent.aekit.api.standard.AEModuleConfig;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.common.reportutils.SvReportInfo;
import com.tencent.common.reportutils.SvReporterAgent;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.shortvideo.SvManager;
import com.tencent.shortvideo.model.repository.DirConfigRepo;
import com.tencent.ttpic.openapi.manager.FeatureManager;

import java.io.File;

public class PtuResLoad extends BaseResLoad
{
    private static final String TAG = PtuResLoad.class.getSimpleName();
    private static String SP_KEY_VERSION = "sp_key_version";
    private final static String SUB_DIR = "lib_ptu";

    private final static String PTU_LUT_DIR = "ptu_lut";
    private final static String PTU_MODEL_DIR = "ptu_model";

    private String copySrc;
    private String version;

    public PtuResLoad()
    {
    }

    @Override
    public String getSpName()
    {
        return getClass().getName();
    }

    /**
     * Copies models first and LUTs second, stopping at the first failure without saving the
     * version. The model copy passes the new version as both old and new, so that helper call
     * deletes nothing. The old model folder is removed only after the new version is saved.
     * Example: saved "1.0" and new "1.1" fills ptu_model/1.1 and ptu_lut/1.1, deletes ptu_lut/1.0,
     * saves "1.1", then deletes ptu_model/1.0.
     */
    @Override
    public boolean copy(String src, String version)
    {
        if (isUseLocalRes())
        {
            return true;
        }
        copySrc = src;
        this.version = version;

        boolean succeed = true;

        String oldVersion = getSavedVersion();
        if (!copyFiles(src, PTU_MODEL_DIR, version, version))
        {
            succeed = false;
        }
        else if (!copyFiles(src, PTU_LUT_DIR, oldVersion, version))
        {
            succeed = false;
        }
        else
        {
            saveKeyValue(SP_KEY_VERSION, version);
            if (!TextUtils.isEmpty(oldVersion) && !oldVersion.equals(version))
            {
                SvFileUtils.deleteDirectory(concatDirAndVersion(PTU_MODEL_DIR, oldVersion));
            }
        }
        return succeed;
    }

    /**
     * Copies src/subDir into the subDir root plus version. copyDirectory returning 0 means
     * success, and then the old version folder is removed if it differs from the new one. A null
     * or empty oldVersion becomes "" so the equals call never meets null.
     */
    private boolean copyFiles(String src, String subDir, String oldVersion, String version)
    {
        boolean succeed = false;
        if (TextUtils.isEmpty(oldVersion))
        {
            oldVersion = "";
        }
        File srcDir = new File(src, subDir);
        String from = srcDir.getAbsolutePath();
        String to = concatDirAndVersion(subDir, version);
        int result = SvFileUtils.copyDirectory(from, to, false);
        if (result != 0)
        {
            SvLogger.error(TAG, "copyFiles error from: %s, to: %s, old: %s, new: %s", from, to, oldVersion, version);
        }
        else
        {
            if (!oldVersion.equals(version))
            {
                SvFileUtils.deleteDirectory(concatDirAndVersion(subDir, oldVersion));
            }
            SvLogger.info(TAG, "copyFiles succeed from: %s, to: %s, old: %s, new: %s", from, to, oldVersion, version);
            succeed = true;
        }
        return succeed;
    }

    /**
     * Initializes with the application context and returns ptuInitialize's result.
     */
    @Override
    public boolean load()
    {
        Context context = SvManager.getInstance().getApplicationContext();
        return ptuInitialize(context);
    }

    /**
     * Always reports the resources as present, without examining any files.
     */
    @Override
    public boolean check()
    {
        return true;
    }

    /**
     * Reports only lib_ptu, while models and LUTs live under their own roots.
     */
    @Override
    public String getSubDir()
    {
        return SUB_DIR;
    }

    /*PTU*/
    public boolean ptuInitialize(Context context)
    {
        // In local mode only the license is configured, no features are initialized and no report
        // is sent, so the result stays true.
        boolean succeed = true;
        if (isUseLocalRes())
        {
            SvLogger.info(TAG, "ptuInitialize from local resource");
            AEModuleConfig config = AEModuleConfig.newBuilder()
                    .setLicense("com_tencent_2118.lic")
                    .build();
            AEModule.initialize(context, config);
        }
        else
        {
            AEModuleConfig config = AEModuleConfig.newBuilder()
                    .setLutDir(getPtuLutDir())
                    .setModelDir(getPtuModelDir())
                    .setLicense("com_tencent_2118.lic")
                    .build();
            AEModule.initialize(context, config);

            // Feature initializers run in a fixed order after the module is initialized with the
            // saved folders. The first one that returns false ends the chain and makes the result
            // false. A report with both folders and the result is sent either way.
            if (!FeatureManager.initYTCommon())
            {
                SvLogger.error(TAG, "ptuInitialize error - initYTCommon error");
                succeed = false;
            } else if (!FeatureManager.initVideoFaceDetection())
            {
                SvLogger.error(TAG, "ptuInitialize error - initVideoFaceDetection error");
                succeed = false;
            } else if (!FeatureManager.initPicFaceDetection())
            {
                SvLogger.error(TAG, "ptuInitialize error - initPicFaceDetection error");
                succeed = false;
            } else if (!FeatureManager.init3DGameplay())
            {
                SvLogger.error(TAG, "ptuInitialize error - init3DGameplay error");
                succeed = false;
            } else if (!FeatureManager.initParticleSystem())
            {
                SvLogger.error(TAG, "ptuInitialize error - initParticleSystem error");
                succeed = false;
            }
            else
            {
                succeed = true;
            }
            SvLogger.info(TAG, "ptuInitialize lutDir: %s, modelDir: %s, succeed: %b", config.getLutDir(), config.getModelDir(), succeed);

            SvReportInfo info = SvReporterAgent.createModuleReportInfo("AppRes", "res_load");
            info.putString("obj1", "init ptu module");
            info.putString("obj2", config.getModelDir());
            info.putString("obj3", config.getLutDir());
            info.putBoolean("obj4", succeed);
            info.send();
        }

        return succeed;
    }

    /**
     * Both folder getters read the saved version on each call, so after copy saves a new version
     * they point at the new folders.
     */
    private String getPtuLutDir()
    {
        String version = getSavedVersion();
        return concatDirAndVersion(PTU_LUT_DIR, version);
    }

    private String getPtuModelDir()
    {
        String version = getSavedVersion();
        return concatDirAndVersion(PTU_MODEL_DIR, version);
    }

    /**
     * Builds the lib_ptu root plus version and creates it when absent.
     */
    private String getSoDir(String version)
    {
        File dir = new File(DirConfigRepo.getInstance().getSoRootDir(SUB_DIR), version);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Same pattern for any root name: the DirConfigRepo root for name, plus version, created when
     * missing.
     */
    private String concatDirAndVersion(String name, String version)
    {
        File dir = new File(DirConfigRepo.getInstance().getSoRootDir(name), version);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public String getSoDir()
    {
        String version = getSavedVersion();
        return getSoDir(version);
    }

    String getSavedVersion()
    {
        return getKeyValue(SP_KEY_VERSION, "0.0.0");
    }

    /**
     * Registers the saved version's lib_ptu folder under the five keys so1 to so5 with the path
     * mapper.
     */
    public void setPtuSoPath()
    {
        String path = getSoDir();
        if (TextUtils.isEmpty(path))
        {
            SvLogger.error(TAG, "setPtuSoPath error path is null");
        } else
        {
            PtuResWrapper.setResPath("so1", path);
            PtuResWrapper.setResPath("so2", path);
            PtuResWrapper.setResPath("so3", path);
            PtuResWrapper.setResPath("so4", path);
            PtuResWrapper.setResPath("so5", path);
        }
    }
}
