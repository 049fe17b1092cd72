/*
 * Works out the directory for the native libraries and checks that every name in soLibraryNames is
 * present there. Debug builds derive the directory from the APK install path. Other builds use an
 * "open_sdk_so_res" directory beside the app's files directory, created if missing. The singleton
 * takes the application Context from AppRuntime once, on first use.
 */
package com.cyvalix;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenSdkDynamicResDirUtils {

    final static Logger logger = LoggerFactory.getLogger("MediaSdk|" + OpenSdkDynamicResDirUtils.class.getName());

    private volatile static OpenSdkDynamicResDirUtils instance = null;
    public final static String[] soLibraryNames = {"libTcVpxDec.so", "libUDT.so", "libqav_graphics.so", "libstlport_shared.so", "libwtcrypto.so", "libTcVpxEnc.so", "libhwcodec.so", "libqavsdk.so", "libtraeimp-open.so", "libxplatform.so"};

    private Context context;

    private OpenSdkDynamicResDirUtils() {
        context = AppRuntime.getContext();
    }

    public static OpenSdkDynamicResDirUtils getInstance() {
        if (instance == null) {
            synchronized (OpenSdkDynamicResDirUtils.class) {
                if (instance == null) {
                    instance = new OpenSdkDynamicResDirUtils();
                }
            }
        }
        return instance;
    }

    public String getSoDir() {

        String soDir;

        if(AppConfig.isDebug()){


            String apkPathstr = context.getPackageResourcePath();
            String absolutePathstr =  context.getFilesDir().getAbsolutePath();


            // For example, "/data/app/pkg-1/base.apk" gives "/data/app/pkg-1" and then the module
            // "pkg-1". A files dir of "/x/data/files" then yields "/x/lib_pkg-1". The files path
            // must contain "data/files", or substring receives -1 and throws.
            String tmpPathstr = apkPathstr.substring(0,apkPathstr.lastIndexOf(File.separator));
            String soFileModulestr = tmpPathstr.substring(tmpPathstr.lastIndexOf(File.separator)+1,tmpPathstr.length());


            soDir = absolutePathstr.substring(0,absolutePathstr.indexOf("data"+File.separator+"files"))+"lib_"+soFileModulestr;

        }else{
            soDir = getResDir("open_sdk_so_res");
        }


        logger.info("getOpenSdkSoDir soDir={}", soDir);

        return soDir;

    }

    /**
     * An empty resId returns the files directory itself; otherwise a resId directory beside it is
     * created. The path is built from the data directory and package name only when getFilesDir()
     * returns null.
     */
    private String getResDir(String resId) {
        String path = null;
        File filesDir = this.context.getFilesDir();
        if (filesDir != null) {
            if (TextUtils.isEmpty(resId)) {
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                path = filesDir.getAbsolutePath();
            } else {
                File resFile = new File(filesDir.getParent(), resId);
                if (!resFile.exists()) {
                    resFile.mkdirs();
                }
                path = resFile.getAbsolutePath();
            }
        } else {
            path = this.getFallbackDir(resId);
        }

        return path;
    }

    /**
     * Builds <data dir>/data/<package name>/<resId>, leaving off the last part when resId is
     * empty, and creates the directory if it is absent.
     */
    private String getFallbackDir(String resId) {
        File dir = Environment.getDataDirectory();
        StringBuilder sb = new StringBuilder();
        sb.append(dir.getAbsolutePath());
        sb.append(File.separator).append("data");
        sb.append(File.separator).append(this.context.getPackageName());
        if (!TextUtils.isEmpty(resId)) {
            sb.append(File.separator).append(resId);
        }

        File resDir = new File(sb.toString());
        if (!resDir.exists()) {
            resDir.mkdirs();
        }

        return resDir.getAbsolutePath();
    }

    /**
     * getSoDir is re-evaluated and logged for each name. The first missing file returns false, and
     * true comes only when all ten names exist.
     */
    public boolean hasAllSoFiles() {
        for (String fileName : soLibraryNames) {
            String path = getSoDir() + File.separator + fileName;
            boolean exists = new File(path).exists();
            if (!exists) {
                return false;
            }
        }

        return true;
    }
}
