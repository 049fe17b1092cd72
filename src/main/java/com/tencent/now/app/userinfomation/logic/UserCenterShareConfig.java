/*
 * Supplies the share content and report hooks for a user's page. Each channel getter builds a
 * fresh ShareData from the three constructor values, so the returned object can be changed without
 * affecting other channels. The Sina getter rewrites the summary to carry the title and the target
 * URL. The report methods send a share-success record tagged with a per-channel number, source 5
 * and the now id.
 */
package com.tencent.now.app.userinfomation.logic;

import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

/**
 * Share config of a user's page: every channel shares the page of the user's now id, titled with
 * the nick, with the given picture.
 */
public class UserCenterShareConfig implements IShareConfig {

    private String nickName;
    private long nowId;
    private String imageUrl;

    public UserCenterShareConfig(String nickName, long nowId, String imageUrl) {
        this.nickName = nickName;
        this.nowId = nowId;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public int getSource() {
        return 5;
    }

    @Override
    public boolean isQQZoneShareUseOurServer() {
        return false;
    }

    @Override
    public ShareData getLocalPosterShareData() {
        return buildShareData();
    }

    @Override
    public ShareData getQQShareData() {
        return buildShareData();
    }

    @Override
    public ShareData getQQZoneShareData() {
        return buildShareData();
    }

    @Override
    public ShareData getWXShareData() {
        return buildShareData();
    }

    @Override
    public ShareData getWXMomentsShareData() {
        return buildShareData();
    }

    @Override
    public ShareData getSinaShareData() {
        ShareData data = buildShareData();
        // The summary becomes "#NOW#", then the nick, a space and the page URL, replacing the
        // default summary built in buildShareData.
        data.summary = "#NOW#" + data.title + " " + data.targetUrl;
        return data;
    }

    private ShareData buildShareData() {
        ShareData data = new ShareData(0);
        data.title = nickName;
        // For nick N and now id 42 the summary reads "N (NOW ID 42)".
        data.summary = nickName + " (NOW ID " + nowId + ")";
        data.imageUrl = imageUrl;
        data.targetUrl = "https://now.example/h5/personal.html?_bid=2336&now_id=" + nowId;
        data.anchorNickName = nickName;
        return data;
    }

    @Override
    public void reportForQQ() {
        reportShare(2);
    }

    @Override
    public void reportForQQZone() {
        reportShare(3);
    }

    @Override
    public void reportForWX() {
        reportShare(0);
    }

    @Override
    public void reportForWXMiniProgram() {
    }

    @Override
    public void reportForWXMoments() {
        reportShare(1);
    }

    private void reportShare(int channel) {
        new ReportTask().setModule("share").setAction("success")
                .put("obj1", channel).put("source", getSource()).put("res1", nowId).send();
    }

    @Override
    public void onReceiveShareBroadcast(boolean isSuccess, int shareFrom) {
        // Only successful shares are reported; the channel number comes from ShareUtils and,
        // unlike reportShare, no now id is attached.
        if (isSuccess) {
            new ReportTask().setModule("share").setAction("new_success")
                    .put("obj1", ShareUtils.getShareChannel(shareFrom)).put("source", getSource()).send();
        }
    }
}
