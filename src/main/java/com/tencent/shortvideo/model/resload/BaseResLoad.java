/*
 * Shared base for resource loaders. It keeps per-loader string values in a multi-process
 * SharedPreferences file named by getSpName and reports whether the bundled local resources are in
 * use. It also offers static helpers that check, copy and System.load files by directory and name.
 * Subclasses build their versioned folders on getKeyValue, saveKeyValue and getVersionCode.
 */
package com.tencent.shortvideo.model.resload;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.shortvideo.SvManager;
import com.tencent.shortvideo.model.repository.AppResRepo;
import com.tencent.shortvideo.model.repository.RepositoryBase;
import com.tencent.shortvideo.utils.Utils;

import java.io.File;

public abstract class BaseResLoad implements IResLoad
{
    private static final String TAG = BaseResLoad.class.getSimpleName();

    /**
     * The default name is empty. Subclasses return their class name so each loader gets its own
     * preferences file.
     */
    protected String getSpName()
    {
        return "";
    }

    protected void saveKeyValue(String key, String value)
    {
        SharedPreferences sp = RepositoryBase.getSharedPreference(getSpName(), Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the value is stored before this call returns.
        sp.edit().putString(key, value).commit();
    }

    protected String getKeyValue(String key, String defaultValue)
    {
        SharedPreferences sp = RepositoryBase.getSharedPreference(getSpName(), Context.MODE_MULTI_PROCESS);
        return sp.getString(key, defaultValue);
    }

    protected boolean isUseLocalRes()
    {
        return AppResRepo.getInstance().isUseLocalSo();
    }

    public String getSubDir()
    {
        return "";
    }

    /**
     * The app's version code as a string, used as a folder name for resources copied from assets.
     */
    String getVersionCode()
    {
        Context context = SvManager.getInstance().getApplicationContext();

        return String.valueOf(Utils.getVersionCode(context));
    }

    /**
     * True only when every named file exists in dir, and an empty list gives true. Stops at the
     * first missing file.
     */
    public static boolean checkFiles(String dir, String ... files)
    {
        for (String file : files)
        {
            File f = new File(dir, file);
            if (!f.exists())
            {
                SvLogger.info(TAG, "checkSo error path: " + dir);
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each named file from srcDir to dstDir, stopping at the first missing source or failed
     * copy. A null or empty list returns false.
     */
    public static boolean copyFiles(String srcDir, String dstDir, String ... files)
    {
        if (files != null && files.length > 0)
        {
            boolean succeed = false;
            for (String file : files)
            {
                File srcFile = new File(srcDir, file);
                if (!srcFile.exists())
                {
                    SvLogger.error(TAG, "copyFiles error can not find src file: " + srcFile.getAbsolutePath());
                    return false;
                }
                succeed = SvFileUtils.copyFile(srcFile, new File(dstDir, file));
                if (!succeed)
                {
                    return succeed;
                }
            }
            return succeed;
        }

        return false;
    }

    /**
     * Returns false when the file is absent. Otherwise System.load runs, and any
     * UnsatisfiedLinkError it throws reaches the caller.
     */
    public static boolean loadSo(String dir, String file)
    {
        File soFile = new File(dir, file);
        if (!soFile.exists())
        {
            return false;
        }
        System.load(soFile.getAbsolutePath());
        return true;
    }

    /**
     * Loads the files in array order and stops at the first missing one, leaving the later ones
     * unloaded.
     */
    public static boolean loadSo(String dstDir, String[] fileArray)
    {
        for (String file : fileArray)
        {
            boolean succeed = loadSo(dstDir, file);
            if (!succeed)
            {
                return succeed;
            }
        }
        return true;
    }
}
