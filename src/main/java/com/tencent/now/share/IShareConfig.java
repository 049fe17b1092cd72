package com.tencent.now.share;

import com.tencent.now.share.data.ShareData;

public interface IShareConfig {

    ShareData getWXShareData();

    ShareData getQQShareData();

    ShareData getQQZoneShareData();

    boolean isQQZoneShareUseOurServer();

    ShareData getWXMomentsShareData();

    ShareData getSinaShareData();

    ShareData getLocalPosterShareData();

    boolean canShare();

    /**
     * report for share to QQ
     */
    void reportForQQ();

    /**
     * report for share to qqzone
     */
    void reportForQQZone();

    /**
     * report for share to weixin
     */
    void reportForWX();

    /**
     * report for share to weixin mini program
     */
    void reportForWXMiniProgram();

    /**
     * report for share to moments
     */
    void reportForWXMoments();

    /**
     * report share data source
     */
    int getSource();

    void onReceiveShareBroadcast(boolean isSuccess, int shareFrom);

}
