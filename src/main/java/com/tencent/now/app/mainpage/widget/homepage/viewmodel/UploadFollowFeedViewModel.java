/*
 * Renders a home-page feed card for the current user's own local upload, either a video or a set
 * of photos, and routes taps on it to the matching detail or web pages. setParams is the entry
 * point: it stores the feed data, fills the user header, resets the views shared by both feed
 * kinds, then calls the video or photo render, count and location helpers before making the card
 * visible. The click handlers (initOptions, onContentClick and the grid item clicks) read the
 * stored feedData, so setParams must have run with an UploadFollowFeedData first. Taps open pages
 * only while ChannelManager reports online; otherwise they show a toast.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.misc.utils.BitmapWithoutExifDisplayer;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.SmileyUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.FollowFeedMoreDialog;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.UploadFollowFeedData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.shortvideo.logic.ShortVideoDataManager;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader;
import com.tencent.now.app.start.location.LocationHelper;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutUploadFollowViewBinding;
import com.tencent.shortvideoplayer.comments.CommentsUtil;
import com.tencent.shortvideoplayer.data.ImageData;
import com.tencent.shortvideoplayer.utils.AnimationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Card view that binds one UploadFollowFeedData into the inflated layout and acts as the layout's
 * view model, so the XML can call its public click methods.
 */
public class UploadFollowFeedViewModel extends BaseHomepageListItem implements FollowFeedMoreDialog.OnOprateListener {
    private final static String TAG = "UploadFollowFeedViewModel";
    /**
     * Default media width in dp for portrait or square content; it is also the fallback card width
     * before media sizing runs.
     */
    private final int portraitWidth = 160;
    /**
     * Height cap in dp for a single image or video thumbnail, and also the height used when the
     * computed height is zero.
     */
    private final int maxHeight = 214;
    /**
     * Media width in dp used only when the media is wider than it is tall.
     */
    private final int landscapeWidth = 200;
    /**
     * Layout binding attached to this LinearLayout; every view this class touches is reached
     * through it.
     */
    private LayoutUploadFollowViewBinding binding;

    /**
     * Data from the last accepted setParams call; the render helpers and click handlers read it
     * without null checks.
     */
    private UploadFollowFeedData feedData;

    public UploadFollowFeedViewModel(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);

        // The card stays hidden until setParams receives data it can render, so an unsupported
        // data type never shows an empty card.
        this.setVisibility(View.GONE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_upload_follow_view, this, true);

    }


    @Override
    public void setParams(BaseHomepageData data) {
        // Any other data type is ignored, and the card keeps whatever visibility and content it
        // had before.
        if (data instanceof UploadFollowFeedData) {
            binding.setViewModel(this);
            feedData = (UploadFollowFeedData) data;
            bindUserInfo();
            // These resets keep a previous bind from leaking through: the grid and location label
            // come back only if the new data needs them.
            binding.picGrid.setVisibility(View.GONE);
            binding.feedImage.setVisibility(View.VISIBLE);
            binding.locationText.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.feedLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(DeviceManager.dip2px(portraitWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // The feed layout is reset to the portrait width with wrap-content height;
            // showVideoFeed or a single-photo showPicFeed then overwrites it with exact pixel
            // sizes.
            layoutParams.width = DeviceManager.dip2px(portraitWidth);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            binding.feedLayout.setLayoutParams(layoutParams);
            switch (feedData.feedType) {
                case VIDEO:

                    showVideoFeed();
                    showCounts();
                    showVideoLocation();
                    break;

                case PIC:
                    showPicFeed();
                    showCounts();
                    showPicLocation();
                    break;
                // Feed types other than VIDEO and PIC still make the card visible, showing only
                // the user header.
                default:

                    break;
            }
            setVisibility(VISIBLE);

        }
    }

    /**
     * The PIC and VIDEO location helpers differ only in which upload info they read; each logs and
     * leaves the label hidden when info or location is missing.
     */
    private void showPicLocation() {
        if (feedData.picInfo == null) {
            LogUtil.i(TAG, "showPicLocation: no picFeedUploadInfo");
        } else if (feedData.picInfo.locationInfo == null) {
            LogUtil.i(TAG, "showPicLocation: no location");
        } else {
            showLocation(new LocationInfo(feedData.picInfo.locationInfo));
        }
    }

    private void showVideoLocation() {
        if (feedData.videoUploadInfo == null) {
            LogUtil.i(TAG, "showVideoLocation: no videoUploadInfo");
        } else if (feedData.videoUploadInfo.locationInfo == null) {
            LogUtil.i(TAG, "showVideoLocation: no location");
        } else {
            showLocation(new LocationInfo(feedData.videoUploadInfo.locationInfo));
        }
    }

    /**
     * Builds the label from city and place name joined with a middle dot, for example city "X" and
     * name "Y" give "X·Y", only "Y" gives "Y", and only "X" gives "X". With both empty the label
     * is hidden instead.
     */
    private void showLocation(final LocationInfo locationInfo) {
        if (!locationInfo.isCityEmpty() || !locationInfo.isNameEmpty()) {
            LogUtil.i(TAG, "showVideoLocation" + locationInfo.getCity() + ":" + locationInfo.getName());
            final StringBuilder loc = new StringBuilder(locationInfo.getCity());
            if (!TextUtils.isEmpty(locationInfo.getName())) {
                if (!locationInfo.isCityEmpty()) {
                    loc.append("·");
                }
                loc.append(locationInfo.getName());
            }
            binding.locationText.setText(loc.toString());
            binding.locationText.setVisibility(View.VISIBLE);
            binding.locationText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, MotionEvent motionEvent) {
                    // Pressing dims the label. Both up and cancel restore it, and only up requests
                    // the POI page. Returning true consumes every
                    // touch event.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setAlpha(0.5f);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.setAlpha(1f);
                            break;
                        case MotionEvent.ACTION_UP:
                            view.setAlpha(1f);
                            // 1: 图片feed, 2: 视频feed
                            int poiEntry = -1;
                            if (feedData.feedType == UploadFollowFeedData.FeedType.PIC) {
                                poiEntry = 1;
                            } else if (feedData.feedType == UploadFollowFeedData.FeedType.VIDEO) {
                                poiEntry = 2;
                            }
                            // The page URL comes back through a callback, and the web page opens
                            // only once onUrlReady supplies it.
                            LocationHelper.openLocationPage(locationInfo, poiEntry, "", new LocationHelper.GetUrlCallBack() {
                                @Override
                                public void onUrlReady(String url) {
                                    StartWebViewHelper.startWebView(getContext(),
                                            new Intent(getContext(), WebActivity.class)
                                                    .putExtra("url", url));
                                }
                            });
                            break;
                    }
                    return true;
                }
            });
        } else {
            binding.locationText.setVisibility(View.GONE);
        }
    }

    /**
     * The header always shows the logged-in user, not an author taken from feedData; only the time
     * comes from the feed.
     */
    private void bindUserInfo() {
        binding.avatarView.setData(UserManager.getInstance().getCurrentUser().getHeadUrl(), UserManager.getInstance().getCurrentUser().getVipInfo());
        binding.userNameText.setText(UserManager.getInstance().getCurrentUser().getName());
        binding.timeText.setText(CommentsUtil.formatTime(feedData.createdTime));
        // Sharing stays disabled on this card.
        binding.shareButton.setEnabled(false);
    }

    /**
     * Reads videoUploadInfo without a null check, so VIDEO data must carry it. The height follows
     * the video's aspect ratio at the chosen width, capped by maxHeight.
     */
    private void showVideoFeed() {
        ViewGroup.LayoutParams layoutParams = binding.feedImage.getLayoutParams();
        ViewGroup.LayoutParams feedLayoutParams = binding.feedLayout.getLayoutParams();
        int width = DeviceManager.dip2px(getContext(), portraitWidth);
        int maxWidth = DeviceManager.dip2px(getContext(), maxHeight);
        if (feedData.videoUploadInfo.videoWidth > feedData.videoUploadInfo.videoHeight) {
            width = DeviceManager.dip2px(getContext(), landscapeWidth);
        }
        int height;
        if (feedData.videoUploadInfo.videoWidth > 0) {
            // Example with dip2px doubling dp values: a 1080x1920 video keeps width 320 px, giving
            // 320/1080*1920 = 568 px. That is over the 428 px cap, so the height becomes 428. A
            // 1920x1080 video takes width 400 px and height 225 px.
            height = (int) ((float) width / feedData.videoUploadInfo.videoWidth * feedData.videoUploadInfo.videoHeight);
        } else {
            height = 0;
        }
        // A zero height, which comes from a missing width or a zero video height, falls back to
        // the cap so the thumbnail is never collapsed.
        if (height > maxWidth || height == 0) {
            LogUtil.w(TAG, "height is: " + height);
            height = maxWidth;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        binding.feedImage.setLayoutParams(layoutParams);
        feedLayoutParams.width = width;
        feedLayoutParams.height = height;
        binding.feedLayout.setLayoutParams(feedLayoutParams);
        // The local cover path is loaded as a file URI.
        ImageLoader.getInstance().displayImage("file://" + feedData.videoUploadInfo.logoPath, binding.feedImage, feedOptions);

        binding.playButton.setVisibility(VISIBLE);

        // The text in the mask field is used as the caption; empty text hides the caption view.
        if (!TextUtils.isEmpty(feedData.videoUploadInfo.mask)) {
            binding.feedDescription.setVisibility(VISIBLE);
            SmileyUtil.setText(binding.feedDescription, feedData.videoUploadInfo.mask);
        } else {
            binding.feedDescription.setVisibility(GONE);
        }
    }


    /**
     * Assumes picInfo and photoInfo are non-null for PIC feeds. With an empty list it only logs,
     * leaving the caption and play button as they were.
     */
    private void showPicFeed() {
        if (feedData.picInfo.photoInfo.size() == 0) {
            LogUtil.e(TAG, "uploading showPicFeed size:0");
        } else {
            // A single photo is sized with the same aspect-ratio rule and height cap as the video
            // thumbnail, using its mediaWidth and mediaHeight.
            if (feedData.picInfo.photoInfo.size() == 1) {
                ViewGroup.LayoutParams layoutParams = binding.feedImage.getLayoutParams();
                ViewGroup.LayoutParams feedLayoutParams = binding.feedLayout.getLayoutParams();
                int width = DeviceManager.dip2px(getContext(), portraitWidth);
                int maxWidth = DeviceManager.dip2px(getContext(), maxHeight);
                if (feedData.picInfo.photoInfo.get(0).mediaWidth > feedData.picInfo.photoInfo.get(0).mediaHeight) {
                    width = DeviceManager.dip2px(getContext(), landscapeWidth);
                }
                int height;
                if (feedData.picInfo.photoInfo.get(0).mediaWidth > 0) {
                    float scale = (float) width / feedData.picInfo.photoInfo.get(0).mediaWidth;
                    float realHeight = scale * (float) feedData.picInfo.photoInfo.get(0).mediaHeight;
                    height = (int) realHeight;

                } else {
                    height = 0;
                }
                if (height > maxWidth || height == 0) {
                    LogUtil.w(TAG, "height is: " + height);
                    height = maxWidth;
                }
                layoutParams.width = width;
                layoutParams.height = height;
                binding.feedImage.setLayoutParams(layoutParams);
                feedLayoutParams.width = width;
                feedLayoutParams.height = height;
                binding.feedLayout.setLayoutParams(feedLayoutParams);
                // The displayer is built from the photo's local path and draws straight into
                // feedImage, bypassing ImageLoader.
                BitmapWithoutExifDisplayer displayer = new BitmapWithoutExifDisplayer(feedData.picInfo.photoInfo.get(0).path);
                displayer.display(null, new ImageViewAware(binding.feedImage), null);

            } else {
                // Two or more photos swap the single image for the grid, and the feed layout goes
                // back to wrap-content so the grid sets its own size.
                binding.feedImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.feedLayout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.feedLayout.setLayoutParams(layoutParams);
                binding.picGrid.setVisibility(View.VISIBLE);
                binding.picGrid.setData(feedData.picInfo.photoInfo);
                // The tapped grid position becomes pic_index in openFeedPage, so the detail page
                // opens at that photo.
                binding.picGrid.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        openFeedPage(i);
                    }
                });
            }
            if (!TextUtils.isEmpty(feedData.picInfo.desc)) {
                binding.feedDescription.setVisibility(VISIBLE);
                SmileyUtil.setText(binding.feedDescription, feedData.picInfo.desc);
            } else {
                binding.feedDescription.setVisibility(GONE);
            }
            // Photo feeds never show the play button; it is visible only after showVideoFeed.
            binding.playButton.setVisibility(GONE);
        }
    }

    /**
     * Always shows the same zero likes and zero comments text, whatever feedData holds, and
     * reveals the comment area.
     */
    private void showCounts() {
        binding.countsLine.setText("0人赞 · 0条评论");
        binding.commentContainer.setVisibility(VISIBLE);
    }

    /**
     * Offline shows a toast and stops. Online, it opens the current user's own user center, but
     * only when hosted in LiveMainActivity; in any other context it does nothing.
     */
    public void initOptions() {
        if (!ChannelManager.getInstance().isOnline()) {
            String ccString = AppRuntime.getContext().getString(com.tencent.av.R.string.network_failed2);
            UIUtil.showToast(ccString, false, 0);
            return;
        }
        if (getContext() instanceof LiveMainActivity) {
            BaseUserCenterActivity.show(getContext(), UserManager.getInstance().getCurrentUser().getUin());
        }
    }

    /**
     * -1 marks a tap on the card body rather than on a grid cell; for photo feeds it is passed
     * through as pic_index.
     */
    public void onContentClick() {
        openFeedPage(-1);
    }

    public void onBlankClick() {
    }

    /**
     * Builds the launch bundle for the local feed page and sends it through the app's URI handler.
     * VIDEO and PIC use the same URI, told apart by feedType 2 and 4.
     */
    private void openFeedPage(int index) {
        if (!ChannelManager.getInstance().isOnline()) {
            String ccString = AppRuntime.getContext().getString(R.string.not_enter_room_no_connected);
            UIUtil.showToast(ccString, false, 0);
            return;
        }
        if (feedData.feedType == UploadFollowFeedData.FeedType.VIDEO) {
            Bundle bundle = new Bundle();
            // 说明video是本机上传feed， 而不是从服务器拉来的
            bundle.putInt("feedType", 2);
            // The author fields come from the current user, matching the header shown by
            // bindUserInfo.
            bundle.putLong("uin", UserManager.getInstance().getCurrentUser().getUin());
            bundle.putString("name", UserManager.getInstance().getCurrentUser().getName());
            bundle.putString("md5", feedData.videoUploadInfo.md5);
            bundle.putString("vid", feedData.videoUploadInfo.videoVid);
            bundle.putString("head_url", UserManager.getInstance().getCurrentUser().getHeadUrl());
            bundle.putString("cover_url", "file://" + feedData.videoUploadInfo.logoPath);
            bundle.putString("imageUri", "file://" + feedData.videoUploadInfo.logoPath);
            // The returned bundle is kept because addTransitionInfo hands back the bundle to
            // dispatch, tied to feedImage under the "follow" tag.
            bundle = AnimationUtils.addTransitionInfo(bundle, binding.feedImage, "follow");

            // Playback details come from the upload record cached under the video's md5. Without
            // one, nothing is dispatched and the tap has no effect.
            VideoFeedsUploader.UploadInfo uploadInfo = ShortVideoDataManager.getInstance().getUploadInfo(feedData.videoUploadInfo.md5);
            if (uploadInfo != null) {
                // A record without a local video path also aborts before dispatch.
                if (TextUtils.isEmpty(uploadInfo.videoPath)) {
                    LogUtil.w("StoryViewModel", "video path is empty!");
                    return;
                }

                bundle.putLong("anchorUin", uploadInfo.anchorUin);
                bundle.putLong("videoStartTime", uploadInfo.videoStartTime);
                bundle.putLong("videoPlayTime", uploadInfo.videoPlayTime);
                bundle.putLong("videoWidth", uploadInfo.videoWidth);
                bundle.putLong("videoHeight", uploadInfo.videoHeight);
                // The same dimensions go in twice, as longs for the video keys and as ints for the
                // image keys.
                bundle.putInt("imageWidth", (int) uploadInfo.videoWidth);
                bundle.putInt("imageHeight", (int) uploadInfo.videoHeight);
                bundle.putLong("videoCreatedSeq", uploadInfo.videoCreatedSeq);
                bundle.putString("videoPath", uploadInfo.videoPath);
                // Only a non-empty doodle path that does not start with "http" is added, prefixed
                // as a file URI; otherwise the key is left out.
                if (!TextUtils.isEmpty(uploadInfo.doodlePicPath) && !uploadInfo.doodlePicPath.startsWith("http")) {
                    bundle.putString("doodlePicPath", "file://" + uploadInfo.doodlePicPath);
                }

                AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/local_shortvideo"), bundle);
            }

        } else if (feedData.feedType == UploadFollowFeedData.FeedType.PIC) {
            Bundle bundle = new Bundle();
            bundle.putInt("feedType", 4);
            // pic_index is stored before the empty check, but an empty photo list returns without
            // dispatching.
            bundle.putInt("pic_index", index);
            if (feedData.picInfo.photoInfo.size() == 0) {
                LogUtil.e(TAG, "uploading showPicFeed size:0");
                return;
            }
            // Each local photo is copied into an ImageData with its path and size, keeping the
            // order of photoInfo so pic_index points at the same photo.
            List<ImageData> photoInfos = new ArrayList<>();
            for (LocalMediaInfo info : feedData.picInfo.photoInfo) {
                photoInfos.add(new ImageData(info.path, info.mediaWidth, info.mediaHeight));
            }
            bundle.putSerializable("photo_infos", (Serializable) photoInfos);
            bundle = AnimationUtils.addTransitionInfo(bundle, binding.feedImage, "follow");

            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/local_shortvideo"), bundle);
        }

    }

    /**
     * Actions from FollowFeedMoreDialog's listener get no handling on this card; report, delete
     * and block do nothing.
     */
    @Override
    public void onReport() {

    }

    @Override
    public void onDelete() {
    }

    @Override
    public void onBlock() {

    }
}
