package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.shortvideoplayer.logic.ShortVideoController;

/**
 * The story player's container (qqstory_play_video_activity's video_player): the page pager the
 * feeds are shown in, the controller that plays them, and the close callback its pages call.
 * (So far the pager, controller, close listener and status bar inset; the data and player set-up
 * StoryPlayVideoActivity calls come with the rest of the story player cluster.)
 */
public class StuffContainerView extends FrameLayout {

    /** Told when a page asks the player to close; type says how (the close report's kind). */
    public interface OnCloseListener {
        void onClose(int type);
    }

    public CustomViewPager viewPager;
    public ShortVideoController playController = new ShortVideoController();
    private OnCloseListener onCloseListener;

    public StuffContainerView(Context context) {
        this(context, null);
    }

    public StuffContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CustomViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    /** On a notched screen the pages start below the status bar. */
    public void setStatusBarHeight(int height) {
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }
}
