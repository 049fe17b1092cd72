/*
 * Builds the share payloads for one room across the QQ, QQ Zone, WeChat, WeChat Moments, Weibo and
 * local-poster channels, and reports share events. Every channel getter starts from
 * buildShareData, which fills in the title, the summary and the image from the constructor fields
 * and builds a target URL. The URL and the wording depend on whether privateKey is empty and
 * whether topicName is set. The WeChat and Weibo getters then adjust that base result. The report
 * methods and the broadcast callback send ReportTask events that carry the same room, anchor and
 * source values. All state is fixed at construction, and roomType is always 2.
 */
package com.tencent.now.app.start;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.helper.ShareTypeConfigHelper;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.nowod.R;

public class LivePrepareShareConfig implements IShareConfig {

    private long roomId;
    private long anchorId;
    private int roomType;
    private String privateKey;
    private String shareUin;
    private String topicName;
    private String anchorName;

    public LivePrepareShareConfig(String privateKey, String shareUin, long roomId,
            long anchorId, String topicName, String anchorName) {
        this.privateKey = privateKey;
        this.shareUin = shareUin;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.topicName = topicName;
        this.anchorName = anchorName;
        // The mini-program path sends this value as roomType, and shouldAttachMiniProgram passes
        // it as ShareTypeConfigData.roomId.
        roomType = 2;
    }

    @Override
    public boolean canShare() {
        return false;
    }

    @Override
    public int getSource() {
        return 1;
    }

    /**
     * onReceiveShareBroadcast passes this value, together with getSource()'s 1, to
     * ShareUtils.getShareSource to derive obj2.
     */
    public int getDefaultShareFrom() {
        return -1;
    }

    /**
     * Gives the same value as getSource() as a string, "1", which goes into the "source" field of
     * every report.
     */
    public String getSourceTag() {
        return String.valueOf(1);
    }

    @Override
    public boolean isQQZoneShareUseOurServer() {
        return true;
    }

    @Override
    public ShareData getLocalPosterShareData() {
        return buildShareData("local_poster");
    }

    @Override
    public ShareData getQQShareData() {
        return buildShareData("qq");
    }

    @Override
    public ShareData getQQZoneShareData() {
        return buildShareData("qq_zone");
    }

    @Override
    public ShareData getWXShareData() {
        // When a mini program is attached, the extra fields hold the mini-program data: extraUrl
        // takes shareUin (the same value as imageUrl), extraImageUrl takes the page path, and
        // extraTitle takes a marker. For example, roomId 1234 with key k gives
        // "pages/room/main?roomId=1234&hallRoomId=0&from=wx_roomshare&source=4&enter_room_ext={privateKey:k}&roomType=2".
        // The key is inserted without Uri encoding here, so a null key becomes the text "null".
        ShareData data = buildShareData("wx");
        if (shouldAttachMiniProgram()) {
            // 分享小程序时，往title里面放desc
            data.title = data.summary;
            data.enabled = true;
            data.extraUrl = shareUin;
            data.extraImageUrl =
                    "pages/room/main?roomId=" + roomId + "&hallRoomId=0&from=wx_roomshare&source=4"
                            + "&enter_room_ext={privateKey:" + privateKey + "}&roomType="
                            + roomType;
            data.extraTitle = "MINI_PROGRAM_ID";
        }
        return data;
    }

    /**
     * Defaults to attaching the mini program, and skips it only when getWxShareType returns 1. The
     * secret flag is true whenever privateKey is non-empty, and landscape is always false.
     */
    private boolean shouldAttachMiniProgram() {
        boolean ret = true;
        ShareTypeConfigHelper.ShareTypeConfigData data = new ShareTypeConfigHelper.ShareTypeConfigData();
        data.roomId = roomType;
        data.secret = !TextUtils.isEmpty(privateKey);
        data.landscape = false;
        int type = ShareTypeConfigHelper.getWxShareType(data);
        switch (type) {
            case 1:
                ret = false;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public ShareData getWXMomentsShareData() {
        ShareData data = buildShareData("wx_moments");
        // Moments uses the description as its title, the same swap the WeChat mini-program branch
        // makes.
        data.title = data.summary;
        return data;
    }

    @Override
    public ShareData getSinaShareData() {
        ShareData data = buildShareData("sina_weibo");
        Resources resources = AppRuntime.getContext().getResources();
        // Replaces the summary from buildShareData but keeps its title and URL. With no topic the
        // result is "#NOW#" + anchorName + the end string. With a topic, the desc string, the
        // formatted topic and the end string follow the anchor name.
        if (TextUtils.isEmpty(topicName)) {
            data.summary =
                    "#NOW#" + anchorName + resources.getString(R.string.share_desc_weibo_end);
        } else {
            data.summary =
                    "#NOW#" + anchorName + resources.getString(R.string.weibo_share_desc)
                            + ShareUtils.formatWeiboTopic(topicName) + resources
                            .getString(R.string.weibo_share_end_desc);
        }
        return data;
    }

    /**
     * Common base for every channel: the flag only reaches the public URL, and shareUin is used as
     * the image URL.
     */
    private ShareData buildShareData(String flag) {
        ShareData data = new ShareData(roomId);
        data.title = getShareTitle();
        data.summary = getShareDesc();
        data.imageUrl = shareUin;
        data.targetUrl = buildShareUrl(flag);
        return data;
    }

    private String buildShareUrl(String flag) {
        String url;
        // A non-empty key selects the private page, where the key is Uri-encoded and the flag is
        // ignored. Otherwise the public page takes from=ShareUtils.getFromParam(flag). Example:
        // roomId 1234, no key and flag "qq" give "...from=" + getFromParam("qq") +
        // "&bid=88&roomid=1234&sharefrom=1". Both branches append sharefrom=1.
        if (!TextUtils.isEmpty(privateKey)) {
            url = "https://now.example/h5/private_live.html?_bid=2424&_wv=1&from=private_prepare";
            url += "&roomid_uninter=" + roomId;
            url += "&key=" + Uri.encode(privateKey);
            url += "&sharefrom=" + 1;
        } else {
            url = "https://now.example/h5/index.html?_bid=2336&_wv=16778245&from=" + ShareUtils
                    .getFromParam(flag);
            url += "&bid=88";
            url += "&roomid=" + roomId;
            url += "&sharefrom=" + 1;
        }
        return url;
    }

    private String getShareTitle() {
        String title;
        if (TextUtils.isEmpty(privateKey)) {
            title = AppRuntime.getContext().getResources().getString(R.string.live_share_title);
        } else {
            title =
                    AppRuntime.getContext().getResources().getString(R.string.secret_share_desc_title);
        }
        return title;
    }

    /**
     * Has four cases, chosen by whether the key and the topic are empty. A topic is prefixed
     * inside U+3010/U+3011 brackets. Example: topic "Music", anchor "Ann" and no key give
     * "【Music】Ann" + share_desc_end. With a key, the anchor name is passed as a format argument to
     * secret_share_desc instead.
     */
    private String getShareDesc() {
        String desc;
        Resources resources = AppRuntime.getContext().getResources();
        if (TextUtils.isEmpty(privateKey)) {
            if (TextUtils.isEmpty(topicName)) {
                desc = anchorName + resources.getString(R.string.share_desc_end);
            } else {
                desc = "\u3010" + topicName + "\u3011" + anchorName + resources.getString(
                        R.string.share_desc_end);
            }
        } else {
            if (TextUtils.isEmpty(topicName)) {
                desc = resources.getString(R.string.secret_share_desc, anchorName);
            } else {
                desc = "\u3010" + topicName + "\u3011" + resources.getString(
                        R.string.secret_share_desc, anchorName);
            }
        }
        return desc;
    }

    /**
     * The obj1 channel codes are WX 0, Moments 1, QQ 2 and QQ Zone 3. The mini-program hook sends
     * nothing.
     */
    @Override
    public void reportForQQ() {
        reportShareEvent(2);
    }

    @Override
    public void reportForQQZone() {
        reportShareEvent(3);
    }

    @Override
    public void reportForWX() {
        reportShareEvent(0);
    }

    @Override
    public void reportForWXMiniProgram() {

    }

    @Override
    public void reportForWXMoments() {
        reportShareEvent(1);
    }

    /**
     * Sends share/success with obj2 and obj3 always empty. A room with a key also sends a second
     * private_share/share event with fixed values obj1 1 and res2 0.
     */
    private void reportShareEvent(int obj1) {
        String source = getSourceTag();
        LogUtil.i("LivePrepareShareConfig",
                "report: obj1 is " + obj1 + ", obj2 is , obj3 is , anchor is " + anchorId
                        + ", roomId is " + roomId + ", source is " + source
                        + ", has private key is " + !TextUtils.isEmpty(privateKey));
        new ReportTask().setModule("share").setAction("success")
                .put("obj1", obj1).put("obj2", "").put("obj3", "")
                .put("anchor", anchorId).put("roomid", roomId).put("source", source)
                .send();
        if (!TextUtils.isEmpty(privateKey)) {
            new ReportTask().setModule("private_share").setAction("share")
                    .put("obj1", 1).put("res2", 0).send();
        }
    }

    @Override
    public void onReceiveShareBroadcast(boolean success, int currentShareFrom) {
        LogUtil.i("LivePrepareShareConfig",
                "onReceiveShareBroadcast: success is " + success + ", currentShareFrom is "
                        + currentShareFrom);
        // Only a successful share is reported; failures are logged and nothing more.
        if (success) {
            int cFrom = ShareUtils.getShareChannel(currentShareFrom);
            int sFrom = ShareUtils.getShareSource(getSource(), getDefaultShareFrom());
            String source = getSourceTag();
            LogUtil.i("LivePrepareShareConfig",
                    "onReceiveShareBroadcast, report: obj1 is " + cFrom + ", obj2 is " + sFrom
                            + ", anchor is " + anchorId + ", roomId is " + roomId
                            + ", source is " + source);
            // new_success
            if (anchorId == 0 || roomId == 0) {
                new ReportTask().setModule("share").setAction("new_success")
                        .put("obj1", cFrom).put("obj2", sFrom).put("anchor", 0)
                        .put("roomid", 0).put("source", source)
                        .send();
            } else {
                new ReportTask().setModule("share").setAction("new_success")
                        .put("obj1", cFrom).put("obj2", sFrom).put("anchor", anchorId)
                        .put("roomid", roomId).put("source", source)
                        .send();
            }
        }
    }
}
