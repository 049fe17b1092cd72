/*
 * Static facade over one shared UpgradeLogic. init creates it once and loads the upgrade config,
 * release tears it down, and the download, install and version queries delegate to it or to its
 * VersionMgr. Each delegating call checks for a missing logic first and returns false or null
 * before init or after release. isServerControlEnabled is separate and reads a runtime switch
 * instead.
 */
package com.tencent.now.app.upgrade;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.upgrade.version.VersionMgr;
import com.tencent.now.framework.csc.CscMgr;

public class AppUpgrade {
    /**
     * Null before init and after release; every delegating method checks this first.
     */
    private static UpgradeLogic logic = null;

    public AppUpgrade() {

    }

    public static void init(Context cxt) {
        // A null context leaves everything unchanged, including the config load.
        if (cxt != null) {
            if (logic == null) {
                logic = new UpgradeLogic(cxt);
            }
            // Runs on every init call, even when logic already exists.
            Config.loadUpgradeCfg(cxt);
        }
    }

    public static void release() {
        if (logic != null) {
            logic.release();
            // Cleared so that a later init builds a fresh UpgradeLogic.
            logic = null;
        }
    }

    public static boolean downloadLatestApk(int actionSource) {
        if (null == logic) {
            return false;
        }
        return logic.downloadLatestApk(actionSource);
    }

    public static boolean installDownloadedApk() {
        if (null == logic) {
            return false;
        }
        return logic.installDownloadedApk();
    }

    public static boolean isServerControlEnabled() {
        CscMgr cscMgr = AppRuntime.getCscMgr();
        boolean isEnable = false;
        if (cscMgr != null) {
            // Reads switch 0 with default false; when the runtime has no CscMgr the result stays
            // false.
            isEnable = cscMgr.getSwitch(0, false);
        }
        LogUtil.i("AppUpgrade", "server control bit value = " + isEnable, new Object[0]);
        return isEnable;
    }

    /**
     * False when not initialised or when there is no VersionMgr; otherwise VersionMgr.hasUpdate
     * decides.
     */
    public static boolean isNewVersionAvailable() {
        if (null == logic) {
            return false;
        }

        VersionMgr mgr = logic.getVersionMgr();
        if (null != mgr) {
            return mgr.hasUpdate();
        }
        return false;
    }

    /**
     * Returns null when not initialised or when there is no VersionMgr, so callers must handle
     * null; the description getter below behaves the same way.
     */
    public static String getNewVersionName() {
        if (null == logic) {
            return null;
        }

        VersionMgr mgr = logic.getVersionMgr();
        if (null != mgr) {
            return mgr.getVersionNo();
        }
        return null;
    }

    public static String getNewVersionDescription() {
        if (null == logic) {
            return null;
        }

        VersionMgr mgr = logic.getVersionMgr();
        if (null != mgr) {
            return mgr.getFeatures();
        }
        return null;
    }

}
