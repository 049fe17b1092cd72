/*
 * Supplies share content and share reporting for a room through IShareConfig. The constructor
 * reads the room id, the room name (kept in anchorName), the cover url and the anchor uin from the
 * RoomContext once. Each channel getter builds a new ShareData through buildShareData and then
 * adjusts it. The reportForX methods send a success report tagged with a per-channel code, plus a
 * second report when the room title is non-empty. onReceiveShareBroadcast sends its own report
 * with codes from ShareUtils.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.widget;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.helper.ShareTypeConfigHelper;
import com.tencent.now.share.utils.ShareUtils;

public class KSongShareConfig implements IShareConfig {

    private RoomContext roomContext;
    private String privateKey;

    private String shareCover;
    private long roomId;
    private long anchorUid;
    private String anchorName;

    public KSongShareConfig(RoomContext roomContext) {
        this.roomContext = roomContext;
        // Later code only checks whether this title is empty, to decide on the extra report.
        this.privateKey = this.roomContext.roomTitle;
        Room room = this.roomContext.getRoom();
        AnchorInfo anchorInfo = this.roomContext.getAnchorInfo();
        // Without a room, roomId stays 0 and anchorName stays null.
        if (room != null) {
            roomId = room.roomInfo.roomId;
            anchorName = room.roomInfo.roomName;
        }
        // pushUrl is preferred as the cover. Only a null pushUrl with anchor info present falls
        // back to the face url; an empty pushUrl is kept as is.
        shareCover = this.roomContext.pushUrl;
        if (anchorInfo != null) {
            anchorUid = anchorInfo.anchorUin;
            if (shareCover == null) {
                shareCover = anchorInfo.getFaceUrl(156);
            }
        }
    }

    @Override
    public boolean canShare() {
        // Reads room and anchor info fresh at call time, not the values the constructor captured;
        // both must be non-null.
        if (roomContext != null) {
            Room room = roomContext.getRoom();
            AnchorInfo anchorInfo = roomContext.getAnchorInfo();
            if (room != null && anchorInfo != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isQQZoneShareUseOurServer() {
        return true;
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
    public ShareData getSinaShareData() {
        ShareData shareData = buildShareData();

        Resources res = AppRuntime.getContext().getResources();
        // The summary is the title, then ":" plus anchorName when a name exists, then the ending
        // string and targetUrl; with no name, the colon is left out too.
        if (TextUtils.isEmpty(anchorName)) {
            shareData.summary = res.getString(R.string.kroom_share_title) + res.getString(R.string.k_record_share_end_weibo) + shareData.targetUrl;
        } else {
            shareData.summary = res.getString(R.string.kroom_share_title) + ":" + anchorName + res.getString(R.string.k_record_share_end_weibo) + shareData.targetUrl;
        }

        return shareData;
    }

    @Override
    public ShareData getWXMomentsShareData() {
        ShareData shareData = buildShareData();
        // The summary from buildShareData is anchorName or "", so with no name the moments title
        // ends up empty.
        shareData.title = shareData.summary;
        return shareData;
    }

    @Override
    public ShareData getWXShareData() {
        ShareData shareData = buildShareData();

        // Mini-program fields are filled only when enabled; extraImageUrl gets the page path, so
        // roomId 123 gives "pages/room/main?roomId=123&..." followed by the fixed parameters.
        if (isWxMiniProgramEnabled()) {
            shareData.enabled = true;
            shareData.extraUrl = shareCover;
            shareData.extraImageUrl = "pages/room/main?roomId=" + roomId
                    + "&from=wx_roomshare&source=4&roomType=2001";
            shareData.extraTitle = "gh_placeholder";
        }
        return shareData;
    }

    private boolean isWxMiniProgramEnabled() {
        // Checked on every call: the query's roomId field is set to 2001, and only a returned
        // share type of 2 enables the mini program.
        ShareTypeConfigHelper.ShareTypeConfigData mShareData = new ShareTypeConfigHelper.ShareTypeConfigData();
        mShareData.roomId = 2001;
        int shareType = ShareTypeConfigHelper.getWxShareType(mShareData);
        return shareType == 2;
    }

    private ShareData buildShareData() {
        ShareData shareData = new ShareData(roomId);

        Resources res = AppRuntime.getContext().getResources();
        // The test and production targetUrl differ only in host, and both end with room_id set to
        // roomId.
        if (AppUtils.config.isTestEnv()){
            shareData.targetUrl = "https://test.app.example/app/ktv/share.html?room_id=" + roomId;
        } else {
            shareData.targetUrl = "https://app.example/app/ktv/share.html?room_id=" + roomId;
        }
        shareData.imageUrl = shareCover;

        // 分享简介 分享链接
        shareData.summary = TextUtils.isEmpty(anchorName)?"":anchorName;
        shareData.title = res.getString(com.tencent.room.R.string.kroom_share_title);

        return shareData;
    }

    @Override
    public int getSource() {
        // The same 16 is returned as a string by getSourceId, and together with
        // getDefaultShareFrom's -1 it goes into ShareUtils.getShareSource.
        return 16;
    }

    public int getDefaultShareFrom() {
        return -1;
    }

    public String getSourceId() {
        return String.valueOf(16);
    }

    @Override
    public void reportForQQ() {
        // Per-channel codes reported as obj1: WX 0, moments 1, QQ 2, QZone 3; the mini-program
        // hook sends nothing.
        reportShareResult(2);
    }

    @Override
    public void reportForQQZone() {
        reportShareResult(3);
    }

    @Override
    public void reportForWX() {
        reportShareResult(0);
    }

    @Override
    public void reportForWXMiniProgram() {

    }

    @Override
    public void reportForWXMoments() {
        reportShareResult(1);
    }

    private void reportShareResult(int shareFrom) {
        String source = getSourceId();
        LogUtil.i("KSongShareConfig", "report: obj1 is " + shareFrom + ", obj2 is " + "" + ", obj3 is " + "" + ", anchor is " + anchorUid
                + ", roomId is " + roomId + ", source is " + source + ", has private key " + !TextUtils.isEmpty(privateKey));

        // obj2 and obj3 are always empty strings in this report.
        new ReportTask().setModule("share").setAction("success").put("obj1", shareFrom).put("obj2", "").put("obj3", "")
                .put("anchor", anchorUid).put("roomid", roomId).put("source", source).send();

        // The private_roomshare report goes out only for a non-empty room title, and it carries
        // fixed values.
        if (!TextUtils.isEmpty(privateKey)) {
            // 分享成功，上报到private_roomshare
            new ReportTask().setModule("private_roomshare").setAction("share")
                    .put("obj1", 0)
                    .put("res2", 4)
                    .send();
        }
    }

    @Override
    public void onReceiveShareBroadcast(boolean success, int shareFrom) {
        LogUtil.i("KSongShareConfig", "onReceiveShareBroadcast: success is " + success + ", currentShareFrom is " + shareFrom);
        // A failed share reports nothing.
        if (success) {
            // 分享成功，统计一下
            int shareType = ShareUtils.getShareChannel(shareFrom);
            int defaultFrom = ShareUtils.getShareSource(getSource(), getDefaultShareFrom());
            String source = getSourceId();
            LogUtil.i("KSongShareConfig", "onReceiveShareBroadcast, report: obj1 is " + shareType + ", obj2 is " + defaultFrom + ", anchor is " + anchorUid + ", roomId is " + roomId + ", source is " + source);

            // Anchor and room are sent only when both are non-zero; for example, anchorUid 55 with
            // roomId 0 reports 0 for both.
            if (anchorUid != 0 && roomId != 0) {
                new ReportTask().setModule("share").setAction("new_success").put("obj1", shareType)
                        .put("obj2", defaultFrom).put("anchor", anchorUid).put("roomid", roomId).put("source", source).send();
            } else {
                new ReportTask().setModule("share").setAction("new_success").put("obj1", shareType)
                        .put("obj2", defaultFrom).put("anchor", 0).put("roomid", 0).put("source", source).send();
            }
        }
    }
}
