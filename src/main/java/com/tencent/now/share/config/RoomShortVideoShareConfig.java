/*
 * Builds share payloads for a short video recorded in a room. It reuses the fields the parent
 * parses from the map, but picks the wording by secret code and room name rather than by feed
 * type. Each platform getter goes through buildShareData, which sets the link, cover, title and
 * summary. Moments and Weibo then rewrite part of that result.
 */
package com.tencent.now.share.config;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.share.R;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

import java.util.Map;

public class RoomShortVideoShareConfig extends ShortVideoShareConfig {
    /**
     * Optional. When non-empty it switches the title to the secret-share string and makes
     * isQQZoneShareUseOurServer return true.
     */
    private String secretCode;

    public RoomShortVideoShareConfig(Map map, String sCode) {
        super(map, false);
        secretCode = sCode;
    }

    @Override
    public boolean isQQZoneShareUseOurServer() {
        // True whenever secretCode is non-empty, even though the parent on its own returns false.
        return super.isQQZoneShareUseOurServer() || !TextUtils.isEmpty(secretCode);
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
        return buildShareData("wx");
    }

    @Override
    public ShareData getWXMomentsShareData() {
        ShareData shareData = buildShareData("wx_moments");
        // Moments shows only one line, so the summary replaces the title.
        shareData.title = shareData.summary;
        return shareData;
    }

    @Override
    public ShareData getSinaShareData() {
        ShareData shareData = buildShareData("sina_weibo");
        Resources resources = AppRuntime.getContext().getResources();
        // Example: anchor "A" and room "R" give "#NOW# " + tips("A") + ":R" + the Weibo ending. An
        // empty room name drops the ":R" part, and the title set by buildShareData is kept.
        if (TextUtils.isEmpty(roomName)) {
            shareData.summary = "#NOW# "
                    + resources.getString(R.string.share_short_video_tips, anchorNickName)
                    + resources.getString(R.string.record_share_end_weibo);
        } else {
            shareData.summary = "#NOW# "
                    + resources.getString(R.string.share_short_video_tips, anchorNickName)
                    + ":" + roomName
                    + resources.getString(R.string.record_share_end_weibo);
        }
        return shareData;
    }

    private ShareData buildShareData(String target){
        ShareData shareData = new ShareData(roomId);
        Resources resources = AppRuntime.getContext().getResources();
        // feedType plays no part here; the target only changes the from parameter.
        shareData.targetUrl = "https://share.example/h5/view_record.html?_wv=1&_bid=2424&from=" + ShareUtils.getFromParam(target) + "&feeds_id=" + feedId;
        shareData.imageUrl = coverUrl;

        if (TextUtils.isEmpty(secretCode)) {
            shareData.title = resources.getString(R.string.live_share_title);
        }else{
            shareData.title = resources.getString(R.string.secret_share_desc_title);
        }

        if (TextUtils.isEmpty(roomName)) {
            shareData.summary = resources.getString(R.string.share_short_video_tips, anchorNickName);
        } else {
            shareData.summary = resources.getString(R.string.share_short_video_tips, anchorNickName)
                    + ":" + roomName;
        }
        return shareData;
    }
}
