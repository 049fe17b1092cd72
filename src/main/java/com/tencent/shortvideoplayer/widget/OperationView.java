package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.logic.IHostModuleProxy;
import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;
import com.tencent.videoplayer.R;
import com.tencent.videoplayer.databinding.LayoutVideoOperatorBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * The operation layer over a story page (video_player_pager's operation_view): the bottom bar of
 * layout_video_operator bound to a {@link PlayOperationViewModel}, whose actions it carries out for
 * the page's feed: comment opens the page's input, share and follow go to the host module, close
 * goes to the player's close listener with the feed's type (4 = picture).
 */
public class OperationView extends FrameLayout implements PlayOperationViewModel.Actions {
    private static final String TAG = "OperationView";

    private final LayoutVideoOperatorBinding binding;
    private final PlayOperationViewModel viewModel;
    private VideoData videoData;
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
        viewModel.setNickName(!TextUtils.isEmpty(data.anchorName) ? data.anchorName : data.recorderName);
        viewModel.setSubtitle(data.title);
    }

    /** Pictures show the bar's black icon set (play mode 1), videos the white one (0). */
    public void setPictureMode(boolean pictureMode) {
        this.pictureMode = pictureMode;
        viewModel.setPlayMode(pictureMode ? 1 : 0);
    }

    public boolean isPictureMode() {
        return pictureMode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setOnCommentClickListener(OnClickListener listener) {
        commentClickListener = listener;
    }

    public void setOnCloseListener(StuffContainerView.OnCloseListener listener) {
        closeListener = listener;
    }

    /** Back to the page's first look: info unfolded, nothing scrolled. */
    public void reset() {
        viewModel.scrollOffset = 0;
        viewModel.setVideoInfoCollapsed(false);
        viewModel.updateBottomOffset(0, pictureMode);
    }

    public void release() {
        commentClickListener = null;
        closeListener = null;
    }

    private IHostModuleProxy host() {
        return RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getHostModuleProxy();
    }

    @Override
    public void onComment(View v, long picId) {
        if (commentClickListener != null) {
            commentClickListener.onClick(v);
        }
    }

    @Override
    public void onShare(View v) {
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
        params.put("play_operatro_view_model", viewModel);
        host().shareShortVideo(params);
    }

    @Override
    public void onMore(View v) {
        LogUtil.i(TAG, "more clicked");
    }

    @Override
    public void onFollow(View v) {
        if (videoData != null && host() != null) {
            host().subscribe(videoData.anchorUid);
        }
    }

    @Override
    public void onOpenRoom(View v, boolean detail) {
        LogUtil.i(TAG, "open room clicked, detail=" + detail);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
    }

    @Override
    public void onClose(View v) {
        if (closeListener != null) {
            closeListener.onClose(videoData != null ? videoData.type : 0);
        }
    }
}
