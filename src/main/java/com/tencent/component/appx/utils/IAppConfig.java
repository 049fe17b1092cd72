package com.tencent.component.appx.utils;

public interface IAppConfig {

    /**
     * 是否内部测试环境
     *
     * @return true-测试环境，false-正式环境
     */
    boolean isTestEnv();

    /**
     * The flag is stored across processes, but the shown implementation ignores it in release
     * builds.
     */
    void setTestEnv2(boolean isTestEnv);

    boolean isDebugMediaAV();

    boolean isDebugMediaAVDisabled();

    void setDebugMediaAV2(boolean isDebugMediaAV);

    /**
     * 是否正式包
     *
     * @return true-正式，false-非正式
     */
    boolean isReleaseEnv();

    boolean isDebug();


    String getVersionName();

    String getChannel();

    int getVersionCode();

    /**
     * Whether files go to the app's internal storage because no external files directory can be had.
     */
    boolean useInternalStorage();

    boolean shouldDowngradeHttps();

}
