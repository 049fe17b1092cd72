/*
 * Shows up to two recorded videos side by side as square cover tiles in one horizontal row.
 * setRecords either rebinds the existing tiles when the count is unchanged or rebuilds the row.
 * bindItem fills each tile and tags its views with the VideoData, so that clicks can find it.
 * onClick passes clicks to handleItemClick, which toggles selection and tells the
 * RecordSelectListener, opens playback, or retries a failed upload. setSelectMode and
 * setOwnProfile change click handling at once, but tile visuals change only on the next bind.
 */
package com.tencent.now.app.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.event.VideoBroadcastEvent;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.data.VideoData;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.shortvideo.logic.VideoFeedsManager;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.shortvideoplayer.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心录播行
 */
public class RecordsLineView extends LinearLayout implements View.OnClickListener {

    private boolean showTitle = true;
    private boolean isOwnProfile = true;
    private boolean selectMode = false;
    private boolean unusedFlag = false;

    /**
     * Sent as the source field of every view report from bindItem; setSource accepts only 0 to 2.
     */
    private int source = 1; //录播列表来源
    /**
     * Tiles in the row, in the same order as the last video list; setRecords compares its size to
     * decide between rebinding and rebuilding.
     */
    private ArrayList<View> itemViews = new ArrayList<>(2);
    /**
     * Covers are cached in memory and on disk, decoded as RGB_565 to use two bytes per pixel, show
     * one default drawable while loading, for an empty URI or on failure, and fade in over 200 ms.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.video_record_def) // resource or drawable
            .showImageForEmptyUri(R.drawable.video_record_def) // resource or drawable
            .showImageOnFail(R.drawable.video_record_def) // resource or drawable
            .displayer(new FadeInBitmapDisplayer(200))
            .build();
    RecordSelectListener selectListener;
    private final int itemSpacing;
    private final int screenWidth;
    /**
     * Half the screen after one gap: with a 1080 px screen and a 6 px gap, each tile is (1080 - 6)
     * / 2 = 537 px, and the height reuses it, giving square covers.
     */
    private final int itemWidth;

    public interface RecordSelectListener {
        void onSelectChanged(VideoData videoData, boolean add);
    }

    public RecordsLineView(Context context) {
        super(context);
        itemSpacing = DeviceManager.dip2px(context, 2);
        screenWidth = DeviceManager.getScreenWidth(context);
        itemWidth = (screenWidth - itemSpacing) / 2;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(-1);
    }

    @Override
    public void onClick(View v) {
        // On one's own profile only the whole tile is clickable, so every click is an item click;
        // for visitors, the cover area is the item and the user-info area carries the record start
        // time in its tag.
        if (isOwnProfile) {
            handleItemClick(v);
        } else {
            switch (v.getId()) {
                case R.id.image_container:
                    handleItemClick(v);
                    break;
                default:
                    long startTimeStamp = (long) v.getTag();
                    BaseUserCenterActivity.show(getContext(), startTimeStamp);
                    break;
            }
        }
    }

    private void handleItemClick(View v) {
        //选中模式，点击切换选中状态
        if (selectMode) {
            // The select icon's tag holds the state set by setSelectState; a missing or
            // non-Integer tag counts as 0, so the first click selects.
            ImageView select = (ImageView) v.findViewById(R.id.select);
            Object object = select.getTag();
            int state = 0;
            if (object != null && object instanceof Integer) {
                state = (int) object;
            }
            // State 1 flips to 0 and reports a removal; every other value flips to 1 and reports
            // an addition, passing the VideoData tagged on the tile.
            if (state == 1) {
                setSelectState(select, 0);
                if (selectListener != null) {
                    selectListener.onSelectChanged((VideoData) v.getTag(), false);
                }
            } else {
                setSelectState(select, 1);
                if (selectListener != null) {
                    selectListener.onSelectChanged((VideoData) v.getTag(), true);
                }
            }
        }
        //非选中模式跳转
        else {
            //先判断网络
            if (!ChannelManager.getInstance().isNetworkAvailable()) {
                UIUtil.showToast(AppRuntime.getContext().getString(R.string.not_enter_room_no_connected), false,
                        0);
                return;
            }
            // Posted on every non-select click while online, before the video's state is checked.
            VideoBroadcastEvent event = new VideoBroadcastEvent();
            event.status = -103;
            NotificationCenter.getInstance().post(event);

            // 点击录播跳转视频播放页
            VideoData clickedVideo = (VideoData) v.getTag();
            // Only uploaded videos open playback; FAIL retries the upload, and any other state
            // does nothing beyond the event above.
            if (clickedVideo.state == VideoData.State.SUC) {
                Bundle bundle = new Bundle();
                bundle.putString("cover_url", clickedVideo.coverUrl);
                bundle.putInt("videosource", 1);
                bundle.putInt("_from", 1);
                // The cover URL is used when playUrl is empty; it is also put in the bundle under
                // cover_url.
                String url = TextUtils.isEmpty(clickedVideo.playUrl) ? clickedVideo.coverUrl : clickedVideo.playUrl;
                // Flag 4 tiles also show the live icon in bindItem; their URL gets type=6 unless
                // it already has a type.
                if (clickedVideo.flag == 4) {
                    url = appendTypeParam(url);
                }
                bundle = AnimationUtils.addTransitionInfo(bundle, v.findViewById(com.tencent.av.R.id.cover),
                        "userinfo");
                AppRuntime.getNowHandler().dispatch(Uri.parse(url), bundle);
            } else if (clickedVideo.state == VideoData.State.FAIL) {
                //网络不给力
                if (!ChannelManager.getInstance().isNetworkAvailable()) {
                    UIUtil.showToast(com.tencent.av.R.string.network_failed, false,
                            0);
                    return;
                }
                // A -1 result means an upload is already running, so the user is told so; the
                // report below is sent either way.
                if (-1 == VideoFeedsManager.getInstance().retryUpload(false, clickedVideo.authorName)) {
                    String msg = "当前有任务在上传中...";
                    UIUtil.showToast(msg, false);
                }
                //上报
                if (isOwnProfile) {
                    // Owners and visitors report under the same module with different actions,
                    // each carrying the video flag as obj1.
                    new ReportTask().setModule("myprofile_tab").setAction(
                            "i_click")
                            .put("obj1", clickedVideo.flag)
                            .send();
                } else {
                    new ReportTask().setModule("myprofile_tab").setAction(
                            "visitor_click")
                            .put("obj1", clickedVideo.flag)
                            .send();
                }
            }
        }
    }

    /**
     * For example "a?x=1" becomes "a?x=1&type=6", "a" becomes "a?type=6", "a?type=2" is kept, and
     * an empty or null URL is returned as is.
     */
    private String appendTypeParam(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                Uri uri = Uri.parse(url);
                String type = uri.getQueryParameter("type");
                if (TextUtils.isEmpty(type)) {
                    url += "&type=6";
                }
            } else {
                url += "?type=6";
            }
        }
        return url;
    }

    public void setRecordSelectListener(RecordSelectListener lis) {
        selectListener = lis;
    }


    //录播来源
    public RecordsLineView setSource(int src) {
        // Values outside 0 to 2 are ignored and the earlier source is kept; the view is returned
        // either way for chaining.
        if (src < 0 || src > 2) {
            return this;
        }
        source = src;
        return this;
    }

    //被选中模式，如果是选中模式无任何操作， 仅可能点击select
    public RecordsLineView setSelectMode(boolean flag) {
        // Affects clicks at once, but the select icon's visibility only updates on the next
        // bindItem.
        selectMode = flag;
        return this;
    }

    //是否是个人主页
    public RecordsLineView setOwnProfile(boolean flag) {
        // Also decides which views bindItem makes clickable, so it should be set before
        // setRecords.
        isOwnProfile = flag;
        return this;
    }

    /**
     * 设置录播列表
     *
     * @param videoList  视频列表
     * @param selectList 与videoList一一对应的选中状态，为空时按-1处理
     */
    public RecordsLineView setRecords(List<VideoData> videoList, List<Integer> selectList) {
        // Same count means rebinding in place. A null or empty selectList gives every tile state
        // -1, which shows as unchecked; a non-empty one is read by the same index as the video
        // list.
        if (itemViews.size() == videoList.size()) {
            //数量不变时只更新内容
            for (int i = 0; i < itemViews.size(); i++) {
                if (selectList == null || selectList.size() == 0) {
                    bindItem(itemViews.get(i), videoList.get(i), -1);
                } else {
                    bindItem(itemViews.get(i), videoList.get(i), selectList.get(i));
                }
            }
        } else {
            // A different count drops all tiles and inflates new ones, at most two: a list of one
            // gives a single tile, and an empty list leaves the row empty.
            if (!itemViews.isEmpty()) {
                removeAllViews();
                itemViews.clear();
            }

            // The 2 dp gap matches itemSpacing, so two tiles plus one gap fill the screen width.
            int dividend = DeviceManager.dip2px(getContext(), 2);
            int itemHeight = itemWidth;
            int itemCount = 2;
            LinearLayout itemView;
            for (int i = 0; i < itemCount; i++) {
                if (i == videoList.size()) {
                    break;
                }
                itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_record_item,
                        null);
                ImageView cover = (ImageView) itemView.findViewById(com.tencent.av.R.id.cover);
                FrameLayout.LayoutParams coverLp =
                        new FrameLayout.LayoutParams(itemWidth, itemHeight);
                cover.setLayoutParams(coverLp);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                VideoData videoData = videoList.get(i);
                if (selectList == null || selectList.size() == 0) {
                    bindItem(itemView, videoData, -1);
                } else {
                    bindItem(itemView, videoData, selectList.get(i));
                }
                // The tile's width is itemHeight, which equals itemWidth; its height wraps the
                // cover and the text below.
                LayoutParams lp = new LayoutParams(itemHeight, LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    lp.leftMargin = 0;
                } else {
                    lp.leftMargin = dividend;
                }
                // This bottom margin is 20 raw pixels, not converted from dp.
                lp.bottomMargin = 20;
                itemView.setLayoutParams(lp);
                addView(itemView);
                itemViews.add(itemView);
            }
        }
        return this;
    }

    private void bindItem(View itemView, VideoData videoData, int selectState) {
        // A tile already tagged with an equal VideoData only refreshes its select icon and upload
        // state; the cover load, texts, click wiring and view report are skipped, so each full
        // bind sends exactly one report.
        if (itemView.getTag() != null && itemView.getTag() instanceof VideoData && itemView.getTag()
                .equals(videoData)) {
            //重复内容设置select
            ImageView select = (ImageView) itemView.findViewById(R.id.select);
            select.setVisibility(selectMode ? VISIBLE : GONE);
            setSelectState(select, selectState);
            updateStateView(itemView, videoData.state);
        } else {
            // The cover is loaded from coverUrl when it is set, otherwise from videoId.
            if (!TextUtils.isEmpty(videoData.coverUrl)) {
                // A null or empty key shows the default drawable set in imageOptions.
                ImageLoader.getInstance()
                        .displayImage(videoData.coverUrl,
                                new ImageViewAware((ImageView) itemView.findViewById(com.tencent.av.R.id.cover)),
                                imageOptions);
            } else {
                ImageLoader.getInstance()
                        .displayImage(videoData.videoId,
                                new ImageViewAware((ImageView) itemView.findViewById(com.tencent.av.R.id.cover)),
                                imageOptions);
            }

            ImageView select = (ImageView) itemView.findViewById(R.id.select);
            select.setVisibility(selectMode ? VISIBLE : GONE);
            setSelectState(select, selectState);
            TextView title = (TextView) itemView.findViewById(com.tencent.av.R.id.description);
            // recordEndTime is scaled by 1000 to milliseconds; the long literal keeps the product
            // from int overflow.
            String timeAgo = BasicUtils.formatTimeAgo(videoData.recordEndTime * 1000L);
            // The owner's tile is clickable as a whole; a visitor's tile splits into the cover
            // area and the user-info area.
            if (isOwnProfile) {
                title.setVisibility(VISIBLE);
                itemView.setTag(videoData);
                itemView.setOnClickListener(this);
            } else {
                View imageContainer = itemView.findViewById(R.id.image_container);
                itemView.setTag(videoData);
                imageContainer.setTag(videoData);
                imageContainer.setOnClickListener(this);
                View userInfo = itemView.findViewById(R.id.user_info_container);
                userInfo.setTag(videoData.recordStartTime);
                userInfo.setOnClickListener(this);
            }
            title.setText(videoData.getDisplayText());
            itemView.findViewById(R.id.play).setVisibility(GONE);
            TextView watchCount = (TextView) itemView.findViewById(R.id.watch_count);
            StringBuilder stringBuilder = new StringBuilder();
            // Live tiles (flag 4) show only the count with the watching-now suffix; others prefix
            // the elapsed time and a separator and end with the views suffix, and flag 2 adds the
            // playback icon.
            if (videoData.flag != 4) {
                stringBuilder.append(timeAgo);
                stringBuilder.append(" · ");
            }
            stringBuilder.append(BasicUtils.formatCountLong(videoData.viewCount));
            ImageView liveFlag = (ImageView) itemView.findViewById(R.id.live_flag);
            if (videoData.flag == 4) {
                liveFlag.setVisibility(VISIBLE);
                liveFlag.setImageResource(R.drawable.anchor_live_icon);
                stringBuilder.append("人在看");
            } else {
                if (videoData.flag == 2) {
                    liveFlag.setVisibility(VISIBLE);
                    liveFlag.setImageResource(R.drawable.play_back);
                } else {
                    liveFlag.setVisibility(GONE);
                }
                stringBuilder.append("次观看");
            }
            watchCount.setText(stringBuilder.toString());
            // Called after the text is set, so a FAIL state overwrites the count with the failure
            // text.
            updateStateView(itemView, videoData.state);
            if (videoData.state == VideoData.State.FAIL) {
                watchCount.setTextColor(0xFFFF0000);
            } else {
                watchCount.setTextColor(getResources()
                        .getColor(R.color.my_moment_aux_info));
            }
            //上报
            new ReportTask().setModule("record_list").setAction(
                    "view")
                    .put("anchor", videoData.recordStartTime)
                    .put("source", source)
                    .send();
        }
    }

    /**
     * FAIL shows the failure text in red plus the retry button and its background; any other state
     * hides both retry views and resets the text color.
     */
    private void updateStateView(View view, VideoData.State state) {
        TextView watchCount = (TextView) view.findViewById(R.id.watch_count);
        View retry = view.findViewById(R.id.retry);
        View retryBg = view.findViewById(R.id.retry_bg);
        if (state == VideoData.State.FAIL) {
            watchCount.setVisibility(VISIBLE);
            watchCount.setText("上传失败");
            watchCount.setTextColor(0xFFFF0000);
            retry.setVisibility(VISIBLE);
            retryBg.setVisibility(VISIBLE);
        } else {
            watchCount.setTextColor(getResources()
                    .getColor(R.color.my_moment_aux_info));
            retry.setVisibility(GONE);
            retryBg.setVisibility(GONE);
        }
    }

    /**
     * State 1 shows the checked drawable, and any other value, including -1, shows the unchecked
     * one; the value is stored as the tag that handleItemClick reads back.
     */
    private void setSelectState(ImageView select, int selectState) {
        select.setBackgroundResource(
                selectState == 1 ? R.drawable.nick_name_check_ok : R.drawable.record_unchecked);
        select.setTag(selectState);
    }
}
