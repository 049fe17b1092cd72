package com.tencent.shortvideoplayer.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.videoplayer.BR;
import com.tencent.videoplayer.R;
import com.tencent.videoplayer.databinding.LayoutVideoOperatorBinding;
import com.tencent.videoplayer.databinding.StoryHeadBlockBinding;

/**
 * The view model of the story player's operation layer: the head block (nick, subtitle, close,
 * follow) and the bottom bar (like, comment, share, more, open room). The bar's actions that
 * leave this layer go to the {@link Actions} its operation view hands in.
 */
public class PlayOperationViewModel extends BaseObservable {

    /** What the bar's buttons do outside this layer (the operation view implements it). */
    public interface Actions {
        void onComment(View v, long commentTotal);
        void onShare(View v);
        void onMore(View v);
        void onFollow(View v);
        void onOpenRoom(View v, boolean detail);
        void onDoubleTap(MotionEvent e);
        void onClose(View v);
    }

    /** Told when the feed was deleted from the more sheet (success, message). */
    public interface OnDeleteFeedListener {
        void onDeleteFeed(boolean success, String msg);
    }

    public LayoutVideoOperatorBinding operationBinding;
    public StoryHeadBlockBinding headBlockBinding;
    public boolean isShareDialogShowing;
    public int currentIndex;
    public int scrollOffset;

    private final Context context;
    private final Actions actions;
    private String nickName;
    private String subtitle;
    private int playMode;
    private boolean videoInfoCollapsed;
    private boolean videoInfoHidden;
    private long commentTotal;

    public PlayOperationViewModel(Context context, LayoutVideoOperatorBinding operationBinding, Actions actions) {
        this.context = context;
        this.operationBinding = operationBinding;
        this.actions = actions;
        if (operationBinding != null) {
            operationBinding.setViewModel(this);
        }
    }

    public void setHeadBlockBinding(StoryHeadBlockBinding binding) {
        headBlockBinding = binding;
        if (binding != null) {
            binding.setViewModel(this);
        }
    }

    @Bindable
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        notifyPropertyChanged(BR.nickName);
    }

    @Bindable
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(BR.subtitle);
    }

    @Bindable
    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        notifyPropertyChanged(BR.playMode);
    }

    @Bindable
    public boolean isVideoInfoCollapsed() {
        return videoInfoCollapsed;
    }

    public void setVideoInfoCollapsed(boolean collapsed) {
        videoInfoCollapsed = collapsed;
        notifyPropertyChanged(BR.videoInfoCollapsed);
    }

    @Bindable
    public boolean isVideoInfoHidden() {
        return videoInfoHidden;
    }

    public void setVideoInfoHidden(boolean hidden) {
        videoInfoHidden = hidden;
        notifyPropertyChanged(BR.videoInfoHidden);
    }

    public void setCommentCount(long count) {
        if (operationBinding != null) {
            operationBinding.commentCountText.setText(count > 0 ? String.valueOf(count) : "");
        }
    }

    /** The comment list under the head scrolled by dy: the head's info folds once it is off the top. */
    public void onCommentsScrolled(int dy) {
        scrollOffset += dy;
        boolean collapsed = scrollOffset > 0;
        if (collapsed != videoInfoCollapsed) {
            setVideoInfoCollapsed(collapsed);
        }
    }

    public void applyCommentTotal(long commentTotal) {
        this.commentTotal = commentTotal;
    }

    /** Full screen page: white icons over the picture. */
    public void showFullScreenStyle() {
        applyStyle(true);
    }

    /** Normal page: black icons on the light background. */
    public void showNormalStyle() {
        applyStyle(false);
    }

    private void applyStyle(boolean fullScreen) {
        int white = fullScreen ? View.VISIBLE : View.GONE;
        int black = fullScreen ? View.GONE : View.VISIBLE;
        if (headBlockBinding != null) {
            headBlockBinding.closeIconWhite.setVisibility(white);
            headBlockBinding.closeIconBlack.setVisibility(black);
            // The close's word: dark on the light close, light on the dark one.
            ((TextView) headBlockBinding.closeButton.findViewById(R.id.close_word)).setTextColor(fullScreen ? 0xFF333333 : Color.WHITE);
            // The normal page's head block stands on a light band (its words and black icons are meant for one).
            headBlockBinding.topBar.setBackgroundColor(fullScreen ? Color.TRANSPARENT : Color.WHITE);
            // Its words light over the picture (as the white icons), dark on a light band: the normal page's, or the
            // block under the head turned white once the picture has loaded.
            Drawable band = ((View) headBlockBinding.topBar.getParent()).getBackground();
            boolean light = fullScreen && !(band instanceof ColorDrawable && ((ColorDrawable) band).getColor() == Color.WHITE);
            for (TextView words : new TextView[]{headBlockBinding.nickName, headBlockBinding.subtitle, headBlockBinding.followButton}) {
                words.setTextColor(light ? Color.WHITE : 0x8A000000);
            }
        }
        if (operationBinding != null) {
            operationBinding.likeIcon.setVisibility(white);
            operationBinding.likeIconBlack.setVisibility(black);
            operationBinding.commentIcon.setVisibility(white);
            operationBinding.commentIconBlack.setVisibility(black);
            operationBinding.shareIcon.setVisibility(white);
            operationBinding.shareIconBlack.setVisibility(black);
            operationBinding.moreIcon.setVisibility(white);
            operationBinding.moreIconBlack.setVisibility(black);
        }
    }

    /** Moves the bottom bar up by offset px (over a full screen page it stays on the picture). */
    public void updateBottomOffset(float offset, boolean fullScreen) {
        if (operationBinding != null) {
            operationBinding.getRoot().setTranslationY(fullScreen ? 0 : -offset);
        }
    }

    public void onDoubleTap(MotionEvent e) {
        if (actions != null) {
            actions.onDoubleTap(e);
        }
    }

    public void onHeadInfoMaskClick(View v) {
        setVideoInfoCollapsed(!videoInfoCollapsed);
    }

    public void onSubtitleClick(View v) {
        setVideoInfoCollapsed(!videoInfoCollapsed);
    }

    public void onFollowClick(View v) {
        if (actions != null) {
            actions.onFollow(v);
        }
    }

    public void onCloseClick(View v) {
        if (actions != null) {
            actions.onClose(v);
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void onMoreClick(View v) {
        if (actions != null) {
            actions.onMore(v);
        }
    }

    public void onCommentClick(View v) {
        if (actions != null) {
            actions.onComment(v, commentTotal);
        }
    }

    public void onOpenRoomClick(View v) {
        if (actions != null) {
            actions.onOpenRoom(v, false);
        }
    }

    public void onOpenRoomDetailClick(View v) {
        if (actions != null) {
            actions.onOpenRoom(v, true);
        }
    }

    public void onShareClick(View v) {
        if (actions != null) {
            isShareDialogShowing = true;
            actions.onShare(v);
        }
    }
}
