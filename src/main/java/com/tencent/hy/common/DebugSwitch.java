/*
 * Holds plain public static flags that other code reads and writes directly, with no locking here;
 * values last only as long as the process.
 */
package com.tencent.hy.common;

/**
 * Developer switches. Config.init and the developer pages set them from the stored values; all
 * are off in a release run.
 */
public class DebugSwitch {
    /**
     * isDebug and debugMode are separate flags; setting one does not change the other.
     */
    public static boolean isDebug = false;
    public static boolean debugMode = false;
    public static boolean debugToast = false;
    public static boolean isTestEnv = false;
    public static boolean wnsTestEnv = false;
    public static boolean isPaySandbox = false;
    public static boolean isWebNoCache = false;
    public static boolean isWebForceHttp = false;
    public static boolean isWebProxy = false;
    public static boolean isPushTestEnv = false;
    public static boolean isOpenSdkTestEnv = false;
    public static boolean isForbiddenOffline = false;
    public static boolean isPerformanceTest = false;
    public static boolean isFpsTest = false;
    public static boolean isYaoyiyaoTest = false;
    /**
     * The only boolean that starts true, so this mode stays on unless something turns it off.
     */
    public static boolean isRnMode = true;
    public static boolean isRnDev = false;
    public static boolean rnDebugSingleInstance = false;
    public static boolean rnUseSingleReact = false;
    public static boolean forceBundleType = false;
    public static boolean useBusinessBundle = false;
    public static boolean showWebDebugInfo = false;
    public static boolean showCpuInfo = false;
    public static boolean showVideoDebugInfo = false;
    public static boolean useLocalTabConfig = false;
    public static boolean disableHttpsCheck = false;
    public static boolean disableWebViewPreload = false;
    public static boolean enablePushAllCheck = false;
    public static boolean pushAllCommonCheck = false;
    public static boolean selfTestMode = false;
    /**
     * These two upper-case flags are ordinary mutable statics like the rest, not constants.
     */
    public static boolean DEV_DETAIL_ERROR_INFO = false;
    public static boolean DEV_TOOL = false;
    /**
     * 0 follows the real state; 1 forces on, 2 forces off.
     */
    public static int devFreeFlowState = 0;
    /**
     * Both start at 0, like devFreeFlowState; no meaning for their other values is given here.
     */
    public static int devOperType = 0;
    public static int devKingCardState = 0;
}
