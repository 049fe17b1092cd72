/*
 * Supplies the share module with the content and reporting hooks for a red-packet share. The
 * constructor copies the fields it needs from a ShareInfo plus the anchor uin. Each per-channel
 * getter builds a fresh ShareData from those fields, so changing one result does not affect
 * another; only WeChat Moments changes the summary. The reportFor methods each send a
 * "share/success" report tagged with a channel code, except the mini-program hook, which sends
 * nothing. onReceiveShareBroadcast sends a separate "share/new_success" report, resolving the
 * channel and source codes through ShareUtils. In that report the anchor and room are both sent as
 * 0 when either one is 0.
 */
package com.tencent.now.app.common.widget.redpacket.viewmodel;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

public class RedPacketShareConfig implements IShareConfig {
    private long anchorUin;
    private String url;
    private String title;
    private String roomName;
    private String coverUrl;
    private long roomId;

    /**
     * shareInfo must not be null; its fields are copied once, so later edits to it are not seen
     * here.
     */
    public RedPacketShareConfig(ShareInfo shareInfo, long anchorUin) {
        this.anchorUin = anchorUin;
        this.roomId = shareInfo.roomId;
        this.title = shareInfo.title;
        this.roomName = shareInfo.roomName;
        this.coverUrl = shareInfo.coverUrl;
        this.url = shareInfo.shareUrl;
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public int getSource() {
        // getSourceString returns this same value as text, so the two must change together.
        return 8;
    }

    /**
     * Passed with getSource to ShareUtils.getShareSource when building the broadcast report.
     */
    public int getShareFrom() {
        return -1;
    }

    public String getSourceString() {
        return String.valueOf(8);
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
        ShareData shareData = buildShareData();
        // Moments shows the title in place of the room name: title "T" and roomName "R" give
        // summary "T".
        shareData.summary = shareData.title;
        return shareData;
    }

    @Override
    public ShareData getSinaShareData() {
        return buildShareData();
    }

    private ShareData buildShareData() {
        // Built fresh on every call, so each channel can alter its copy freely.
        ShareData shareData = new ShareData(roomId);
        shareData.targetUrl = url;
        shareData.imageUrl = coverUrl;
        shareData.summary = roomName;
        shareData.title = title;
        return shareData;
    }

    @Override
    public void reportForQQ() {
        // Each channel passes its own obj1 code; WX and Moments report through the same helper
        // with different codes.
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

    private void reportShare(int obj1) {
        // obj2 and obj3 are always sent empty in this report.
        String obj2 = "";
        String obj3 = "";
        String source = getSourceString();
        LogUtil.i("RedPacketShareConfig", "report: obj1 is " + obj1 + ", obj2 is " + obj2 + ", obj3 is " + obj3
                + ", anchor is " + anchorUin + ", roomId is " + roomId + ", source is " + source);
        new ReportTask().setModule("share").setAction("success")
                .put("obj1", obj1)
                .put("obj2", obj2)
                .put("obj3", obj3)
                .put("anchor", anchorUin)
                .put("roomid", roomId)
                .put("source", source)
                .send();
    }

    @Override
    public void onReceiveShareBroadcast(boolean success, int shareFrom) {
        LogUtil.i("RedPacketShareConfig", "onReceiveShareBroadcast: success is " + success + ", currentShareFrom is " + shareFrom);
        // Failed shares are only logged, never reported.
        if (success) {
            int obj1 = ShareUtils.getShareChannel(shareFrom);
            int obj2 = ShareUtils.getShareSource(getSource(), getShareFrom());
            String source = getSourceString();
            LogUtil.i("RedPacketShareConfig", "onReceiveShareBroadcast, report: "
                    + "obj1 is " + obj1 + ", obj2 is " + obj2 + ", anchor is " + anchorUin
                    + ", roomId is " + roomId + ", source is " + source);
            // The anchor and room are reported together or not at all, e.g. anchorUin 123 with
            // roomId 0 sends anchor 0 and roomid 0.
            if (anchorUin == 0 || roomId == 0) {
                new ReportTask().setModule("share").setAction("new_success")
                        .put("obj1", obj1)
                        .put("obj2", obj2)
                        .put("anchor", 0)
                        .put("roomid", 0)
                        .put("source", source)
                        .send();
            } else {
                new ReportTask().setModule("share").setAction("new_success")
                        .put("obj1", obj1)
                        .put("obj2", obj2)
                        .put("anchor", anchorUin)
                        .put("roomid", roomId)
                        .put("source", source)
                        .send();
            }
        }
    }

}
