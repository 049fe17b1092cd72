/*
 * Turns a short video or picture feed, given as a loose key-value map, into the title, summary,
 * link and image that each sharing platform needs, and reports share outcomes. The constructor
 * copies map entries into protected fields that every getter reads. feedType picks the wording: 1
 * for a live-room clip, 4 for a picture, anything else for a plain short video. recordTitle is
 * quoted into the text when present. Every link points at the same view page with the feed id and
 * a platform-specific from value. Per-platform report methods send a "success" event, while
 * onReceiveShareBroadcast sends a "new_success" event and, for non-picture feeds, a server
 * request.
 */
package com.tencent.now.share.config;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.R;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.share.ShareReport;

import java.util.Map;

/**
 * 分享短视频
 */
public class ShortVideoShareConfig implements IShareConfig {
    /**
     * Only set through the constructor. When true, WeChat shares of non-picture feeds become
     * mini-program cards.
     */
    private boolean miniProgram = false;
    protected String recordTitle;// 标题
    protected String feedId; // id, feeds_id
    protected String coverUrl;// 缩略图
    protected String shareUrl;// 分享url
    protected int feedType; //分享的类型
    protected String roomName;// 房间名
    protected String anchorNickName;  // 主播昵称
    protected String recorderNickName; // 录制者的nick，即"#NOW#「recorderNickName」..."中的里面的昵称
    protected long anchorUin; // 主播uid
    protected long recordUin; // 发布者uid
    protected String anchorHeadImgUrl; // 主播头像url
    protected long roomId; // 房间号

    /**
     * A null map leaves every field at its default: strings null and ids 0. The getters then
     * concatenate "null" into the text.
     */
    public ShortVideoShareConfig(Map map, boolean miniProgram) {
        this.miniProgram = miniProgram;
        if (map == null){
            return;
        }
        recordTitle = (String) map.get("record_title");
        shareUrl = (String) map.get("share_url");
        feedId = (String) map.get("id");
        // The ternary yields Object, so a present value must be an Integer or the cast throws
        // ClassCastException. A missing key gives 0.
        feedType = (int) (map.get("feed_type") == null ? 0 : map.get("feed_type"));
        coverUrl = (String) map.get("cover_url");
        roomName = (String) map.get("roomName");
        anchorNickName = (String) map.get("anchor_nick_name");
        recorderNickName = (String) map.get("recorder_nick_name");
        // The same rule holds for the ids: a present value must be a Long (an Integer throws), and
        // a missing key gives 0.
        anchorUin = (long) (map.get("anchor_uin") == null ? 0L : map.get("anchor_uin"));
        recordUin = (long) (map.get("record_uin") == null ? 0L : map.get("record_uin"));
        anchorHeadImgUrl = (String) map.get("anchor_head_img_url");
        roomId = (long) (map.get("room_id") == null ? 0L : map.get("room_id"));
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public int getSource() {
        return 6;
    }

    // 图片类型为1，其他为0
    public int getFeedKind() {
        // feedType 4 (picture) maps to 1. Every other type, including a missing one (0), maps to
        // 0.
        return feedType == 4 ? 1 : 0;
    }

    public String getSourceCode() {
        // Pictures therefore report source "14" and everything else "6".
        return getFeedKind() == 1 ? String.valueOf(14)
                : String.valueOf(6);
    }

    @Override
    public boolean isQQZoneShareUseOurServer() {
        // Subclasses may override this. While it returns false, getQQZoneShareData uses the
        // built-in wording in its else branch.
        return false;
    }

    @Override
    public ShareData getLocalPosterShareData() {
        ShareData shareData = new ShareData(roomId);

        shareData.imageUrl = coverUrl;
        shareData.title = recordTitle;
        shareData.anchorHeadImgUrl = anchorHeadImgUrl;
        shareData.anchorNickName = anchorNickName;
        shareData.anchorUid = anchorUin;
        // Unlike the platform getters, this carries the anchor's avatar, nick and uid for drawing
        // a poster locally, and it sets no summary.
        shareData.targetUrl = "https://share.example/h5/view_record.html?_wv=1&_bid=2424&from=" + ShareUtils.getFromParam("local_poster") + "&feeds_id=" + feedId;

        return shareData;
    }

    @Override
    public ShareData getQQShareData() {
        ShareData shareData = new ShareData(roomId);

        shareData.targetUrl = "https://share.example/h5/view_record.html?_wv=1&_bid=2424&from=" + ShareUtils.getFromParam("qq") + "&feeds_id=" + feedId;
        shareData.imageUrl = coverUrl;

        if (feedType == 1) {
            shareData.title = "「" + recorderNickName + "」录制的直播间的精彩瞬间~";
            shareData.summary = "快来看「" + anchorNickName + "」直播间的精彩瞬间~";

        } else if(feedType == 4) {
            if (!TextUtils.isEmpty(recordTitle)) {
                shareData.title = "「" + recorderNickName + "」发照片啦，速来围观~";
                shareData.summary = "「" + recorderNickName + "」发布的图片【" + recordTitle + "】好赞，快来围观吧~";
            } else {
                shareData.title = "「" + recorderNickName + "」发照片啦，速来围观~";
                shareData.summary = "「" + recorderNickName + "」发布的图片好赞，快来围观吧~";
            }
        } else {
            // Example: recorder "Li" and recordTitle "Cat" give the summary
            // "「Li」录制的小视频Cat好赞，快来围观吧~". Here the title is not wrapped in 【】, unlike the WeChat
            // text.
            if (!TextUtils.isEmpty(recordTitle)) {
                shareData.title = "来NOW观看精彩小视频";
                shareData.summary = "「" + recorderNickName + "」录制的小视频" + recordTitle + "好赞，快来围观吧~";
            } else {
                shareData.title = "来NOW观看精彩小视频";
                shareData.summary = "「" + recorderNickName + "」录制的小视频好赞，快来围观吧~";
            }
        }

        return shareData;
    }

    @Override
    public ShareData getQQZoneShareData() {
        ShareData shareData = new ShareData(roomId);

        shareData.targetUrl = "https://share.example/h5/view_record.html?_wv=1&_bid=2424&from=" + ShareUtils.getFromParam("qq_zone") + "&feeds_id=" + feedId;
        shareData.imageUrl = coverUrl;

        // Only true through a subclass override. The summary is then the formatted tips string,
        // plus ":" and the room name when one exists.
        if (isQQZoneShareUseOurServer()){
            Resources resources = AppRuntime.getContext().getResources();
            shareData.title = resources.getString(R.string.live_share_title);
            if (TextUtils.isEmpty(roomName)) {
                shareData.summary = resources.getString(R.string.share_short_video_tips, anchorNickName);
            } else {
                shareData.summary = resources.getString(R.string.share_short_video_tips, anchorNickName)
                        + ":" + roomName;
            }
        }else{
            if (feedType == 1) {
                shareData.title = "「" + recorderNickName + "」录制的直播间的精彩瞬间~";
                // Unlike the QQ text, this summary names both the recorder and the anchor.
                shareData.summary = "快来看「" + recorderNickName + "」录制的「" + anchorNickName + "」直播间的精彩瞬间~";

            }else if (feedType  == 4) {
                if (!TextUtils.isEmpty(recordTitle)) {
                    shareData.title = "「" + recorderNickName + "」发照片啦，速来围观~";
                    shareData.summary = "「" + recorderNickName + "」发布的图片【" + recordTitle + "】好赞，快来围观吧~";
                } else {
                    shareData.title = "「" + recorderNickName + "」发照片啦，速来围观~";
                    shareData.summary = "「" + recorderNickName + "」发布的图片好赞，快来围观吧~";
                }
            } else {
                if (!TextUtils.isEmpty(recordTitle)) {
                    shareData.title = "来NOW观看精彩小视频";
                    shareData.summary = "「" + recorderNickName + "」录制的小视频" + recordTitle + "好赞，快来围观吧~";
                } else {
                    shareData.title = "来NOW观看精彩小视频";
                    shareData.summary = "「" + recorderNickName + "」录制的小视频好赞，快来围观吧~";
                }
            }
        }

        return shareData;
    }

    @Override
    public ShareData getWXShareData() {
        ShareData shareData = new ShareData(roomId);

        shareData.imageUrl = coverUrl;
        shareData.targetUrl = "https://share.example/h5/view_record.html?_wv=1&_bid=2424&from=" + ShareUtils.getFromParam("wx") + "&feeds_id=" + feedId;

        // Order matters: a picture feed keeps picture wording even when miniProgram is set, so
        // mini-program cards apply only to non-picture feeds.
        if (feedType == 4) {
            if (!TextUtils.isEmpty(recordTitle)) {
                shareData.title = "「" + recorderNickName + "」发照片啦，速来围观~";
                shareData.summary = "「" + recorderNickName + "」发布的图片【" + recordTitle + "】好赞，快来围观吧~";
            } else {
                shareData.title = "「" + recorderNickName + "」发照片啦，速来围观~";
                shareData.summary = "「" + recorderNickName + "」发布的图片好赞，快来围观吧~";
            }
        } else if (miniProgram) {
            // Only this branch sets enabled.
            shareData.enabled = true;
            fillMiniProgramData(shareData);
        } else if (feedType == 1) {
            shareData.title = "「" + recorderNickName + "」录制的直播精彩瞬间~";
            shareData.summary = "快来看「" + anchorNickName + "」直播间的精彩瞬间~";
        } else {
            if (!TextUtils.isEmpty(recordTitle)) {
                shareData.title = "来NOW观看精彩小视频";
                shareData.summary = "「" + recorderNickName + "」录制的小视频【" + recordTitle + "】好赞，快来围观吧~";
            } else {
                shareData.title = "来NOW观看精彩小视频";
                shareData.summary = "「" + recorderNickName + "」录制的小视频好赞，快来围观吧~";
            }
        }

        return shareData;
    }

    private void fillMiniProgramData(ShareData shareData) {
        shareData.summary = "这个视频超赞的！快来围观";
        shareData.title = "这个视频超赞的！快来围观";
        shareData.extraImageUrl = coverUrl;
        // The mini-program path carries the feed id, so the card opens the same feed as the web
        // link.
        shareData.extraUrl = "pages/video/main?from=wx_videoshare&feeds_id=" + feedId;
        shareData.extraTitle = "YOUR_WX_MINI_PROGRAM_ID";
    }

    @Override
    public ShareData getWXMomentsShareData() {
        ShareData shareData = new ShareData(roomId);

        shareData.targetUrl = "https://share.example/h5/view_record.html?_wv=1&_bid=2424&from=" + ShareUtils.getFromParam("wx_moments") + "&feeds_id=" + feedId;
        shareData.imageUrl = coverUrl;
        // The whole sentence goes in the title and the summary copies it.
        if (feedType == 1) {
            shareData.title = "快来看「" + anchorNickName + "」直播间的精彩瞬间~";
            shareData.summary = shareData.title;
        } else if(feedType == 4) {
            if (!TextUtils.isEmpty(recordTitle)) {
                shareData.title = "「" + recorderNickName + "」发布的图片【" + recordTitle + "】好赞，快来围观吧~";
                shareData.summary = shareData.title;
            } else {
                shareData.title = "「" + recorderNickName + "」发布的图片好赞，快来围观吧~";
                // Without a record title the summary is left null rather than repeating the title.
                shareData.summary = null;
            }
        } else {
            if (!TextUtils.isEmpty(recordTitle)) {
                shareData.title = "「" + recorderNickName + "」录制的小视频【" + recordTitle + "】好赞，快来围观吧~";
                shareData.summary = shareData.title;
            } else {
                shareData.title = "「" + recorderNickName + "」录制的小视频好赞，快来围观吧~";
                shareData.summary = null;
            }
        }
        return shareData;
    }

    @Override
    public ShareData getSinaShareData() {
        ShareData shareData = new ShareData(roomId);

        shareData.targetUrl = "https://share.example/h5/view_record.html?_wv=1&_bid=2424&from=" + ShareUtils.getFromParam("sina_weibo") + "&feeds_id=" + feedId;
        shareData.imageUrl = coverUrl;

        // Weibo only gets a summary. The title stays unset, and the text ends with a click prompt.
        if (feedType == 1) {
            shareData.summary = "#NOW#「" + anchorNickName + "」直播间的精彩瞬间~快来围观，点此进入 >>";
        }else if(feedType == 4) {
            if (!TextUtils.isEmpty(recordTitle)) {
                shareData.summary = "#NOW#「" + recorderNickName + "」发布的图片【" + recordTitle + "】好赞，快来围观，点此进入 >>";
            } else {
                shareData.summary = "#NOW#「" + recorderNickName + "」发布的图片好赞，快来围观，点此进入 >>";
            }
        } else {
            if (!TextUtils.isEmpty(recordTitle)) {
                shareData.summary = "#NOW#「" + recorderNickName + "」录制的小视频【" + recordTitle + "】好赞，快来围观，点此进入 >>";
            } else {
                shareData.summary = "#NOW#「" + recorderNickName + "」录制的小视频好赞，快来围观，点此进入 >>";
            }
        }

        return shareData;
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

    /**
     * Sends a "success" event. The platform codes come from the report methods above: 0 WeChat, 1
     * Moments, 2 QQ, 3 QQ Zone. obj2 and obj3 are always empty, and the source is "14" for
     * pictures and "6" otherwise.
     */
    private void reportShare(int platform) {
        String source = getSourceCode();
        LogUtil.i("ShortVideoShareConfig", "report: obj1 is " + platform + ", obj2 is , obj3 is , anchor is " + anchorUin + ", roomId is " + roomId + ", source is " + source);
        new ReportTask().setModule("share").setAction("success")
                .put("obj1", platform)
                .put("obj2", "")
                .put("obj3", "")
                .put("anchor", anchorUin)
                .put("roomid", roomId)
                .put("source", source)
                .send();
    }

    @Override
    public void onReceiveShareBroadcast(boolean success, int currentShareFrom) {

        LogUtil.i("ShortVideoShareConfig", "onReceiveShareBroadcast: success is " + success
                + ", currentShareFrom is " + currentShareFrom);

        // 0 means success and 1 failure. The value is only used in the server request below.
        int result = 0;
        if (success) {
            // Channel and source descriptors are computed only on success, from the broadcast's
            // share origin and from this config's source and feed kind.
            int shareTarget = ShareUtils.getShareChannel(currentShareFrom);
            int share_describle = ShareUtils.getShareSource(getSource(),getFeedKind());//描述分享来源类型
            String source = getSourceCode();//来源，定义根据分享来源
            LogUtil.i("ShortVideoShareConfig", "onReceiveShareBroadcast, report: obj1 is " + shareTarget + ", obj2 is " + share_describle
                    + ", anchor is " + anchorUin + ", roomId is " + roomId + ", source is " + source);

            // When either the anchor uid or the room id is 0, both are reported as 0, so a
            // half-filled pair is never sent.
            if (anchorUin != 0 && roomId != 0) {
                new ReportTask().setModule("share").setAction("new_success")
                        .put("obj1", shareTarget)
                        .put("obj2", share_describle)
                        .put("anchor", anchorUin)
                        .put("roomid", roomId)
                        .put("source", source)
                        .send();
            } else {
                new ReportTask().setModule("share").setAction("new_success")
                        .put("obj1", shareTarget)
                        .put("obj2", share_describle)
                        .put("anchor", 0)
                        .put("roomid", 0)
                        .put("source", source)
                        .send();
            }
        } else {
            result = 1;
        }

        // Picture feeds (kind 1) skip this request. A video share is sent here whether it
        // succeeded or not, with its result flag.
        if (getFeedKind() == 0){
            ShareReport.ShareReq request = new ShareReport.ShareReq();
            request.result.set(result);
            request.type.set(1);
            ShareReport.ShareVideo videoInfo = new ShareReport.ShareVideo();
            videoInfo.anchor_uid.set(anchorUin);
            videoInfo.publish_uid.set(recordUin);
            request.share_video_info.set(videoInfo);
            // The callbacks only log, so a failed or timed-out request changes nothing for the
            // caller. The task is set to a retry count of 2.
            new CsTask()
                    .setCmd(0x4024)
                    .setSubCmd(0x3)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(byte[] buf) {
                            // Parse errors are caught and logged, so a malformed reply cannot
                            // throw out of the callback.
                            try {
                                ShareReport.ShareRsp rsp = new ShareReport.ShareRsp();
                                rsp.mergeFrom(buf);
                                LogUtil.i("ShortVideoShareConfig", "onReceiveShareBroadcast:onReceive: result = " + rsp.result.get());
                            } catch (Exception e) {
                                LogUtil.e("ShortVideoShareConfig", "onReceiveShareBroadcast:onReceive: exception = " + e);
                            }
                        }
                    })
                    .setErrorCallback(new OnCsError() {
                        @Override
                        public void onError(int error, String msg) {
                            LogUtil.e("ShortVideoShareConfig", "onReceiveShareBroadcast:onError: error = " + error + ", msg = " + msg);
                        }
                    })
                    .setTimeoutCallback(new OnCsTimeout() {
                        @Override
                        public void onTimeout() {
                            LogUtil.e("ShortVideoShareConfig", "onReceiveShareBroadcast:onError: onTimeOut");
                        }
                    })
                    .setRetryCount(2)
                    .sendMessage(request);
        }
    }
}
