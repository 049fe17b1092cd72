/*
 * Renders a home-page list card for a follow feed of the current user whose upload failed, and
 * routes the card's clicks. setParams is the entry point: it stores the data, fills the author row
 * from the logged-in user, resets the card's views and width, runs the video or picture path
 * chosen by feedType, and only then makes the card visible. The video path and the single-picture
 * path size the image by aspect ratio within a width and a height cap, while multi-picture feeds
 * switch to a grid. openFeed, retryUpload and onDelete all read the stored feedData, so they
 * assume setParams has already run with failed-upload data.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.tencent.now.app.mainpage.data.UploadFollowFeedFailedData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.shortvideo.logic.ShortVideoDataManager;
import com.tencent.now.app.shortvideo.logic.VideoFeedsUploader;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayouUploadFollowFailedViewBinding;
import com.tencent.shortvideoplayer.comments.CommentsUtil;
import com.tencent.shortvideoplayer.data.ImageData;
import com.tencent.shortvideoplayer.utils.AnimationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own data-binding view model and as the listener for the more-options dialog; of
 * the three dialog callbacks, only delete does anything.
 */
public class UploadFollowFeedFailedViewModel extends BaseHomepageListItem implements FollowFeedMoreDialog.OnOprateListener {

    private UploadFollowFeedFailedData feedData;
    private LayouUploadFollowFailedViewBinding binding;
    /**
     * All three sizes are in dp and are converted to pixels by DeviceManager.dip2px: portrait or
     * square media use cardWidth, landscape media use landscapeWidth, and maxHeight caps the
     * computed image height.
     */
    private final int cardWidth = 160;
    private final int maxHeight = 214;
    private final int landscapeWidth = 200;

    public UploadFollowFeedFailedViewModel(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until setParams receives failed-upload data, so a card given any other data
        // type never becomes visible.
        setVisibility(View.GONE);
        // The attach flag is true, so the inflated layout is added as a child of this
        // LinearLayout.
        binding = (LayouUploadFollowFailedViewBinding) DataBindingUtil
                .inflate(LayoutInflater.from(context),
                        R.layout.layou_upload_follow_failed_view,
                        this, true);
    }

    @Override
    public void setParams(BaseHomepageData data) {
        // Any other data type is ignored, which leaves both feedData and the visibility unchanged.
        if (data instanceof UploadFollowFeedFailedData) {
            // Gives the layout this object, so its click bindings can call the public handlers
            // below.
            binding.setViewModel(this);
            feedData = (UploadFollowFeedFailedData) data;
            bindUserInfo();

            // Restores the single-image state on every call, because the multi-picture branch of
            // showPicFeed hides the image and shows the grid.
            binding.actionContainer.setVisibility(VISIBLE);
            binding.picGrid.setVisibility(GONE);
            binding.feedImage.setVisibility(VISIBLE);

            // The cast requires feedRoot's parent to be a LinearLayout; when there are no params
            // yet, a new set is created.
            LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) binding.feedRoot.getLayoutParams();
            if (rootParams == null) {
                rootParams = new LinearLayout.LayoutParams(DeviceManager.dip2px(cardWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // This is the default width; showVideoFeed and the single-picture branch later
            // overwrite it with the computed size.
            rootParams.width = DeviceManager.dip2px(cardWidth);
            rootParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            binding.feedRoot.setLayoutParams(rootParams);

            // For any other feed type only the author row and the reset layout remain, and the
            // card is still made visible.
            switch (feedData.feedType) {
                case VIDEO:
                    showVideoFeed();
                    showLikeAndCommentCount();
                    break;
                case PIC:
                    showPicFeed();
                    showLikeAndCommentCount();
                    break;
                default:
                    break;
            }
            setVisibility(VISIBLE);
        }
    }

    private void bindUserInfo() {
        // The avatar, name and VIP info always come from the current user, not from feedData; only
        // the time comes from the feed.
        binding.avatarView.setData(UserManager.getInstance().getCurrentUser().getHeadUrl(),
                UserManager.getInstance().getCurrentUser().getVipInfo());
        binding.actionText.setText(UserManager.getInstance().getCurrentUser().getName());
        binding.timeText.setText(CommentsUtil.formatTime(feedData.createdTime));
    }

    /**
     * Example at density 2 with a 1920x1080 video: the width is dip2px(200)=400 and the height is
     * 400/1920*1080=225, which is under the 428 cap. A 1080x1920 video gives 320/1080*1920=568,
     * which is then capped to 428.
     */
    private void showVideoFeed() {
        ViewGroup.LayoutParams params = binding.feedImage.getLayoutParams();
        ViewGroup.LayoutParams feedRootParams = binding.feedRoot.getLayoutParams();
        int defaultWidth = DeviceManager.dip2px(getContext(), cardWidth);
        int cardMaxHeight = DeviceManager.dip2px(getContext(), maxHeight);

        // When width equals height the condition fails, so square media keep the narrower portrait
        // width.
        if (feedData.videoUploadInfo.videoWidth > feedData.videoUploadInfo.videoHeight) {
            defaultWidth = DeviceManager.dip2px(getContext(), landscapeWidth);
        }

        int calculateImageHeight = 0;

        // The guard avoids dividing by zero, and the float cast stops integer division from
        // truncating the ratio to 0.
        if (feedData.videoUploadInfo.videoWidth > 0) {
            calculateImageHeight =
                    (int) ((float) defaultWidth / feedData.videoUploadInfo.videoWidth
                            * feedData.videoUploadInfo.videoHeight);
        }

        // A zero height, from a missing width or a zero video height, also falls back to the cap.
        if (calculateImageHeight > cardMaxHeight || calculateImageHeight == 0) {
            calculateImageHeight = cardMaxHeight;
        }

        // 按宽度等比计算高度, 超过上限或无法计算时取上限
        params.width = defaultWidth;
        params.height = calculateImageHeight;
        binding.feedImage.setLayoutParams(params);

        // The root gets the same size as the image, so the card fits the thumbnail exactly.
        feedRootParams.width = defaultWidth;
        feedRootParams.height = calculateImageHeight;
        binding.feedRoot.setLayoutParams(feedRootParams);

        // logoPath is a local file path, so it is given a file URI scheme for the image loader.
        ImageLoader.getInstance().displayImage("file://" + feedData.videoUploadInfo.logoPath, binding.feedImage, feedOptions);
        binding.feedPlay.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(feedData.videoUploadInfo.mask)) {
            binding.feedDesc.setVisibility(VISIBLE);
            SmileyUtil.setText(binding.feedDesc, feedData.videoUploadInfo.mask);
        } else {
            binding.feedDesc.setVisibility(GONE);
        }
    }


    private void showPicFeed() {
        // An empty list logs and returns early, which skips the description and play-icon updates
        // and leaves those views as they were.
        if (feedData.picInfo.photoInfo.size() == 0) {
            LogUtil.d("UploadFollowFeedViewModel", "uploading showPicFeed size:0");
            return;
        } else if (feedData.picInfo.photoInfo.size() == 1) {
            ViewGroup.LayoutParams params = binding.feedImage.getLayoutParams();
            ViewGroup.LayoutParams feedRootParams = binding.feedRoot.getLayoutParams();
            int defaultWidth = DeviceManager.dip2px(getContext(), cardWidth);
            int cardMaxHeight = DeviceManager.dip2px(getContext(), maxHeight);

            // Uses the same sizing rules as showVideoFeed, taken from the first and only photo.
            if (feedData.picInfo.photoInfo.get(0).mediaWidth > feedData.picInfo.photoInfo.get(0).mediaHeight) {
                defaultWidth = DeviceManager.dip2px(getContext(), landscapeWidth);
            }

            int calculateImageHeight = 0;

            if (feedData.picInfo.photoInfo.get(0).mediaWidth > 0) {
                float ratio = (float) defaultWidth / feedData.picInfo.photoInfo.get(0).mediaWidth;
                calculateImageHeight = (int) (ratio * feedData.picInfo.photoInfo.get(0).mediaHeight);
            }

            if (calculateImageHeight > cardMaxHeight || calculateImageHeight == 0) {
                calculateImageHeight = cardMaxHeight;
            }
            // 按宽度等比计算高度, 超过上限或无法计算时取上限
            params.width = defaultWidth;
            params.height = calculateImageHeight;
            binding.feedImage.setLayoutParams(params);

            feedRootParams.width = defaultWidth;
            feedRootParams.height = calculateImageHeight;
            binding.feedRoot.setLayoutParams(feedRootParams);

            // Loads the local photo through BitmapWithoutExifDisplayer into the image view.
            BitmapWithoutExifDisplayer bt = new BitmapWithoutExifDisplayer(feedData.picInfo.photoInfo.get(0).path);
            bt.display(null, new ImageViewAware(binding.feedImage), null);
        } else {
            // For two or more photos the single image is hidden and the root wraps the grid, so
            // the card width follows the grid.
            binding.feedImage.setVisibility(GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.feedRoot.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.feedRoot.setLayoutParams(params);

            binding.picGrid.setVisibility(VISIBLE);
            binding.picGrid.setData(feedData.picInfo.photoInfo);
            // The tapped grid position is passed to openFeed, which stores it as pic_index.
            binding.picGrid.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openFeed(position);
                }
            });
        }

        if (!TextUtils.isEmpty(feedData.picInfo.desc)) {
            binding.feedDesc.setVisibility(VISIBLE);
            SmileyUtil.setText(binding.feedDesc, feedData.picInfo.desc);
        } else {
            binding.feedDesc.setVisibility(GONE);
        }

        // The play icon is hidden for every picture feed that has at least one photo.
        binding.feedPlay.setVisibility(GONE);
    }

    private void showLikeAndCommentCount() {
        // The counts text is a fixed string with zero values and is not read from feedData.
        binding.countsLine.setText("0人赞 · 0条评论");
        binding.containerComment.setVisibility(VISIBLE);
    }

    /**
     * When offline, only a toast is shown; when online, the user's own page opens only if the host
     * context is LiveMainActivity, and otherwise nothing happens.
     */
    public void initOptions() {
        if (!ChannelManager.getInstance().isOnline()) {
            UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.av.R.string.network_failed2), false, 0);
            return;
        }
        if (getContext() instanceof LiveMainActivity) {
            BaseUserCenterActivity.show(getContext(), UserManager.getInstance().getCurrentUser().getUin());
        }
    }

    /**
     * The dialog reports the chosen action back through onDelete, onBlock or onReport on this
     * object.
     */
    public void showMoreDialog() {
        FollowFeedMoreDialog dialog = new FollowFeedMoreDialog(getContext());
        dialog.setOnOprateListener(this);
        dialog.showMenu(true);
    }

    public void onContentClick() {
        // Passes -1 as the position: picture feeds store it as pic_index, and video feeds ignore
        // it.
        openFeed(-1);
    }

    private void openFeed(int pos) {
        if (!ChannelManager.getInstance().isOnline()) {
            UIUtil.showToast(AppRuntime.getContext().getString(R.string.not_enter_room_no_connected), false, 0);
            return;
        }
        // Video: the base bundle is built from the current user and videoUploadInfo, and then the
        // stored upload info is looked up by md5.
        if (feedData.feedType == UploadFollowFeedData.FeedType.VIDEO) {
            Bundle data = new Bundle();
            data.putInt("feedType", 2);
            data.putLong("uin", UserManager.getInstance().getCurrentUser().getUin());
            data.putString("name", UserManager.getInstance().getCurrentUser().getName());
            data.putString("md5", feedData.videoUploadInfo.md5);
            data.putString("vid", feedData.videoUploadInfo.videoVid);
            data.putString("head_url", UserManager.getInstance().getCurrentUser().getHeadUrl());
            data.putString("cover_url", "file://" + feedData.videoUploadInfo.logoPath);
            data.putString("imageUri", "file://" + feedData.videoUploadInfo.logoPath);
            VideoFeedsUploader.UploadInfo uploadInfo = ShortVideoDataManager.getInstance().
                    getUploadInfo(feedData.videoUploadInfo.md5);
            // When no upload info exists only a toast appears; when it exists but has no video
            // path, the case is only logged and nothing opens.
            if (uploadInfo != null) {
                if (TextUtils.isEmpty(uploadInfo.videoPath)) {
                    LogUtil.i("StoryViewModel", "video path is empty!");
                } else {
                    data.putLong("anchorUin", uploadInfo.anchorUin);
                    data.putLong("videoStartTime", uploadInfo.videoStartTime);
                    data.putLong("videoPlayTime", uploadInfo.videoPlayTime);
                    data.putLong("videoWidth", uploadInfo.videoWidth);
                    data.putLong("videoHeight", uploadInfo.videoHeight);
                    // The video size is put twice, once as longs and once as ints cast from them.
                    data.putInt("imageWidth", (int) uploadInfo.videoWidth);
                    data.putInt("imageHeight", (int) uploadInfo.videoHeight);
                    data.putLong("videoCreatedSeq", uploadInfo.videoCreatedSeq);
                    data.putString("videoPath", uploadInfo.videoPath);
                    // Only non-empty local doodle paths are added, with a file prefix; paths
                    // starting with http are left out of the bundle.
                    if (!TextUtils.isEmpty(uploadInfo.doodlePicPath) && !uploadInfo.doodlePicPath.startsWith("http")) {
                        data.putString("doodlePicPath", "file://" + uploadInfo.doodlePicPath);
                    }
                    // Adds transition info tied to feedImage under the "follow" tag before
                    // dispatching the page URI.
                    Bundle bundle = AnimationUtils.addTransitionInfo(data,
                            binding.feedImage, "follow");
                    AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/local_shortvideo"), bundle);
                }
            } else {
                UIUtil.showToast("合成中...", false, 3);
            }
        } else if (feedData.feedType == UploadFollowFeedData.FeedType.PIC) {
            // Picture: every LocalMediaInfo is converted to an ImageData that keeps the path and
            // size.
            Bundle data = new Bundle();
            data.putInt("feedType", 4);
            data.putInt("pic_index", pos);
            List<ImageData> photoInfos = new ArrayList<>();
            for (LocalMediaInfo info : feedData.picInfo.photoInfo) {
                photoInfos.add(new ImageData(info.path, info.mediaWidth, info.mediaHeight));
            }
            // The cast relies on the list being an ArrayList, which implements Serializable.
            data.putSerializable("photo_infos", (Serializable) photoInfos);
            Bundle bundle = AnimationUtils.addTransitionInfo(data, binding.feedImage, "follow");
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/local_shortvideo"), bundle);
        }
    }

    /**
     * When offline a toast is shown and nothing is retried; when the feed has no data manager,
     * nothing happens.
     */
    public void retryUpload() {
        if (!ChannelManager.getInstance().isOnline()) {
            UIUtil.showToast(AppRuntime.getContext().getString(com.tencent.av.R.string.network_failed2), false, 0);
            return;
        }
        if (feedData.getFeedDataMgr() != null) {
            feedData.getFeedDataMgr().retryUpload2(feedData);
        }
    }

    @Override
    public void onDelete() {
        // Called from the more-options dialog; nothing is deleted when the feed has no data
        // manager.
        if (feedData.getFeedDataMgr() != null) {
            feedData.getFeedDataMgr().deleteFailedUpload(feedData);
        }
    }

    @Override
    public void onBlock() {
    }

    @Override
    public void onReport() {
    }
}
