/*
 * Builds share content for an offline song room from a RoomContext, copying room id, anchor id,
 * private key, cover picture and names in the constructor. Every channel getter goes through
 * buildShareData, which combines a fixed title resource, a description wrapped around the anchor
 * name, a target URL chosen by whether privateKey is empty, and the cover. The moments and Sina
 * getters then rewrite one field. Source is fixed at 24 for all reports. onReceiveShareBroadcast
 * sends its event only on success.
 */
package com.tencent.now.app.roomshareconfig;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.hy.module.room.Room;
import com.tencent.hy.module.roomlist.RoomInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.room.R;

/**
 * 离线K歌房分享配置
 *
 */
public class OfflineKSongShareConfig implements IShareConfig
{
    private long roomId;
    private long anchorId;
    private String privateKey;
    private String coverUrl;
    private String roomName;
    private String anchorName;
    /**
     * Only canShare reads the context after construction; the other fields are copies taken in the
     * constructor.
     */
    private RoomContext roomContext;
    /**
     * Resolved once at class load from the "ksong_secret_pic" domain entry, and used as the cover
     * for private rooms.
     */
    private static final String secretPicUrl = AppRuntime.getDomain("ksong_secret_pic");

    /**
     * The context, its room and its anchor info must be non-null, since room.roomInfo and
     * anchorInfo.nickname are read unconditionally. privateKey comes from roomContext.roomTitle.
     */
    public OfflineKSongShareConfig(RoomContext context)
    {
        this.roomContext = context;
        roomId = this.roomContext.getMainRoomId();
        anchorId = this.roomContext.getAnchorUid();
        privateKey = this.roomContext.roomTitle;
        Room room = this.roomContext.getRoom();
        AnchorInfo anchorInfo = this.roomContext.getAnchorInfo();
        RoomInfo roomInfo = room.roomInfo;
        // The cover falls back from the 640 room picture to the 156 anchor face when the first is
        // null. A non-empty privateKey then replaces either one with the secret picture.
        coverUrl = UrlConfig.getRoomPicUrl(roomInfo.coverPic, 640, roomInfo.coverPicVersion);
        if (coverUrl == null)
        {
            coverUrl = anchorInfo.getFaceUrl(156);
        }
        if (!TextUtils.isEmpty(privateKey))
        {
            coverUrl = OfflineKSongShareConfig.secretPicUrl;
        }
        roomName = roomInfo.roomName;
        anchorName = anchorInfo.nickname;
    }

    @Override
    public boolean canShare()
    {
        if (roomContext != null)
        {
            Room room = roomContext.getRoom();
            AnchorInfo anchorInfo = roomContext.getAnchorInfo();
            // True only while the context returns both a room and anchor info.
            return room != null && anchorInfo != null;
        }
        return false;
    }

    @Override
    public int getSource()
    {
        // Fixed source 24, matched by getSourceText, so the report text and the int passed to
        // getShareSource agree.
        return 24;
    }

    public int getDefaultShareFrom()
    {
        return -1;
    }

    public String getSourceText()
    {
        return String.valueOf(24);
    }

    @Override
    public boolean isQQZoneShareUseOurServer()
    {
        return true;
    }

    @Override
    public ShareData getLocalPosterShareData()
    {
        return buildShareData("local_poster");
    }

    @Override
    public ShareData getQQShareData()
    {
        return buildShareData("qq");
    }

    @Override
    public ShareData getQQZoneShareData()
    {
        return buildShareData("qq_zone");
    }

    @Override
    public ShareData getWXShareData()
    {
        return buildShareData("wx");
    }

    @Override
    public ShareData getWXMomentsShareData()
    {
        // 微信朋友圈把title设成和summary相同的
        ShareData shareData = buildShareData("wx_moments");
        shareData.title = shareData.summary;
        return shareData;
    }

    @Override
    public ShareData getSinaShareData()
    {
        ShareData shareData = buildShareData("sina_weibo");
        Resources r = AppRuntime.getContext().getResources();
         // Built from the anchor name and two resources. Unlike buildShareData's description, it
         // appends the weibo suffix, and roomName plays no part.
         shareData.summary = "【" + anchorName + "】" + r.getString(R.string.offlinekroom_room_share_desc) + r.getString(R.string.clawm_room_share_desc_weibo);
        return shareData;
    }

    private ShareData buildShareData(String type)
    {
        ShareData shareData = new ShareData(roomId);
        shareData.title = getShareTitle();
        shareData.summary = getShareDesc();
        // Title and description are identical for every channel; only the target URL depends on
        // the channel string.
        shareData.targetUrl = buildShareUrl(type);
        shareData.imageUrl = coverUrl;
        return shareData;
    }

    private String getShareTitle()
    {
        // The same title resource is used for private and public rooms. Privacy only changes the
        // cover and the URL.
        return AppRuntime.getContext().getResources().getString(R.string.offlinekroom_room_share_title);
    }

    private String getShareDesc()
    {
        Resources r = AppRuntime.getContext().getResources();
        // Example: anchor name "A" gives "【A】" followed by the offlinekroom description resource.
        return "【" + anchorName + "】" + r.getString(R.string.offlinekroom_room_share_desc);
    }

    private String buildShareUrl(String type)
    {
        final String url;
        if (!TextUtils.isEmpty(privateKey))
        {
            // Private rooms always use from=private_prepare, whatever the caller, with the key
            // percent-encoded by Uri.encode.
            url = "https://share.example/h5/private_live.html?_bid=2424&_wv=1&from=private_prepare&roomid_uninter=" + roomId + "&key=" + Uri.encode(privateKey)
                    + "&sharefrom=1";
        }
        else
        {
            // Public rooms take their from value from ShareUtils.getFromParam(type), so each
            // channel string yields its own value.
            url = "https://share.example/h5/index.html?_bid=2336&_wv=16778245&from=" + ShareUtils.getFromParam(type) + "&bid=88&roomid=" + roomId + "&sharefrom=1";
        }
        return url;
    }

    @Override
    public void reportForQQ()
    {
        // Channel codes passed as obj1: QQ 2, QQ zone 3, WX 0, WX moments 1.
        reportShare(2);
    }

    @Override
    public void reportForQQZone()
    {
        reportShare(3);
    }

    @Override
    public void reportForWX()
    {
        reportShare(0);
    }

    @Override
    public void reportForWXMiniProgram()
    {
    }

    @Override
    public void reportForWXMoments()
    {
        reportShare(1);
    }

    private void reportShare(int obj1)
    {
        String source = getSourceText();
        LogUtil.i("OfflineKSongShareConfig", "report: obj1 is " + obj1 + ", obj2 is " + "" + ", obj3 is " +
                "" + ", anchor is "
                + anchorId + ", roomId is " + roomId + ", source is " + source);
        // obj2 and obj3 are always empty strings, and the anchor id is sent even when it is zero.
        new ReportTask().setModule("share").setAction("success").put("obj1", obj1).put
                ("obj2", "").put("obj3", "").put("anchor", anchorId).put("roomid", roomId).put("source", source)
                .send();
    }

    @Override
    public void onReceiveShareBroadcast(boolean isSuccess, int currentShareFrom)
    {
        LogUtil.i("OfflineKSongShareConfig", "onReceiveShareBroadcast: success is " + isSuccess +
                ", currentShareFrom is " + currentShareFrom);
        if (isSuccess)
        {
            int obj1 = ShareUtils.getShareChannel(currentShareFrom);
            // obj1 maps the completed channel; obj2 combines source 24 with the default share-from
            // value -1.
            int obj2 = ShareUtils.getShareSource(getSource(), getDefaultShareFrom());
            String source = getSourceText();
            LogUtil.i("OfflineKSongShareConfig", "onReceiveShareBroadcast, report: obj1 is " + obj1 +
                    ", obj2 is " + obj2 + ", anchor is "
                    + anchorId + ", roomId is " + roomId + ", source is " + source);
            // If either id is zero, both are sent as zero: anchorId 7 with roomId 0 reports anchor
            // 0 and roomid 0. A failed share sends nothing.
            if (anchorId == 0 || roomId == 0)
            {
                new ReportTask().setModule("share").setAction("new_success").put("obj1", obj1).put("obj2", obj2)
                        .put("anchor", 0).put("roomid", 0).put("source", source).send();
            }
            else
            {
                new ReportTask().setModule("share").setAction("new_success").put("obj1", obj1).put("obj2", obj2)
                        .put("anchor", anchorId).put("roomid", roomId).put("source", source).send();
            }
        }
    }
}
