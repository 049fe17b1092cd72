/*
 * Wires the share icon in the bound parent so that a tap opens a share dialog for the current
 * video. The click handler drops repeated taps and asks FeedDownloadManagerGai for a fresh NowId.
 * It then sends two click reports, builds a map of share fields from the video data, and shows a
 * ShareBuilder dialog on the top visible activity. ShortVideoShareContent supplies the dialog's
 * extra actions. The only state kept is the share view and the time of the last accepted click,
 * and unbindView does nothing.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.shareplugin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.config.ShortVideoShareConfig;
import com.tencent.now.share.ui.IconClickReportListener;
import com.tencent.shortvideoplayer.logic.FeedDownloadManagerGai;

import java.util.HashMap;
import java.util.Map;

public class SharePlugin extends BaseShortVideoPlugin{
    private TextView shareIcon;
    /**
     * Wall-clock time of the last accepted click; it starts at 0, so the first tap passes the 500
     * ms check.
     */
    private long lastClickTime = 0;

    @Override
    public void bindView(ViewGroup parent, int activityType) {
        // Requires the parent to contain R.id.share_icon as a TextView; if it is absent, the next
        // line throws a NullPointerException.
        shareIcon = (TextView) parent.findViewById(R.id.share_icon);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks within 500 ms of the previous one
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                // Only accepted clicks update the timestamp, so a burst of taps does not keep
                // extending the window: with acceptance at 700 ms, a tap at 1000 ms is dropped and
                // one at 1300 ms passes.
                lastClickTime = System.currentTimeMillis();
                MainPageShortVideoData videoData = getData();
                if (videoData == null) {
                    return;
                }
                // Clears the shared publisher id to -1 and then requests it afresh, keyed by this
                // video's lastUpdateTime.
                FeedDownloadManagerGai.getInstance().mPublisherNowId = -1;
                FeedDownloadManagerGai.getInstance().requestNowId(videoData.lastUpdateTime);
                // Fetched again and null-checked; the share content built below still receives the
                // first fetch, videoData.
                MainPageShortVideoData data = getData();
                if (data == null) {
                    return;
                }
                // Each accepted click sends two reports: a tab_short_video one carrying listening
                // state, vid and lastUpdateTime, and one through ShortVideoReportTask tagged with
                // the adapter's page type.
                new ReportTask().setModule("tab_short_video")
                        .setAction("view_click")
                        .put("obj1", 6)
                        .put("obj2", data.isListening ? 1 : 0)
                        .put("res2", data.vid)
                        .put("anchor", data.lastUpdateTime)
                        .send();
                new ShortVideoReportTask(data, getAdapter().getPageType()).setModule("mainpage_short_video")
                        .setAction("view_click")
                        .put("obj1", 6)
                        .send();
                Map<String, Object> shareData = new HashMap<>();
                shareData.put("cover_url", data.picUrl);
                String tagStr = "";
                String title = "";
                // Type 1 elements are concatenated as plain text, type 2 elements are wrapped in #
                // marks, and other types are ignored; for example, [type 2 "cat", type 1 "cute"]
                // gives title "#cat#" and tagStr "cute".
                for (MainPageShortVideoData.RichElement element : data.richElements) {
                    if (element.type == 1) {
                        tagStr += element.text;
                    } else if (element.type == 2) {
                        title += "#" + element.text + "#";
                    }
                }
                // Hashtags come first and plain text follows, so the example above yields
                // "#cat#cute"; an empty list yields "".
                String record_title = title + (TextUtils.isEmpty(tagStr) ? "" : tagStr);
                if (TextUtils.isEmpty(record_title)) {
                    record_title = "";
                }
                shareData.put("record_title", record_title);
                shareData.put("id", data.vid);
                shareData.put("anchor_nick_name", data.anchorId);
                shareData.put("feed_type", data.width);
                shareData.put("recorder_nick_name", data.extraInfo);
                shareData.put("roomName", record_title);
                shareData.put("bNewQZone", false);
                shareData.put("source", 6);
                shareData.put("anchor_uin", data.roomId);
                shareData.put("record_uin", data.lastUpdateTime);
                shareData.put("share_url",data.shareUrl);
                // Reports which share channel icon was tapped, under video_record/upload_share.
                IconClickReportListener listener = new IconClickReportListener() {
                    @Override
                    public void shareIconClickReport(int channel) {
                        new ReportTask()
                                .setModule("video_record")
                                .setAction("upload_share")
                                .put("obj1" ,channel)
                                .send();
                    }
                };
                // The dialog is attached to whichever activity is top-visible at the moment of the
                // click.
                Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                ShareBuilder builder = new ShareBuilder(new ShortVideoShareConfig(shareData ,true));
                // The builder requests a titled, transparent, unanimated dialog whose body comes
                // from ShortVideoShareContent.
                builder.setCanShare(true)
                        .setShowTitle(true)
                        .setTransparent(true)
                        .setAnim(false)
                        .setContent(new ShortVideoShareContent(videoData ,getAdapter()))
                        .setIconClickReportListener(listener).build().showShareDialog(activity ,"short_video_share");
            }
        });
    }

    /**
     * No teardown: the click listener set in bindView stays on the view.
     */
    @Override
    public void unbindView(ViewGroup parent, int position, Object obj) {

    }
}
