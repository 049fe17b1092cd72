package com.tencent.now.app.update;

/**
 * 软件更新器：由版本检测器判断是否有新版本，经确认后下载安装包。
 */
public interface SoftUpdater
{
    void setDetector(NewSoftDetector detector);

    NewSoftDetector getDetector();

    void setConfirmPass(UpdateConfirmPass confirm);

    /**
     * checkNow true: the user is asked (tips switch and confirm pass) before the download.
     */
    void startUpdate(boolean checkNow);

    /**
     * 新版本检测器
     */
    interface NewSoftDetector
    {
        void setUin(long uin);

        /**
         * Queries the server (blocking); false when the query failed.
         */
        boolean checkNewVersion();

        boolean isUpdateAvailable();

        String getDownloadUrl();

        String getCoreVersion();

        String getPubNo();

        String getDescription();

        int getStrategy();

        boolean isTipsEnabled();

        String getQueryUrl();

        void setReportRes(long reportRes);
    }

    /**
     * 更新确认：返回true表示用户同意下载
     */
    interface UpdateConfirmPass
    {
        boolean confirm(NewSoftDetector detector);

        void setStartTime(long startTime);
    }
}
