/*
 * Hosts a full-screen, swipeable player for short videos and pictures that the user can dismiss by
 * dragging. onCreate binds the views and reads the intent extras for play mode, cover image, media
 * source and comment scrolling. It then hands those extras to the StuffContainerView, which owns
 * the pager, the page indicator and the play controller. The DragFrameLayout callbacks check the
 * current pager page to decide whether a drag may dismiss, fade the background as the drag grows,
 * and then either snap back or close. Closing either finishes at once or shrinks the view toward
 * its origin rectangle before finishing, and the lifecycle methods pause, resume, release and
 * forward results to the current page.
 */
package com.tencent.shortvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.danikula.videocache.NowHttpProxyCacheServer;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.event.OpenLivingRoomEvent;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.StatisticsUtil;
import com.tencent.now.app.shortvideo.ShortVideoPlayEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;
import com.tencent.shortvideoplayer.event.OnBackPressEvent;
import com.tencent.shortvideoplayer.logic.DeleteFeedEvent;
import com.tencent.shortvideoplayer.logic.DialogDismissEvent;
import com.tencent.shortvideoplayer.utils.FitXImageView;
import com.tencent.shortvideoplayer.utils.FitXImageViewAware;
import com.tencent.shortvideoplayer.utils.MediaUtils;
import com.tencent.shortvideoplayer.utils.StoryRelayoutUtil;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter;
import com.tencent.shortvideoplayer.widget.CustomViewPager;
import com.tencent.shortvideoplayer.widget.DragFrameLayout;
import com.tencent.shortvideoplayer.widget.StuffContainerView;
import com.tencent.videoplayer.R;
import com.tencent.videoplayer.databinding.QqstoryPlayVideoActivityBinding;

public class StoryPlayVideoActivity extends QQStoryBaseActivity implements DragFrameLayout.OnDraggingListener {
    public static final String TAG = "StoryPlayVideoActivity";
    /**
     * Extras bundle read once in onCreate; applyPlayMode, initVideoData, loadCover and the
     * player's init calls all read from it.
     */
    private Bundle extras;
    protected DragFrameLayout dragFrameLayout;
    public StuffContainerView mStoryVideoPlayer;
    protected RelativeLayout draggableView;
    protected View backgroundView;
    protected View overlayView;
    /**
     * These four fields are copied from the base class's viewRect in initViews as left, top, width
     * and height, and closeWithAnimation shrinks back to this rectangle.
     */
    protected int originLeft;
    protected int originTop;
    protected int originWidth;
    protected int originHeight;
    protected CustomViewPager videoViewPager;
    protected AudioManager audioManager;
    protected FitXImageView coverImage;
    QqstoryPlayVideoActivityBinding binding;
    /**
     * Kept so onDestroy can cancel a cover load that is still pending for this view.
     */
    FitXImageViewAware coverAware;
    /**
     * Lets onResume tell the resume that follows onCreate apart from later returns to the
     * foreground.
     */
    private boolean firstResume = true;
    private String coverUrl;
    /**
     * The cover is cached in memory and decoded as RGB_565, which uses two bytes per pixel instead
     * of four. An empty or null URI shows the default room background.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
        .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.room_default_bkg_2)
        .build();
    private int feedType = -1;
    /**
     * Local event subscriber; the handlers added in onCreate stay live until onDestroy calls
     * removeAll.
     */
    private Eventor eventBus = new Eventor();
    /**
     * Set true in onResume and false in onPause; the audio focus listener reads it so focus is
     * only re-requested while in the foreground.
     */
    private boolean isResumed;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared playback statistics flags and start times before any player is
        // created, so this session's timing starts from this point.
        StatisticsUtil.playStatsActive = true;
        StatisticsUtil.reportPending = true;
        StatisticsUtil.statsEnabled = true;
        StatisticsUtil.reportReset = true;
        extras = (super.getIntent().getExtras());
        StatisticsUtil.activityStartTime = StatisticsUtil.playStartTime = System.currentTimeMillis();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getIntent().putExtra("fling_action_key", 0);
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Makes the window background fully transparent, so whatever lies behind shows through
        // wherever the dragged or shrinking content no longer covers the screen.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        binding = DataBindingUtil.setContentView(this, R.layout.qqstory_play_video_activity);
        mStoryVideoPlayer = binding.stuffContainer;
        // Must follow the assignment of mStoryVideoPlayer above, because it sets the play mode on
        // that view.
        applyPlayMode(extras);
        videoViewPager = mStoryVideoPlayer.viewPager;
        overlayView = binding.maskView;
        // Order matters here. initViews assigns coverImage and dragFrameLayout, initVideoData
        // needs coverImage and sets coverUrl, and loadCover reads coverUrl, so these three calls
        // cannot be swapped.
        int screenWidth = initViews();
        initVideoData();
        loadCover(extras);
        // Replaces the threshold initViews set to originWidth with the returned interval, which is
        // half the width for landscape origins.
        dragFrameLayout.dragThreshold = screenWidth;
        mStoryVideoPlayer.initData(extras);
        mStoryVideoPlayer.initPlayer(extras);
        setupCloseListener();
        // Obtains the shared proxy cache server before the player starts loading media.
        NowHttpProxyCacheServer.getInstance(AppRuntime.getContext());
        eventBus.addOnEvent(new OnEvent<DeleteFeedEvent>() {
            @Override
            public void onRecv(DeleteFeedEvent eventt) {
                VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter)videoViewPager.getAdapter();
                // With one page or fewer left, deleting it would leave nothing to show, so the
                // screen closes instead of removing the page.
                if (adapter.getCount() <= 1) {
                    // 如果只有一个视频，直接退出activity
                    finish();
                }
                else {
                    adapter.removeVideo(eventt.feedId);
                    adapter.notifyDataSetChanged();
                    // Shrinks the indicator by one to match the removed page.
                    final int newPageCount = mStoryVideoPlayer.indicator.getCount() - 1;
                    mStoryVideoPlayer.indicator.setCount(newPageCount);
                    // 当前索引超出列表范围时直接退出activity
                    if (mStoryVideoPlayer.feedData.feeds.size() <= mStoryVideoPlayer.playController.currentIndex) {
                        finish();
                    }
                    else {
                        mStoryVideoPlayer.playController.playAt(mStoryVideoPlayer.playController.currentIndex);
                    }
                }
            }
        });

        eventBus.addOnEvent(new OnEvent<OpenLivingRoomEvent>() {

            @Override
            public void onRecv(OpenLivingRoomEvent eventt) {
                // Opening a live room closes this player.
                finish();
            }
        });

        EventCenter.post(new ShortVideoPlayEvent());

    }

    private void setupCloseListener() {
        mStoryVideoPlayer.setOnCloseListener(new StuffContainerView.OnCloseListener() {
            @Override
            public void onClose(int type) {
                // Falls back to feedId "0" and anchor 0 when there is no current item, so the
                // report is still sent.
                String feedId = "0";
                long anchor = 0;
                if (mStoryVideoPlayer.getCurrentVideoData() != null) {
                    feedId = mStoryVideoPlayer.getCurrentVideoData().feedId;
                }
                if (mStoryVideoPlayer.getCurrentVideoData() != null) {
                    anchor = mStoryVideoPlayer.getCurrentVideoData().anchorUid;
                }
                // Type 4 is reported under the picture module; every other type is reported under
                // short_video.
                if (type == 4) {
                    new ReportTask().setModule("picture").setAction("view_click").put("obj1", 6)
                        .put("obj2", MediaUtils.mediaFrom).put("res2", feedId).put("anchor", anchor).send();
                }
                else {
                    new ReportTask().setModule("short_video").setAction("view_click").put("obj1", 6)
                        .put("obj2", MediaUtils.mediaFrom).put("res2", feedId).put("anchor", anchor).send();
                }

                LogUtil.i("Native_ShortVideo_Report", "onClickClose report module=short_video, action=view_click, obj1=6, res2=%s, anchor=%d", feedId, anchor);
                // Hides the comment input on the current page, video or picture, before the close
                // animation starts.
                VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter)videoViewPager.getAdapter();
                if (adapter.getView(videoViewPager.getCurrentItem()) instanceof ShortVideoCommentsView) {
                    ((ShortVideoCommentsView)adapter.getView(videoViewPager.getCurrentItem())).commentsController.hideInput();
                }
                else if (adapter.getView(videoViewPager.getCurrentItem()) instanceof PicCommentsView) {
                    ((PicCommentsView)adapter.getView(videoViewPager.getCurrentItem())).commentsLogic.hideInput();
                }
                closeWithAnimation();
            }
        });
    }

    private void initVideoData() {
        // This value is logged and then replaced further down by the "_from"-based source whenever
        // an intent is present.
        mStoryVideoPlayer.setVideoSource(extras.getInt("videosource", -1));
        LogUtil.i(TAG, "media videosource is: " + extras.getInt("videosource", -1));
        coverImage.setVisibility(View.VISIBLE);
        // A non-empty "imageUri" takes priority over "cover_url"; if both are empty, coverUrl
        // stays null and the default background is shown.
        if (!TextUtils.isEmpty(extras.getString("imageUri"))) {
            coverUrl = extras.getString("imageUri");
        }
        else if (!TextUtils.isEmpty(extras.getString("cover_url"))) {
            coverUrl = extras.getString("cover_url");
        }
        if (coverUrl != null) {
            // Swaps the first occurrence of "https" in the URL for "http".
            coverUrl = coverUrl.replaceFirst("https", "http");
        }
        else {
            coverImage.setImageResource(R.drawable.room_default_bkg_2);
        }
        if (getIntent() != null) {
            int systemMsgType = getIntent().getIntExtra("system_msg_type", 0);
            boolean scrollToComment = getIntent().getBooleanExtra("scroll_to_comment", false);

            // Prefers the "_from" extra and falls back to "videosource"; it stays -1 when neither
            // is set. The value is stored statically so report calls elsewhere can read it.
            MediaUtils.mediaFrom = getIntent().getIntExtra("_from", -1);
            if (MediaUtils.mediaFrom == -1) {
                MediaUtils.mediaFrom = getIntent().getIntExtra("videosource", -1);
            }
            mStoryVideoPlayer.setVideoSource(MediaUtils.mediaFrom);
            LogUtil.i(TAG, "media from is: " + MediaUtils.mediaFrom);
            feedType = getIntent().getIntExtra("feedType", -1);
            // System message type 2 or the scroll_to_comment flag asks to open on the comments.
            // The one-second delay gives the pager time to create the current page before it is
            // looked up.
            if (systemMsgType == 2 || scrollToComment) {
                ThreadCenter.postDelayedUITask(new Runnable() {
                    @Override
                    public void run() {
                        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter)videoViewPager.getAdapter();
                        if (adapter.getView(videoViewPager.getCurrentItem()) instanceof ShortVideoCommentsView) {
                            ((ShortVideoCommentsView)adapter.getView(videoViewPager.getCurrentItem())).scrollToComments();
                        }
                        else if (adapter.getView(videoViewPager.getCurrentItem()) instanceof PicCommentsView) {
                            ((PicCommentsView)adapter.getView(videoViewPager.getCurrentItem())).refreshInputBar();
                        }

                    }
                }, 1000);
            }
        }
    }

    private int initViews() {

        dragFrameLayout = binding.dragLayout;
        backgroundView = binding.statusBarView;
        coverImage = binding.coverImage;
        draggableView = binding.rootLayout;
        dragFrameLayout.setDraggableView(draggableView);
        dragFrameLayout.setOnDraggingListener(this);

        // viewRect comes from the base class and holds the origin rectangle as left, top, width,
        // height; without it, all four origin values stay 0.
        if (viewRect != null) {
            originLeft = viewRect[0];
            originTop = viewRect[1];
            originWidth = viewRect[2];
            originHeight = viewRect[3];
        }

        int interval = originWidth;
        dragFrameLayout.dragThreshold = originWidth;

        // Landscape origins halve the threshold; for example, a 400x300 origin yields 200, while a
        // 300x400 origin yields 300.
        if (originWidth > originHeight) {
            interval = originWidth / 2;
        }

        return interval;
    }

    /**
     * Public entry for closing from outside. It sends the same view_click report as the close
     * listener, hides the current page's input and runs the close animation.
     */
    public void closeActivity(int viewType) {
        String feedId = "0";
        long anchorId = 0;
        if (mStoryVideoPlayer.getCurrentVideoData() != null) {
            feedId = mStoryVideoPlayer.getCurrentVideoData().feedId;
        }
        if (mStoryVideoPlayer.getCurrentVideoData() != null) {
            anchorId = mStoryVideoPlayer.getCurrentVideoData().anchorUid;
        }
        if (viewType == 4) {
            new ReportTask().setModule("picture").setAction("view_click").put("obj1", 6)
                .put("obj2", MediaUtils.mediaFrom).put("res2", feedId).put("anchor", anchorId).send();
        }
        else {
            new ReportTask().setModule("short_video").setAction("view_click").put("obj1", 6)
                .put("obj2", MediaUtils.mediaFrom).put("res2", feedId).put("anchor", anchorId).send();
        }

        LogUtil.i("Native_ShortVideo_Report", "onClickClose report module=short_video, action=view_click, obj1=6, res2=%s, anchor=%d", feedId, anchorId);
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter)videoViewPager.getAdapter();
        if (adapter.getView(videoViewPager.getCurrentItem()) instanceof ShortVideoCommentsView) {
            ((ShortVideoCommentsView)adapter.getView(videoViewPager.getCurrentItem())).commentsController.hideInput();
        }
        else if (adapter.getView(videoViewPager.getCurrentItem()) instanceof PicCommentsView) {
            ((PicCommentsView)adapter.getView(videoViewPager.getCurrentItem())).commentsLogic.hideInput();
        }
        closeWithAnimation();
    }

    @Override
    public void onAnimationFinished() {
        super.onAnimationFinished();
    }

    /**
     * Only the exact string "1" turns the play mode on; a missing key or any other value turns it
     * off. Calling equals on the literal avoids a null dereference.
     */
    private void applyPlayMode(Bundle intent) {
        String playMode = intent.getString("play_mode");
        if ("1".equals(playMode)) {
            mStoryVideoPlayer.setPlayMode(true);
        }
        else {
            mStoryVideoPlayer.setPlayMode(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player, then the drag layout, gives up audio focus and removes the event
        // subscriptions, so no callbacks reach a destroyed activity.
        mStoryVideoPlayer.release();
        if (dragFrameLayout != null) {
            dragFrameLayout.release();
        }

        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        eventBus.removeAll();

        // Clears the view animation proxies left on the background and draggable views by drag
        // fading and the close animation.
        AnimatorProxy.wrap(backgroundView).reset();
        AnimatorProxy.wrap(draggableView).reset();

        ImageLoader.getInstance().cancelDisplayTask(coverAware);
        // Clearing the cache server's processing and waiting tasks is posted to the UI thread, so
        // it runs after the current destroy pass.
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                NowHttpProxyCacheServer.getInstance(AppRuntime.getContext()).taskManager.clearAllProcessingTask();
                NowHttpProxyCacheServer.getInstance(AppRuntime.getContext()).taskManager.clearMiddleWaitTask2();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Pauses playback and returns audio focus so other apps can play while this screen is
        // hidden.
        mStoryVideoPlayer.pause();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so isResumed already reads true during it.
        isResumed = true;
        super.onResume();
        // The first resume after creation skips resume and leaves playback to the setup done in
        // onCreate; later resumes restart the paused player.
        if (firstResume) {
            firstResume = false;
        }
        else {
            mStoryVideoPlayer.resume();
        }
    }

    @Override
    public void onStop() {
        // Stops the current comments page or dismisses the picture cover before the activity
        // stops.
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter)videoViewPager.getAdapter();
        if (adapter.getView(videoViewPager.getCurrentItem()) instanceof ShortVideoCommentsView) {
            ((ShortVideoCommentsView)adapter.getView(videoViewPager.getCurrentItem())).onViewStop();
        }
        else if (adapter.getView(videoViewPager.getCurrentItem()) instanceof PicCommentsView) {
            ((PicCommentsView)adapter.getView(videoViewPager.getCurrentItem())).dismissCover();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the player container and then to the current page, which may be a video or
        // a picture.
        mStoryVideoPlayer.onActivityResult(requestCode, resultCode, data);
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter)videoViewPager.getAdapter();
        if (adapter.getView(videoViewPager.getCurrentItem()) instanceof ShortVideoCommentsView) {
            ((ShortVideoCommentsView)adapter.getView(videoViewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
        }
        else if (adapter.getView(videoViewPager.getCurrentItem()) instanceof PicCommentsView) {
            ((PicCommentsView)adapter.getView(videoViewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
        }
        // Request codes above 1000 are also broadcast as a DialogDismissEvent, so other listeners
        // can handle them.
        if (requestCode > 1000) {
            EventCenter.post(new DialogDismissEvent(requestCode, resultCode, data));
        }
    }

    @Override
    public void onDragRelease(View draggedView, int draggedX, int draggedY, int startX, int startY, int touchX,
                              int touchY) {

        // Only a horizontal drag of more than 60dp from the start position closes the screen; any
        // shorter drag snaps back.
        if (draggedX - startX > DeviceManager.dip2px(this, 60)) {
            if (needImageAnimation) {
                closeWithAnimation();
            }
            else {
                finish();
            }
            // Tells the player the drag exit happened, after the close has started.
            mStoryVideoPlayer.onDragExit();
        }
        else {
            // Snaps the view back and fades the background from its current drag alpha up to fully
            // opaque over 200 ms.
            dragFrameLayout.resetPosition();
            AlphaAnimation animation = new AlphaAnimation(ViewHelper.getAlpha(backgroundView), 1);
            animation.setFillAfter(true);
            animation.setDuration(200);
            backgroundView.startAnimation(animation);
        }
    }

    @Override
    public boolean onDraggingDown() {
        // A downward drag may dismiss only when the current page allows it.
        return canDismissByDrag();
    }

    @Override
    public boolean onDraggingLeft() {
        // Picture pages never dismiss on a horizontal drag, so the drag is left to the page.
        if (((VideoPlayerPagerAdapter)videoViewPager.getAdapter()).getView(videoViewPager.getCurrentItem()) instanceof PicCommentsView) {
            return false;
        }
        LogUtil.i(TAG, "mVideoViewPager.getAdapter().getCount() is: " + videoViewPager.getAdapter().getCount()
            + "\nmVideoViewPager.getCurrentItem() is: " + videoViewPager.getCurrentItem()
            + "\nmVideoViewPager.getAdapter().getCount() - 1) is: "
            + (((VideoPlayerPagerAdapter)videoViewPager.getAdapter()).videoList.size() - 1));
        // A left drag may dismiss only on the last page or with an empty adapter; on other pages
        // it is left to the pager to turn the page.
        if (videoViewPager.getAdapter().getCount() == 0
            || videoViewPager.getCurrentItem() == ((VideoPlayerPagerAdapter)videoViewPager.getAdapter()).videoList
            .size() - 1) {
            return canDismissByDrag();
        }
        return false;
    }

    @Override
    public boolean onDraggingRight() {
        if (((VideoPlayerPagerAdapter)videoViewPager.getAdapter()).getView(videoViewPager.getCurrentItem()) instanceof PicCommentsView) {
            return false;
        }
        // A right drag may dismiss only on the first page; elsewhere the pager pages back.
        return videoViewPager.getCurrentItem() == 0 ? canDismissByDrag() : false;
    }

    /**
     * Returns true only if the current page is scrolled to its top and its comment input is
     * hidden. Any other page type returns false.
     */
    private boolean canDismissByDrag() {

        boolean canDismiss = false;
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter)videoViewPager.getAdapter();
        if (adapter.getView(videoViewPager.getCurrentItem()) instanceof ShortVideoCommentsView) {
            ShortVideoCommentsView v = (ShortVideoCommentsView)adapter.getView(videoViewPager.getCurrentItem());
            canDismiss = v.isAtTop() && v.inputLayout.getVisibility() != View.VISIBLE;
        }
        else if (adapter.getView(videoViewPager.getCurrentItem()) instanceof PicCommentsView) {
            PicCommentsView v = (PicCommentsView)adapter.getView(videoViewPager.getCurrentItem());
            if (v.isAtTop() && v.inputLabelList.getVisibility() != View.VISIBLE) {
                canDismiss = true;
            }
        }
        return canDismiss;
    }

    @Override
    public void onSizeAndPositionChanging(int left, int top, int width, int height, int touchX, int touchY) {
        // Background alpha falls linearly as the gap between width and touchX nears 60dp and is
        // clamped at 0. For example, with 60dp equal to 180px, a 90px gap gives 0.5 and a 240px
        // gap gives 0.
        float alpha = 1 - (float)(width - touchX) / DeviceManager.dip2px(this, 60);
        if (alpha < 0) {
            alpha = 0;
        }
        ViewHelper.setAlpha(backgroundView, alpha);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard tied to the player's window before finishing, then replaces the
        // exit transition with a fade-out.
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (mStoryVideoPlayer != null)
            inputMethodManager.hideSoftInputFromWindow(mStoryVideoPlayer.getWindowToken(), 0);
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    protected void closeWithAnimation() {
        // needImageAnimation, animationBitmap and viewImageKey are fields of the base class.
        if (!needImageAnimation) { // 没有开启入场动画，直接finish
            finish();
        }
        else {
            // The background is made transparent and hidden at once, so only the shrinking content
            // stays visible.
            ViewHelper.setAlpha(backgroundView, 0);
            backgroundView.setVisibility(View.GONE);
            if (animationBitmap != null) {
                int x = 0, y = 0, width = 0, height = 0;
                // For "discovery", the target is a zero-size point at the bottom centre of the
                // draggable view; for every other key, the target is the origin rectangle.
                if (!viewImageKey.equals(
                    "discovery")) { // 从discovery进入时不使用原始位置尺寸，从底部中间收起
                    x = originLeft;
                    y = originTop;
                    width = originWidth;
                    height = originHeight;
                }
                else {
                    x = draggableView.getWidth() / 2;
                    y = draggableView.getHeight();
                }
                // Runs a 300 ms shrink of the draggable view to the target, while the pager fades
                // out over the same 300 ms.
                dragFrameLayout.animateTo(x, y, width, height, 300, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation anim) {
                        draggableView.setBackgroundColor(0);
                        if (animationBitmap != null) {
                            coverImage.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams)coverImage.getLayoutParams();
                            // Scales the cover to the full view width, keeping the bitmap's aspect
                            // ratio. For example, a 1080px width and a 720x1280 bitmap give a
                            // height of 1080*1280/720 = 1920.
                            imgParams.width = draggableView.getWidth();
                            imgParams.height =
                                imgParams.width * animationBitmap.getHeight() / animationBitmap.getWidth();
                            coverImage.setLayoutParams(imgParams);

                            coverImage.setImageBitmap(animationBitmap);
                        }
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.f);
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        videoViewPager.startAnimation(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {

                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        // RESULT_OK is set only after the animation ends, right before finishing.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
            else {
                // Without a bitmap there is nothing to animate, so it finishes at once, still with
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Turns the drag-to-dismiss container on or off.
     */
    public void enableDragable(boolean enable) {
        dragFrameLayout.setEnabled(enable);
    }

    /**
     * 失去音频焦点（包括暂时失去）且页面处于前台时，重新申请音频焦点
     */
    protected AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Any focus loss, whether permanent, transient or duckable, triggers a new request,
            // but only while the activity is resumed; a gain needs no action.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isResumed) {
                        getAudioResource();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the AudioManager lazily from the application context. It asks for transient focus
     * first, then permanent focus, then transient focus that may duck, stopping at the first
     * request that is not rejected.
     */
    public void getAudioResource() {

        if (audioManager == null) {
            audioManager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        try {
            int ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                                     AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                                     AudioManager.AUDIOFOCUS_GAIN);
            }
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                                     AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }

        } catch (Exception e) {
            // Any exception from the audio service is printed and otherwise ignored, so playback
            // goes on without focus.
            e.printStackTrace();
        }
    }

    private void loadCover(Bundle intent) {
        // A blank URL is only logged; the load still runs, and the display options then show the
        // default background.
        if (StringUtil.isBlank(coverUrl)) {
            LogUtil.w(TAG, "cover url is empty!!");
        }
        if (intent != null) {
            int coverWidth = intent.getInt("video_width", 0);
            int coverHeight = intent.getInt("video_height", 0);
            // First sizes the cover from the video dimensions in the extras, which default to 0,
            // so the layout is right before the image arrives.
            StoryRelayoutUtil.relayout(coverImage, coverWidth, coverHeight);
        }

        coverAware = new FitXImageViewAware(coverImage);

        ImageLoader.getInstance().displayImage(coverUrl, coverAware, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtil.w(TAG, "cover image load failed! url is: " + imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (coverUrl != null && loadedImage != null) {
                    LogUtil.w(TAG, "cover image load complete! and bitmap not null!");
                    // Resizes the cover again to the real bitmap's dimensions once it has loaded.
                    StoryRelayoutUtil.relayout(coverImage, loadedImage.getWidth(), loadedImage.getHeight());
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void hideCover() {
        // The visibility check makes repeat calls do nothing. Hiding also clears the cover's
        // background and image, and it hides the mask overlay.
        if (coverImage.getVisibility() != View.GONE) {
            coverImage.setVisibility(View.GONE);
            coverImage.setBackgroundColor(0);
            coverImage.setImageDrawable(new ColorDrawable(0));
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // OnBackPressEvent is posted after super.onBackPressed has started finishing the activity.
        super.onBackPressed();
        EventCenter.post(new OnBackPressEvent());
    }
}
