/*
 * Drives the record entry layout for one video. bindVideo stores the VideoData and, for type 1
 * only, fills nickname, time and avatar; other types hide the watch-record frame. The constructor
 * wires the watch-record button and the avatar to handlers that read the stored anchorId and
 * videoData at click time, so they act on whichever video was bound last.
 */
package com.tencent.shortvideoplayer.viewmodel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;
import com.tencent.shortvideoplayer.comments.CommentsUtil;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.videoplayer.R;
import com.tencent.videoplayer.databinding.LayoutRecordViewBinding;

public class RecordVideoViewModel {
    private final LayoutRecordViewBinding binding;
    public void setTitleText(String text) {
        binding.nickName.setText(text);
    }

    private String anchorId;
    private VideoData videoData;

    // 头像显示配置
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            // 占位图均使用默认头像
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .showImageForEmptyUri(R.drawable.default_head_img)
            .build()
            ;

    public void bindVideo(VideoData videoData) {
        this.videoData = videoData;
        // 只有类型为 1 的视频才显示录播入口
        if (videoData.type != 1) {
            setFollowButtonVisible(false);
        } else {
            // anchorId is only updated for type 1, so for other types it keeps the value from an
            // earlier bind, or null, and onRecordClick reads that value.
            this.anchorId = videoData.anchorId;
            setTitleText(videoData.title);
            // The stored timestamp is scaled by 1000 before formatting, so 1600 is passed as
            // 1600000.
            setTimeText(CommentsUtil.formatTime(videoData.timestamp * 1000));
            ImageLoader.getInstance().displayImage(videoData.avatarUrl, binding.header, imageOptions);
        }
    }

    public void setTimeText(String text) {
        binding.extraInfo.setText(text);
    }

    /**
     * The request only takes effect for a bound type-1 video; with nothing bound, or any other
     * type, the frame is forced to GONE even when visible is true.
     */
    public void setFollowButtonVisible(boolean visible) {
        if (videoData != null && videoData.type == 1) {
            binding.flWatchRecord.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            binding.flWatchRecord.setVisibility(View.GONE);
        }

    }

    public RecordVideoViewModel(LayoutRecordViewBinding binding) {
        this.binding = binding;
        this.binding.tvWatchRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecordClick(view);
            }
        });

        this.binding.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAvatarClick(view);
            }
        });

    }

    public void onRecordClick(View view) {
        // With no video bound, the record id falls back to an empty string.
        RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openRecordPage(anchorId, videoData != null ? videoData.recordId : "");
        String resId = videoData != null ? videoData.videoId : "0";
        long anchor = videoData != null ? videoData.anchorUid : 0L;

        new ReportTask().setModule("short_video").setAction("click_lubo").put("res2", resId).put("anchor", anchor).send();
        LogUtil.i("Native_ShortVideo_Report", "start play report module=short_video, action=click_lubo, res2=%s, anchor=%d", resId, anchor);
    }

    public void onAvatarClick(View view) {
        // Appends the anchor uid as the uid query parameter, so uid 42 gives a target ending in
        // uid=42.
        String target = "tnow://openpage/personalcenter?uid=" + videoData.anchorUid;
        RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy().openUri(target);
    }

    public void onCloseClick(View view) {
        // Closes only when the view's context is a StoryPlayVideoActivity, passing 0 to
        // closeActivity.
        Activity activity = (Activity) view.getContext();
        if (activity instanceof StoryPlayVideoActivity) {
            ((StoryPlayVideoActivity) activity).closeActivity(0);
        }
    }
}
