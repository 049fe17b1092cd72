/*
 * Supplies share content and share reports for one room, using values fixed at construction: room
 * and anchor ids, names, cover URL, share URL and a private key. Every channel getter starts from
 * buildShareData, which sets a title chosen by whether privateKey is empty, a summary built from
 * the anchor and room names, and the stored URLs. The moments and Sina getters then rewrite one
 * field. The reportFor methods pass a channel code to reportShare, while onReceiveShareBroadcast
 * sends a separate event only for successful shares.
 */
package com.tencent.now.app.roomshareconfig;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.room.R;

/**
 * 关播分享配置
 *
 */
public class AnchorOverShareConfig implements IShareConfig
{
    private long roomId;
    private String roomName;
    private long anchorId;
    private String anchorName;
    private String coverUrl;
    private String shareUrl;
    private String privateKey;

    /**
     * The parameters arrive as anchorId, anchorName, roomName, which is not the order the fields
     * are declared in, so callers must follow this parameter list. Strings are stored as given,
     * including null.
     */
    public AnchorOverShareConfig(long roomId, long anchorId, String anchorName, String roomName, String coverUrl, String shareUrl, String privateKey)
    {
        this.roomId = roomId;
        this.roomName = roomName;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.coverUrl = coverUrl;
        this.shareUrl = shareUrl;
        this.privateKey = privateKey;
    }

    @Override
    public boolean canShare()
    {
        return false;
    }

    @Override
    public int getSource()
    {
        return 4;
    }

    public int getDefaultShareFrom()
    {
        return -1;
    }

    public String getSourceText()
    {
        // Must stay equal to getSource, because reports send this text as "source" while the
        // share-source lookup uses the int.
        return String.valueOf(4);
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
        ShareData shareData = buildShareData("wx_moments");
        // Copies the summary over the title, so both carry the getShareDesc text built from the
        // anchor and room names.
        shareData.title = shareData.summary;
        return shareData;
    }

    @Override
    public ShareData getSinaShareData()
    {
        ShareData shareData = buildShareData("sina_weibo");
        Resources r = AppRuntime.getContext().getResources();
        // An empty or null roomName drops the middle part. Otherwise
        // ShareUtils.formatWeiboRoomName renders the name between the weibo start and end
        // resources.
        if (TextUtils.isEmpty(roomName))
        {
            shareData.summary = r.getString(R.string.record_share_start_weibo, anchorName) + r.getString(R.string.record_share_end_weibo);
        }
        else
        {
            shareData.summary = r.getString(R.string.record_share_start_weibo, anchorName) + ShareUtils.formatWeiboRoomName(roomName)
                    + r.getString(R.string.record_share_end_weibo);
        }
        return shareData;
    }

    private ShareData buildShareData(String type)
    {
        // Every channel gets the same targetUrl and imageUrl, taken from the constructor values.
        // The channel only affects what the calling getter changes afterwards.
        ShareData shareData = new ShareData(roomId);
        shareData.title = getShareTitle();
        shareData.summary = getShareDesc();
        shareData.targetUrl = shareUrl;
        shareData.imageUrl = coverUrl;
        return shareData;
    }

    private String getShareTitle()
    {
        // A non-empty privateKey selects the secret title resource; null or an empty string
        // selects the ordinary live title.
        return TextUtils.isEmpty(privateKey) ? AppRuntime.getContext().getResources().getString(R.string.live_share_title)
                : AppRuntime.getContext().getResources().getString(R.string.secret_share_desc_title);
    }

    private String getShareDesc()
    {
        Resources r = AppRuntime.getContext().getResources();
        // For anchorName "A" and roomName "R", the result is the start string formatted with "A",
        // then "【R】", then the end string.
        if (TextUtils.isEmpty(roomName))
        {
            return r.getString(R.string.record_share_start, anchorName) + r.getString(R.string.record_share_end);
        }
        else
        {
            return r.getString(R.string.record_share_start, anchorName) + "【" + roomName + "】" + r.getString(R.string.record_share_end);
        }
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
        // obj2 and obj3 are always sent as empty strings. The log line mirrors the event fields.
        String source = getSourceText();
        LogUtil.i("AnchorOverShareConfig", "report: obj1 is " + obj1 + ", obj2 is " + "" + ", obj3 is " + "" + ", anchor is " + anchorId
                + ", roomId is " + roomId + ", source is " + source);
        new ReportTask().setModule("share").setAction("success").put("obj1", obj1).put("obj2", "").put("obj3", "")
                .put("anchor", anchorId).put("roomid", roomId).put("source", getSourceText()).send();
    }

    @Override
    public void onReceiveShareBroadcast(boolean isSuccess, int currentShareFrom)
    {
        LogUtil.i("AnchorOverShareConfig", "onReceiveShareBroadcast: success is " + isSuccess + ", currentShareFrom is " + currentShareFrom);
        if (isSuccess)
        {
            // obj1 maps the channel the share completed on; obj2 is derived from source 4 and the
            // default share-from value -1.
            int obj1 = ShareUtils.getShareChannel(currentShareFrom);
            int obj2 = ShareUtils.getShareSource(getSource(), getDefaultShareFrom());
            String source = getSourceText();
            LogUtil.i("AnchorOverShareConfig", "onReceiveShareBroadcast, report: obj1 is " + obj1 + ", obj2 is " + obj2 + ", anchor is " + anchorId
                    + ", roomId is " + roomId + ", source is " + source);
            // If either id is zero, both are reported as zero: anchorId 7 with roomId 0 sends
            // anchor 0 and roomid 0. A failed share sends no event.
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
