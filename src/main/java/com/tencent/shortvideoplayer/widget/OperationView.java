/*
 * Carries out the bottom bar's actions for the feed bound to one story page. The view model calls
 * these actions when its buttons are tapped. The view inflates the operator layout into itself and
 * builds its view model with itself as the Actions, and that constructor binds the model. bindData
 * must come before the actions do anything: until a feed is bound, every action that reads the
 * feed returns early. Share, follow and open room reach the host module proxy, which is looked up
 * on each call and may be null. More and delete go through the sliding dialog extension. A double
 * tap sends a like request and, on reply, updates the feed, the bar and any listeners of
 * LikeEvent.
 */
package com.tencent.shortvideoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;
import com.tencent.misc.widget.BaseViewInterface;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.shortvideoplayer.data.Protocol.Like;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.logic.DeleteFeedEvent;
import com.tencent.shortvideoplayer.logic.IHostModuleProxy;
import com.tencent.shortvideoplayer.viewmodel.LikeEvent;
import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;
import com.tencent.videoplayer.R;
import com.tencent.videoplayer.databinding.LayoutVideoOperatorBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * The operation layer over a story page (video_player_pager's operation_view): the bottom bar of
 * layout_video_operator bound to a {@link PlayOperationViewModel}, whose actions it carries out for
 * the page's feed: comment opens the page's input, share, follow and open room go to the host
 * module, more opens the feed's sheet, a double tap likes the feed, close goes to the player's close
 * listener with the feed's type (4 = picture).
 */
public class OperationView extends FrameLayout implements PlayOperationViewModel.Actions {
    private static final String TAG = "OperationView";

    private final LayoutVideoOperatorBinding binding;
    private final PlayOperationViewModel viewModel;
    /**
     * Null until bindData runs. The actions check it before they read it.
     */
    private VideoData videoData;
    /**
     * Kept so that reset can pass the page's style to updateBottomOffset.
     */
    private boolean pictureMode;
    private boolean autoPlay = true;
    private OnClickListener commentClickListener;
    private StuffContainerView.OnCloseListener closeListener;

    public OperationView(Context context) {
        this(context, null);
    }

    public OperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_operator, this, true);
        viewModel = new PlayOperationViewModel(context, binding, this);
    }

    public PlayOperationViewModel getPlayOperationViewModel() {
        return viewModel;
    }

    public void bindData(VideoData data) {
        videoData = data;
        // When the anchor name is empty, the recorder's name is shown instead.
        viewModel.setNickName(!TextUtils.isEmpty(data.anchorName) ? data.anchorName : data.recorderName);
        viewModel.setSubtitle(data.title);
        // data must not be null, because this line and the two above read its fields.
        showLike();
    }

    /** The count beside 赞, and the liked icon once the viewer likes the feed. */
    private void showLike() {
        // A count of 0 shows no number at all, not "0".
        binding.likeCountText.setText(videoData.likeNum > 0 ? String.valueOf(videoData.likeNum) : "");
        binding.likeIcon.setImageResource(videoData.isLike ? R.drawable.icon_feed_like_green : R.drawable.icon_feed_like);
    }

    /** Pictures show the bar's black icon set (play mode 1), videos the white one (0). */
    public void setPictureMode(boolean pictureMode) {
        this.pictureMode = pictureMode;
        viewModel.setPlayMode(pictureMode ? 1 : 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnCommentClickListener(OnClickListener listener) {
        commentClickListener = listener;
    }

    public void setOnCloseListener(StuffContainerView.OnCloseListener listener) {
        closeListener = listener;
    }

    /** Back to the page's first look: info unfolded, nothing scrolled. */
    public void reset() {
        // Cleared before the fold is undone, so the next scroll is measured from the top again, as
        // onCommentsScrolled adds dy to this offset.
        viewModel.scrollOffset = 0;
        viewModel.setVideoInfoCollapsed(false);
        viewModel.updateBottomOffset(0, pictureMode);
    }

    public void release() {
        // Only the listeners are dropped. The bound feed stays.
        commentClickListener = null;
        closeListener = null;
    }

    private IHostModuleProxy host() {
        return RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy();
    }

    @Override
    public void onComment(View v, long commentTotal) {
        if (commentClickListener != null) {
            commentClickListener.onClick(v);
        }
    }

    @Override
    public void onShare(View v) {
        // onShareClick has already set the flag before calling this. Clearing it here keeps it
        // from staying on when no share sheet opens.
        if (videoData == null || host() == null) {
            viewModel.isShareDialogShowing = false;
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", videoData.feedId);
        params.put("record_title", videoData.title);
        params.put("feed_type", videoData.type);
        params.put("anchor_nick_name", videoData.anchorName);
        params.put("recorder_nick_name", videoData.recorderName);
        params.put("anchor_uin", videoData.anchorUin);
        params.put("record_uin", videoData.recorderUin);
        params.put("anchor_head_img_url", videoData.avatarUrl);
        // The view model itself goes along with the feed's fields so the share side can reach it.
        params.put("play_operatro_view_model", viewModel);
        host().shareShortVideo(params);
    }

    /**
     * The feed's own publisher gets the feed menu (save to the album, delete), others the report
     * menu; both are the "short_video_sliding_dialog" extension's sheets. A confirmed delete posts
     * DeleteFeedEvent, so the player drops the page.
     */
    @Override
    public void onMore(View v) {
        if (videoData == null) {
            return;
        }
        final ExtensionData data = new ExtensionData();
        // The owner check needs a non-zero uid. A feed with no recorder uid (0) gets the report
        // menu even if the account uin is 0.
        if (videoData.recorderUid != 0 && videoData.recorderUid == AppRuntime.getAccountInfo().getUin()) {
            data.put("cmd", 6);
            data.put("feed_type", videoData.type);
            data.put("item_click", new BaseViewInterface.ItemClick() {
                @Override
                public void onItemClick(int i) {
                    // Item 0 saves to the album, and any other index deletes the feed.
                    if (i == 0) {
                        saveToAlbum();
                    } else {
                        deleteFeed();
                    }
                }
            });
        } else {
            data.put("cmd", 1);
            data.put("type", 1);
            data.put("feedId", videoData.feedId);
            // The cast selects put's Object overload for this key.
            data.put("source_key", (Object) videoData.feedId);
            data.put("anchorId", videoData.anchorUid);
        }
        ExtensionCenter.dispatch("short_video_sliding_dialog", data);
    }

    private void saveToAlbum() {
        // The progress dialog needs an Activity's fragment manager, so from any other context
        // nothing happens.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        FeedDownloadProgressDialog dialog = new FeedDownloadProgressDialog();
        Bundle args = new Bundle();
        // A feed counts as a picture only when its type is 4 and it has at least one image. A type
        // 4 feed with no images downloads videoUrl as a video.
        boolean picture = videoData.type == 4 && !videoData.images.isEmpty();
        args.putInt("type", picture ? 1 : 0);
        args.putInt("feed_type", videoData.type);
        args.putString("url", picture ? videoData.images.get(0).imageUrl : videoData.videoUrl);
        dialog.setArguments(args);
        dialog.show(((Activity) getContext()).getFragmentManager(), "feed_download");
    }

    private void deleteFeed() {
        ExtensionData data = new ExtensionData();
        data.put("cmd", 7);
        data.put("feed_id", videoData.feedId);
        data.put("feed_type", videoData.type);
        data.put("feed_record_uin", videoData.recorderUin);
        data.put("feed_anchor_uin", videoData.anchorUin);
        data.put("feed_create_time", videoData.createTime);
        data.put("on_delete_feed_listener", new PlayOperationViewModel.OnDeleteFeedListener() {
            @Override
            public void onDeleteFeed(boolean success, String feedId) {
                // On success, the string the extension hands back is posted as the deleted feed's
                // id. A failure posts nothing.
                if (success) {
                    DeleteFeedEvent event = new DeleteFeedEvent();
                    event.feedId = feedId;
                    EventCenter.post(event);
                }
            }
        });
        ExtensionCenter.dispatch("short_video_sliding_dialog", data);
    }

    @Override
    public void onFollow(View v) {
        if (videoData != null && host() != null) {
            host().subscribe(videoData.anchorUid);
        }
    }

    /** The feed's jump link leads to the anchor's room. */
    @Override
    public void onOpenRoom(View v, boolean detail) {
        if (videoData != null && !TextUtils.isEmpty(videoData.jumpUrl) && host() != null) {
            host().openUri(videoData.jumpUrl);
        }
    }

    /** A double tap likes the feed (cmd 24640/1); guests go to the login page first. */
    @Override
    public void onDoubleTap(MotionEvent e) {
        if (videoData == null) {
            return;
        }
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        // The feed and its id are captured now so that the reply updates the feed the tap was on.
        final VideoData data = videoData;
        final String feedId = videoData.feedId;
        Like.FeedsLikeReq req = new Like.FeedsLikeReq();
        req.id.set(ByteStringMicro.copyFromUtf8(feedId));
        new CsTask().setCmd(24640).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
                LogUtil.i(TAG, "like onRecv feedId: " + feedId);
                // A reply counts only the first like. For example, likeNum 5 and not liked becomes
                // 6 and liked, and a later reply leaves it at 6.
                if (!data.isLike) {
                    data.isLike = true;
                    data.likeNum++;
                }
                showLike();
                // The new count goes out with the event so other views can show it.
                LikeEvent event = new LikeEvent(feedId);
                event.count = data.likeNum;
                EventCenter.post(event);
            }
        }).sendMessage(req);
    }

    @Override
    public void onClose(View v) {
        if (closeListener != null) {
            // With no bound feed, the close listener is given type 0.
            closeListener.onClose(videoData != null ? videoData.type : 0);
        }
    }
}
