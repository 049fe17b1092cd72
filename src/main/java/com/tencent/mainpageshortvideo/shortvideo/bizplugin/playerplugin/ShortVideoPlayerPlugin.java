/*
 * Plays the short video of one pager page and keeps its playback in step with page, scroll,
 * lifecycle and command events. bindView attaches the player obtained from the ShortVideoPlayer
 * component and its listener. After that, startPlay, pausePlayer and resumePlayer do the work for
 * the other callbacks, and they share the flags mPaused, mPauseByHand and mHasPrepared. Each start
 * routes the URL through NowHttpProxyCacheServer, and PlayerListener turns player callbacks into
 * posted commands, retries and error reports. Play time runs from the first rendered frame
 * (mStartTime) to each report, and reportPlayStats zeroes it. bindView must run first, because
 * every other path dereferences mVideoPlayer, mRoot and mPlayerRootView.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.playerplugin;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.danikula.videocache.NowHttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.tencent.base.os.Device;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.ilive.shortvideo.NewVideoReedProto;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.playerbusinessplugin.PlayerBusinessCmd;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoIUICmdExecutor;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.videoplayer.ShortVideoPlayer;
import com.tencent.mainpageshortvideo.shortvideo.util.RelayoutUtil;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.StatisticsUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.shortvideoplayer.player.exo2.ExoMediaPlayer;
import com.tencent.shortvideoplayer.player.exo2.ListenerMux;
import com.tencent.shortvideoplayer.player.exo2api.VideoViewApi;
import com.tencent.shortvideoplayer.utils.ExoPlayerExceptionUtil;

import java.util.ArrayList;

public class ShortVideoPlayerPlugin extends BaseShortVideoPlugin {
    private final String TAG = "ShortVideoPlayerPlugin";
    private View mPlayerRootView;
    private PlayerListener mPlayerListener;
    private long mRenderedFirstFrameTime;
    private long mPlayEndTime;
    /**
     * mOne, mTwo and mFour are the resType codes that onPageHidden, onRecycle and onRefresh pass
     * to reportPlayStats. onPause and onStop pass the literal 3 instead of mThree.
     */
    private final int mOne = 1;
    private final int mTwo = 2;
    private final int mThree = 3;
    private final int mFour = 4;
    /**
     * Counts restarts after renderer or unexpected player errors, and mMaxRetryTimes caps it. Only
     * onMediaPlaybackEnded sets it back to zero, so the count carries over across separate
     * startPlay calls until a video plays to its end.
     */
    private volatile int mRetryCount = 0;
    private final int mMaxRetryTimes = 3;
    private ViewGroup mRoot;
    /**
     * Set in bindView from the ShortVideoPlayer component. Nearly every method calls it without a
     * null check, so none of them may run before bindView.
     */
    private VideoViewApi mVideoPlayer;
    /**
     * Only pausePlayer sets this to true, and only when the player was buffering or ready.
     * startPlay and resumePlayer clear it. onResume uses it to choose between resuming and a fresh
     * start.
     */
    private boolean mPaused = false;
    /**
     * Stays -1 until bindView at position 0 or onPageSelected sets it. onStop and onDestroy2
     * compare it with the adapter's current position, and preloadVideo counts forward from it.
     */
    private int mCurrentDataIndex = -1;
    /**
     * Wall-clock milliseconds of the first rendered frame, where zero means no session is being
     * timed. reportPlayStats resets it to zero after each report.
     */
    private long mStartTime = 0;
    /**
     * Zero means unknown, and in that case reportPlayStats reports 0 loops. onPrepared fills it
     * from the player only while it is still zero.
     */
    private long mVideoDuration = 0;
    //  是否是用户手动暂停的标识
    private boolean mPauseByHand = false;


    //  上次滑动状态
    private int mLastScrollState = -1;

    /**
     * Wraps mPlayerListener and is handed to the player in startPlay. unbindView nulls it, after
     * which startPlay does nothing beyond the background colour and the network check.
     */
    private ListenerMux mListenerMux;

    public ShortVideoPlayerPlugin() {
    }

    /**
     * Maps command ids to player actions and returns false for every id, whether it was handled or
     * not. Unknown ids are ignored.
     */
    private ShortVideoIUICmdExecutor<ShortVideoPlayerCmd> mCmdExecutor = new ShortVideoIUICmdExecutor<ShortVideoPlayerCmd>() {
        @Override
        public boolean execute(ShortVideoPlayerCmd cmd) {
            if (cmd.cmdId == 1) {
                pausePlayer();
            } else if (cmd.cmdId == 2) {
                resumePlayer();
            } else if (cmd.cmdId == 10) {
                // The manual-pause flag is set before pausing so that later automatic resumes,
                // such as onResume or onDestroy2, hit the early return in resumePlayer. Only id 9,
                // startPlay, onPause or onPageHidden clear it again.
                mPauseByHand = true;
                pausePlayer();
            } else if (cmd.cmdId == 9) {
                mPauseByHand = false;
                resumePlayer();
            } else if (cmd.cmdId == 12) {
                startPlay();
            }
            return false;
        }

    };

    @Override
    public void onScreenRotated() {
        super.onScreenRotated();
        LogUtil.i("ShortVideoPlayerPluginEX", "onConfigurationChanged position is: " + mCurrentDataIndex);
        // The player container is refitted from the item's status and height each time the screen
        // rotates.
        RelayoutUtil.dynamicFitContainer(mPlayerRootView, getData().status, getData().height);
    }


    /**
     * True when the proxy returned a "file" URL. It is reported as obj1 "1", and as "2" otherwise.
     */
    private boolean mPlayingLocalFile = false;
    /**
     * onPrepared sets this. onExoPlayerError clears it when it uses it for a single replay, so one
     * preparation buys at most one automatic replay.
     */
    private volatile boolean mHasPrepared = false;

    /**
     * The order matters here: the views and the player must be set before any play call, and the
     * executor is registered before startPlay so that posted commands are served.
     */
    @Override
    public void bindView(ViewGroup root, int position) {
        LogUtil.i(TAG, "initPlugin position is: " + position);
        mRoot = root;
        mPlayerRootView = mRoot.findViewById(R.id.shortvideo_player_root);
        RelayoutUtil.dynamicFitContainer(mPlayerRootView, getData().status, getData().height);
        mVideoPlayer = AppRuntime.getComponent(ShortVideoPlayer.class).getPlayer();
        mPlayerListener = new PlayerListener();
        mListenerMux = new ListenerMux(mPlayerListener);
        registerExecutor(ShortVideoPlayerCmd.class, mCmdExecutor);

        // Only position 0 acts in this method. Playback for other pages starts from onPageSelected
        // followed by onPageScrolled reaching idle, or from onResume.
        if (position == 0 && isFirstPage()) {
            mCurrentDataIndex = position;
            // 1: idle
            if (mVideoPlayer.getPlaybackState() == 1) {
                //  视频没有开始播放的情况下，去开始播放
                LogUtil.i(TAG, "initPlugin play");

                // This runs only when the player is idle, so playback that has already started is
                // not restarted.
                startPlay();
            }
        } else if (position == 0 && !isFirstPage()) {
            mCurrentDataIndex = position;
            LogUtil.i(this.TAG, "fragment已经建立，但是没有显示，那么预加载前3个视频");
            // At position 0 on a page that is not the first page, nothing plays, but the next
            // three URLs are warmed in the proxy cache.
            preloadVideo();
        }
        // Other code can ask whether a video is playing through this extension name. unbindView
        // removes the same instance.
        ExtensionCenter.addExtension("CheckIsShortVideoPlayingExtension", mCheckIsPlayingExtension);
    }

    /**
     * Answers the query by writing "isPlaying" into the caller's ExtensionData. It leaves the data
     * untouched when the data is null or no player has been bound yet.
     */
    private ExtensionBaseImpl mCheckIsPlayingExtension = new ExtensionBaseImpl() {
        @Override
        public void onDestroy() {

        }

        @Override
        public void onCreate(Context context) {

        }

        @Override
        public void process(ExtensionData extensionData) {
            LogUtil.i(TAG, "receive mCheckIsPlayingExtension extension");
            if (extensionData == null || mVideoPlayer == null) {
                return;
            }

            extensionData.putBoolean("isPlaying", mVideoPlayer.isPlaying());

        }
    };

    /**
     * Does not stop the player or detach its view. It only drops the listener and mux and
     * unregisters the executor and extension, so a later startPlay finds mListenerMux null and
     * skips setup.
     */
    @Override
    public void unbindView(ViewGroup root, int position, Object item) {
        mPlayerListener = null;
        mListenerMux = null;
        unregisterExecutor(ShortVideoPlayerCmd.class, mCmdExecutor);

        ExtensionCenter.removeExtension("CheckIsShortVideoPlayingExtension", mCheckIsPlayingExtension);
    }


    /**
     * Acts only when the adapter allows auto-play. A paused session is resumed, which resumePlayer
     * may still refuse, and anything else is started from scratch.
     */
    @Override
    public void onResume() {
        LogUtil.i(TAG, "onFragmentSelected");

        if (getPagerAdapter().canAutoPlay()) {
            if (mPaused) {
                LogUtil.i(TAG, "onFragmentSelected resumePlayer");
                resumePlayer();
            } else {
                LogUtil.i(TAG, "onFragmentSelected play");
                startPlay();
            }
        }
    }

    /**
     * Clears the manual-pause flag so the next resume is not blocked, then reports with type 3,
     * which also ends the timed session.
     */
    @Override
    public void onPause() {
        LogUtil.i(TAG, "onFragmentShiftOut");

        mPauseByHand = false;
        if (!mPaused) {
            pausePlayer();
        }

        reportPlayStats(3);
    }

    /**
     * Pauses only when this plugin's index is the adapter's current page. The type-3 report is
     * sent only on the last page.
     */
    @Override
    public void onStop() {
        if (mCurrentDataIndex == getPagerAdapter().getCurrentPosition()) {
            LogUtil.i(TAG, "onFragmentPause");
            pausePlayer();
        }

        if (isLastPage()) {
            reportPlayStats(3);
        }
    }

    @Override
    public void onDestroy2() {
        //  如果从其他app返回mainactivity的时候，fragment恢复时会自动播放
        if (mCurrentDataIndex == getPagerAdapter().getCurrentPosition() && isFirstPage()) {
            LogUtil.i(TAG, "onFragmentResume");
            resumePlayer();
        }

    }

    /**
     * 通用视频上报
     *
     * @param resType 上报结果类型
     */
    private void reportPlayStats(int resType) {
        // Play time is zero when no first frame was rendered since the last report.
        long playTime = 0;
        if (mStartTime > 0) {
            playTime = System.currentTimeMillis() - mStartTime;
        }
        long loops = 0;
        // The loop count is play time divided by duration, rounded up. For example, 25000 ms over
        // a 10000 ms video gives 25000 % 10000 = 5000, which is not zero, so 2 + 1 = 3 loops.
        // 20000 ms gives exactly 2, and 0 ms gives 0.
        if (mVideoDuration > 0) {
            if (playTime % mVideoDuration == 0) {
                loops = playTime / mVideoDuration;
            } else {
                loops = playTime / mVideoDuration + 1;
            }
        }
        // Both reports carry the same play time, loop count, duration and resType. Only the first
        // adds the vid and uses lastUpdateTime as "anchor".
        new ReportTask().setModule("tab_short_video").setAction("view_play").put("obj1", playTime).put
                ("obj2", loops).put("obj3", mVideoDuration).put("res1", resType).put("res2", getData()
                .vid).put("anchor", getData().lastUpdateTime).send();

        new ShortVideoReportTask(getData(), getCurrentPosition()).setModule("mainpage_short_video").setAction("view_play").put("obj1", playTime).put
                ("obj2", loops).put("obj3", mVideoDuration).put("res1", resType).send();
        // Resetting here means a second report before the next first frame sends a play time of 0.
        mStartTime = 0;
    }

    /**
     * Stops any buffering or ready playback first, so the new URL starts from a clean state.
     */
    private void startPlay() {

        // 2: buffering, 3: ready
        if (mVideoPlayer.getPlaybackState() == 2 || mVideoPlayer
                .getPlaybackState() == 3) {
            mVideoPlayer.stop(false);
        }
        // The item background is set before the network check, so it changes even when nothing
        // plays.
        mRoot.findViewById(R.id.shortvideo_item_root).setBackgroundColor(Color.parseColor("#333333"));
        // With no network, the method returns after logging. It sends no report and does not clear
        // mPaused or mPauseByHand.
        if (!Device.Network.isAvailable()) {
            LogUtil.d(TAG, "play !Device.Network.isAvailable()");
        } else {
            LogUtil.i(TAG, "play listenerMux is: " + mListenerMux + " position is: " + mCurrentDataIndex);
            if (mListenerMux != null) {
                StatisticsUtil.playStartTime = System.currentTimeMillis();
                mVideoPlayer.setListenerMux(mListenerMux);
                // The player view may still sit in another parent, so it is detached before being
                // added here. Adding a view that already has a parent throws in Android.
                if(mVideoPlayer != null && mVideoPlayer.getView() != null && mVideoPlayer.getView().getParent() != null){
                    ((ViewGroup) mVideoPlayer.getView().getParent()).removeView(mVideoPlayer.getView());
                }
                // Index 0 puts the video view beneath any other children of the player root.
                if (mVideoPlayer != null){
                    ((ViewGroup) mPlayerRootView).addView(mVideoPlayer.getView(), 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                mPlayerRootView.requestLayout();
                mPaused = false;
                mPauseByHand = false;
                // A blank URL skips player setup and posts command 11 instead.
                if (!StringUtil.isBlank(getData().playUrl)) {

                    mVideoPlayer.reset();

                    // The leading "https" is replaced with "http" inside the shared data item
                    // itself. Later starts for this item, and the log line below, see the
                    // rewritten URL.
                    if(AppUtils.config.shouldDowngradeHttps() && getData().playUrl.startsWith("https")){
                        String http = "http" + getData().playUrl.substring("https".length());
                        getData().playUrl = http;
                    }

                    // Playback always goes through the local caching proxy. The URL it returns
                    // decides whether the play type is local (1) or network (2) for
                    // StatisticsUtil.
                    String proxyUrl = NowHttpProxyCacheServer.getInstance(AppRuntime.getContext()).getProxyUrl(getData().playUrl);
                    mVideoPlayer.setVideoUri(Uri.parse(proxyUrl));
                    LogUtil.i(TAG, "play url is: " + getData().playUrl + "\n feedId is: " + getData()
                            .vid);
                    if (proxyUrl.startsWith("file")) {
                        mPlayingLocalFile = true;
                        StatisticsUtil.playType = 1;
                    } else {
                        mPlayingLocalFile = false;
                        StatisticsUtil.playType = 2;
                    }
                    StatisticsUtil.fragmentReportFlag = mPlayingLocalFile;
                    // canAutoPlay is checked when the UI task runs, not when startPlay ran. That
                    // check decides between player command 5 and business command 1.
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (getPagerAdapter().canAutoPlay()) {
                                LogUtil.i(TAG, "play ON_START_PREPARE");
                                ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
                                cmd.cmdId = 5;
                                postCommand(cmd);
                            }
                            else {
                                LogUtil.i(TAG, "play NEED_SHOW_PAUSE");
                                PlayerBusinessCmd cmd = new PlayerBusinessCmd();
                                cmd.cmdId = 1;
                                postCommand(cmd);
                            }
                        }
                    });
                    new ReportTask().setModule("tab_short_video").setAction("view").put
                            ("res2", getData().vid).put("anchor", getData().lastUpdateTime).send();

                    new ShortVideoReportTask(getData(), getCurrentPosition()).setModule("mainpage_short_video").setAction("view").send();

                } else {
                    LogUtil.e(TAG, "StringUtil.isEmpty(getVideoData().videoUrl) feedId: " + getData()
                            .vid);
                    // Command 11 is also what reportError posts. The quality report below, with
                    // errCode 0, is sent in both the blank-URL and the normal case.
                    ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
                    cmd.cmdId = 11;
                    postCommand(cmd);
                }
                // 上报视频加载质量
                new ReportTask().setModule("VideoFeedsQuality")
                        .setBid("b_sng_im_personal_live")
                        .setTid("personal_live_liveroom_quality")
                        .setAction("PlayResultNew")
                        .put("errCode", 0)
                        .put("obj1", (mPlayingLocalFile ? "1" : "2"))
                        .put("obj2", getData().vid)
                        .put("res1", 2)
                        .send();
            }
        }
    }

    /**
     * When no frame was rendered, mStartTime is set to now, so the duration becomes 0 instead of
     * time since the epoch. reportPlayStats(1) then zeroes mStartTime again.
     */
    @Override
    public void onPageHidden(int position) {
        LogUtil.i(TAG, "onPageShiftOut");
        mPauseByHand = false;

        long current = System.currentTimeMillis();
        if (mStartTime == 0) {
            mStartTime = current;
        }

        long dur = current - mStartTime;
        LogUtil.i(TAG, "onPageShiftOut playTime is: " + dur);

        reportPlayEnd(getData(), dur);

        reportPlayStats(mOne);

        // timelong is capped at the video duration, so 15000 ms watched of a 10000 ms video
        // reports 10000. timestr is in seconds.
        new ReportTask().setModule("annual_hongbao")
                .setAction("video_time")
                .put("timelong", (dur > mVideoDuration ? mVideoDuration : dur))
                .put("timestr", System.currentTimeMillis() / 1000).send();
    }

    /**
     * Only records the new index and stops active playback. Starting the new page's video is left
     * to onPageScrolled when the scroll state returns to 0.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.i(TAG, "onPageSelected position is: " + position);
        mCurrentDataIndex = position;

        if (mVideoPlayer.getPlaybackState() == 2 || mVideoPlayer
                .getPlaybackState() == 3) {
            mVideoPlayer.stop(false);
        }
    }

    /**
     * Same end-of-view accounting as onPageHidden, with resType 2 and without the extra
     * "annual_hongbao" report.
     */
    @Override
    public void onRecycle() {
        LogUtil.i(TAG, "onUpdateComplete");

        //  滑走那一刻看到视频的时间
        long current = System.currentTimeMillis();
        if (mStartTime == 0) {
            mStartTime = current;
        }

        long dur = current - mStartTime;
        LogUtil.i(TAG, "onUpdateComplete playTime is: " + dur);

        reportPlayEnd(getData(), dur);

        reportPlayStats(mTwo);
    }

    @Override
    public void onPageScrolled(int state) {
        // With a single item, or a repeated state, it returns before mLastScrollState is updated.
        // Only a change of state reaches the switch.
        if (getDataList2().size() == 1 || state == mLastScrollState) {
            return;
        }
        switch (state) {
            case 0:
                LogUtil.i(TAG, "onPageScrollStateChanged SCROLL_STATE_IDLE currentIndex is: " + mCurrentDataIndex);

                // In state 3 (ready), nothing beyond logging is done. Any other player state
                // starts playback again if the adapter allows auto-play.
                if (mVideoPlayer.getPlaybackState() == 3) {
                    LogUtil.v(TAG, "onPageScrollStateChanged mVideoPlayer.resume() mVideoPlayer.getMostRecentPlayerState() is: " + mVideoPlayer.getPlaybackState());

                } else {
                    //  滑动停止，开始播放当前的
                    LogUtil.v(TAG, "onPageScrollStateChanged startPlayVideo(mCurrentDataIndex) mVideoPlayer.getMostRecentPlayerState() is: " + mVideoPlayer.getPlaybackState());
                    LogUtil.i(TAG, "onPageScrollStateChanged startPlayVideo(mCurrentDataIndex) mCurrentDataIndex is: " + mCurrentDataIndex);
                    if (getPagerAdapter().canAutoPlay()) {
                        LogUtil.i(TAG, "onPageScrollStateChanged getRootViewpagerAdapter().canPlayByNetwork()");
                        startPlay();
                    }
                }
                break;
            default:
                break;
        }

        mLastScrollState = state;
    }

    /**
     * Stops the player with true and sends the type-4 report only when a timed session is open.
     */
    @Override
    public void onRefresh() {
        LogUtil.i(TAG, "onFragmentDestroyView");
        mVideoPlayer.stop(true);

        if (mStartTime > 0) {
            reportPlayStats(mFour);
        }
    }

    /**
     * Outside buffering or ready, nothing is paused and mPaused stays false. A later onResume then
     * calls startPlay rather than resumePlayer.
     */
    private void pausePlayer() {
        LogUtil.i(TAG, "pausePlayer isPaused is: " + mPaused + " mPlayer.getPlaybackState() is: " + mVideoPlayer.getPlaybackState());
        if (!mPaused) {

            if (mVideoPlayer.getPlaybackState() == 2 || mVideoPlayer
                    .getPlaybackState() == 3) {
                LogUtil.i(TAG, "pause");
                mVideoPlayer.pause();
                mPaused = true;
            }
        }
    }

    /**
     * The guards run in this order: manual pause, fragment not shown, auto-play not allowed, no
     * network. Any of them returns early and leaves mPaused unchanged.
     */
    private void resumePlayer() {
        LogUtil.i(TAG, "resumePlayer");

        if (mPauseByHand) {
            LogUtil.i(TAG, "resumePlayer mPauseByHand just return");
            return;
        }
        if (!getPagerAdapter().isFragmentShow()) {
            LogUtil.i(TAG, "resumePlayer !getRootViewpagerAdapter().isFragmentShow()  just return");
            return;
        }
        if (!getPagerAdapter().canAutoPlay()) {
            LogUtil.i(TAG, "resumePlayer !getRootViewpagerAdapter().canPlayByNetwork() just return");
            return;
        }
        if (!AppUtils.network.isNetworkConnected()) {
            LogUtil.i(TAG, "resumePlayer !AppUtils.network.isNetworkConnected() just return");
            return;
        }
        // Reattaches the player view to this page's container, as startPlay does, before resuming.
        if(mVideoPlayer != null && mVideoPlayer.getView() != null && mVideoPlayer.getView().getParent() != null){
            ((ViewGroup) mVideoPlayer.getView().getParent()).removeView(mVideoPlayer.getView());
        }
        if (mVideoPlayer != null){
            ((ViewGroup) mPlayerRootView).addView(mVideoPlayer.getView(), 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Buffering or ready playback resumes in place. Any other state, such as idle after a stop
        // or ended, is started over through startPlay.
        if (mVideoPlayer.getPlaybackState() == 2 || mVideoPlayer
                .getPlaybackState() == 3) {
            LogUtil.i(TAG, "resumePlayer mPlayer.resume()");
            mVideoPlayer.resume();

        } else {
            //  播放已经结束的状态，需要重新开始播放
            LogUtil.i(TAG, "resumePlayer play()");
            startPlay();
        }

        // Both flags are cleared and command 8 is posted after either branch, including when
        // startPlay returned early.
        mPaused = false;
        mPauseByHand = false;

        ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
        cmd.cmdId = 8;
        postCommand(cmd);

    }


    /**
     * Preloads items at offsets 1 to 3 after mCurrentDataIndex and skips those past the end. For
     * example, index 5 in a list of 7 preloads only index 6.
     */
    private void preloadVideo() {
        LogUtil.i(TAG, "preloadVideo");
        for (int i = 1; i < 4; i++) {
            LogUtil.i(TAG, "preloadVideo mItemPosition + i is: " + (mCurrentDataIndex + i) + " getDataList().size() " +
                    "" + "is: " + getDataList2().size());
            if (mCurrentDataIndex + i < getDataList2().size()) {
                NowHttpProxyCacheServer.getInstance(AppRuntime.getContext())
                        .preload(getDataList2().get(mCurrentDataIndex + i).playUrl);
            }
        }
    }

    /**
     * The request is built and sent on a background thread, and nothing is sent when vd is null.
     * mVideoDuration is read when the task runs, not when it was posted.
     */
    private void reportPlayEnd(final MainPageShortVideoData vd, final long playTime) {

        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "reportPlayEnd itemPosition is: " + mCurrentDataIndex + " playTime is: "
                        + playTime + " video duration is: " + mVideoDuration);

                if (null != vd) {
                    NewVideoReedProto.ReportPlayInfoReq req = new NewVideoReedProto.ReportPlayInfoReq();
                    ArrayList<NewVideoReedProto.AnyValue> paramList = new ArrayList<>();

                    // 模块名称
                    NewVideoReedProto.AnyValue data = new NewVideoReedProto.AnyValue();
                    // Each entry is a UTF-8 key/value pair. The server request is just this
                    // ordered list of pairs.
                    data.key.set(ByteStringMicro.copyFromUtf8("module"));
                    data.val.set(ByteStringMicro.copyFromUtf8("short_video"));
                    paramList.add(data);

                    // 功能名称
                    NewVideoReedProto.AnyValue data2 = new NewVideoReedProto.AnyValue();
                    data2.key.set(ByteStringMicro.copyFromUtf8("action"));
                    data2.val.set(ByteStringMicro.copyFromUtf8("video_end"));
                    paramList.add(data2);

                    NewVideoReedProto.AnyValue data3 = new NewVideoReedProto.AnyValue();
                    data3.key.set(ByteStringMicro.copyFromUtf8("obj2"));
                    data3.val.set(ByteStringMicro.copyFromUtf8(String.valueOf(playTime)));
                    paramList.add(data3);

                    NewVideoReedProto.AnyValue data4 = new NewVideoReedProto.AnyValue();
                    data4.key.set(ByteStringMicro.copyFromUtf8("obj3"));
                    data4.val.set(ByteStringMicro.copyFromUtf8(String.valueOf(mVideoDuration)));
                    paramList.add(data4);

                    NewVideoReedProto.AnyValue data5 = new NewVideoReedProto.AnyValue();
                    data5.key.set(ByteStringMicro.copyFromUtf8("res2"));
                    data5.val.set(ByteStringMicro.copyFromUtf8(String.valueOf(vd.vid)));
                    paramList.add(data5);

                    NewVideoReedProto.AnyValue data6 = new NewVideoReedProto.AnyValue();
                    data6.key.set(ByteStringMicro.copyFromUtf8("anchor"));
                    data6.val.set(ByteStringMicro.copyFromUtf8(String.valueOf(vd.roomId)));
                    paramList.add(data6);

                    // The entries are set once the list is complete, so the order of the pairs in
                    // the request follows the order of the add calls above.
                    req.entries.set(paramList);

                    // The error, timeout and receive callbacks only log. A failed report is not
                    // retried.
                    new CsTask()
                            .setCmd(14593)
                            .setSubCmd(2)
                            .setErrorCallback(new OnCsError() {
                                @Override
                                public void onError(int i, String s) {
                                    LogUtil.e(TAG, "reportPlayEnd onError code is: " + i
                                            + " msg is: " + s);
                                }
                            })
                            .setTimeoutCallback(new OnCsTimeout() {
                                @Override
                                public void onTimeout() {
                                    LogUtil.d(TAG, "reportPlayEnd onTimeout");
                                }
                            })
                            .setRecvCallback(new OnCsRecv() {
                                @Override
                                public void onRecv(byte[] bytes) {
                                    LogUtil.i(TAG, "reportPlayEndonRecv");

                                    // The reply is parsed into ReportPlayInfoRsp. A non-zero
                                    // result is logged together with errmsg, and a parse failure
                                    // is printed and ignored.
                                    NewVideoReedProto.ReportPlayInfoRsp rsp = new NewVideoReedProto.ReportPlayInfoRsp();
                                    try {
                                        rsp.mergeFrom(bytes);
                                        if (rsp.result.get() != 0) {
                                            LogUtil.e(TAG, "onRecv result is: " + rsp.result.get()
                                                    + " msg is: " + rsp.errmsg.get());
                                        }
                                    } catch (InvalidProtocolBufferMicroException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).sendMessage(req);

                }
            }
        });
    }

    /**
     * Uses the same request shape and command as reportPlayEnd, with action "view" and only the
     * feed id as "res2". onPrepared calls it with the current vid.
     */
    private void reportWatched(final String feedId) {
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "reportWatched feed id is: " + getData());

                NewVideoReedProto.ReportPlayInfoReq req = new NewVideoReedProto.ReportPlayInfoReq();
                ArrayList<NewVideoReedProto.AnyValue> paramList = new ArrayList<>();

                // 模块名称
                NewVideoReedProto.AnyValue data = new NewVideoReedProto.AnyValue();
                data.key.set(ByteStringMicro.copyFromUtf8("module"));
                data.val.set(ByteStringMicro.copyFromUtf8("short_video"));
                paramList.add(data);

                // 功能名称
                NewVideoReedProto.AnyValue data2 = new NewVideoReedProto.AnyValue();
                data2.key.set(ByteStringMicro.copyFromUtf8("action"));
                data2.val.set(ByteStringMicro.copyFromUtf8("view"));
                paramList.add(data2);

                NewVideoReedProto.AnyValue data3 = new NewVideoReedProto.AnyValue();
                data3.key.set(ByteStringMicro.copyFromUtf8("res2"));
                data3.val.set(ByteStringMicro.copyFromUtf8(feedId));
                paramList.add(data3);

                req.entries.set(paramList);

                new CsTask()
                        .setCmd(14593)
                        .setSubCmd(2)
                        .setErrorCallback(new OnCsError() {
                            @Override
                            public void onError(int i, String s) {
                                LogUtil.e(TAG, "reportWatched onError code is: " + i
                                        + " msg is: " + s);
                            }
                        })
                        .setTimeoutCallback(new OnCsTimeout() {
                            @Override
                            public void onTimeout() {
                                LogUtil.d(TAG, "reportWatched onTimeout");
                            }
                        })
                        .setRecvCallback(new OnCsRecv() {
                            @Override
                            public void onRecv(byte[] bytes) {
                                LogUtil.i(TAG, "reportWatched onRecv");

                                NewVideoReedProto.ReportPlayInfoRsp rsp = new NewVideoReedProto.ReportPlayInfoRsp();
                                try {
                                    rsp.mergeFrom(bytes);
                                    if (rsp.result.get() != 0) {
                                        LogUtil.e(TAG, "reportWatched onRecv result is: "
                                                + rsp.result.get() + " msg is: " + rsp.errmsg.get());
                                    }
                                } catch (InvalidProtocolBufferMicroException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).sendMessage(req);
            }
        });
    }

    /**
     * Receives player callbacks through the ListenerMux created in bindView. It changes the
     * plugin's fields directly and posts commands through the enclosing plugin.
     */
    class PlayerListener extends ListenerMux.Notifier {

        @Override
        public void onMediaPlaybackEnded() {
            LogUtil.i(TAG, "onMediaPlaybackEnded");

            // Reaching the end is the only place the retry budget is restored.
            mRetryCount = 0;
            mPlayEndTime = System.currentTimeMillis();
            LogUtil.i(TAG, "end - start = " + (mPlayEndTime - mRenderedFirstFrameTime) + " duration is: " + mVideoDuration);

            // After the end, the player is moved back to position 1 instead of being left at the
            // final position.
            mVideoPlayer.seekTo(1);

            ExtensionCenter.dispatch("onShortVideoPlayCompletedExtension", null);
        }

        /**
         * mStartTime is set only if zero, so repeated first frames within one session keep the
         * original start. mRenderedFirstFrameTime is updated every time.
         */
        @Override
        public void onRenderedFirstFrame(Surface surface) {
            LogUtil.i(TAG, "onRenderedFirstFrame");

            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            }
            mRenderedFirstFrameTime = System.currentTimeMillis();
            // When another activity is on top, the video is paused right after its first frame.
            // Command 6 is still posted.
            if (!(AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof LiveMainActivity)) {
                LogUtil.i(TAG, "!! AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof LiveMainActivity pausePlayer");
                pausePlayer();
            }

            ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
            cmd.cmdId = 6;
            postCommand(cmd);
        }

        /**
         * Runs each time the player is prepared. It records play-ready statistics, arms the
         * one-time replay flag, posts command 7, reports the view and preloads the following
         * videos.
         */
        @Override
        public void onPrepared() {
            LogUtil.i(TAG, "onPrepared");

            StatisticsUtil.playReadyTime = System.currentTimeMillis();
            StatisticsUtil.feedId = getData().vid;

            StatisticsUtil.reportPlayQualityDetail();
            StatisticsUtil.reportFragmentLoading();

            mHasPrepared = true;

            ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
            cmd.cmdId = 7;
            postCommand(cmd);

            // The duration is taken only once, because no shown code resets mVideoDuration.
            if (mVideoDuration == 0) {
                mVideoDuration = mVideoPlayer.getDuration();
            }
            reportWatched(getData().vid);

            preloadVideo();

            ExtensionCenter.dispatch("onShortVideoFirstStartPlayExtension", null);
        }

        /**
         * Decides between replay, retry and failure. The prepared-then-idle case replays once.
         * Renderer or unexpected errors retry while mRetryCount is 0, 1 or 2, so the fourth such
         * error calls reportError. Source errors and unknown exceptions are reported at once.
         */
        @Override
        public void onExoPlayerError(ExoMediaPlayer exoMediaPlayer, Exception e) {
            LogUtil.e(TAG, "onExoPlayerError");
            mVideoPlayer.stop(false);
            if (exoMediaPlayer != null) {
                exoMediaPlayer.release();
            }
            LogUtil.e(TAG, "onExoPlayerError, error!! " + e.getClass().getName().toString());
            LogUtil.logException(TAG, e);
            // 已经回调过prepare后出错，重新播放一次
            if (mVideoPlayer.getPlaybackState() == 1 && mHasPrepared) {
                LogUtil.d(TAG, "hasPrepared play again!!!");
                mHasPrepared = false;
                startPlay();
            } else if (mVideoPlayer != null) {
                // A type of 1 from the util marks e as an ExoPlaybackException, which is what
                // makes the casts below valid.
                int exoPlayerExceptionType = ExoPlayerExceptionUtil.getExceptionType(e);
                if (exoPlayerExceptionType == 1) {
                    int type = ((ExoPlaybackException) e).type;
                    LogUtil.d(TAG, "ExoPlaybackException error Type is: " + type);
                    // Source errors are reported straight away, without a retry.
                    if (type == ExoPlaybackException.TYPE_SOURCE) {
                        LogUtil.e(TAG, "ExoPlaybackException.TYPE_SOURCE");
                        Exception sourceError = ((ExoPlaybackException) e).getSourceException();
                        LogUtil.logException(sourceError);
                        reportError(type);
                    } else if (type == ExoPlaybackException.TYPE_RENDERER || type == ExoPlaybackException.TYPE_UNEXPECTED) {
                        LogUtil.e(TAG, "ExoPlaybackException type is: " + (type == ExoPlaybackException.TYPE_RENDERER ?
                                "ExoPlaybackException.TYPE_RENDERER" : "ExoPlaybackException.TYPE_UNEXPECTED"));
                        Exception unexpectedError = type == ExoPlaybackException.TYPE_RENDERER ? ((ExoPlaybackException) e).getRendererException() : ((ExoPlaybackException) e).getUnexpectedException();
                        LogUtil.logException(unexpectedError);
                        if (mRetryCount < mMaxRetryTimes) {
                            LogUtil.d(TAG, "retry count is: " + mRetryCount);
                            mRetryCount++;
                            startPlay();
                        } else {
                            reportError(type);
                        }
                    }
                } else {
                    // Exceptions that are not ExoPlaybackException are reported with type -2 and
                    // never retried.
                    LogUtil.logException(e);
                    LogUtil.e(TAG, "some unknown exception -2!!!");
                    reportError(-2);
                }
            }
        }

        /**
         * Posts command 11 and sends a quality report with errCode 1. The error type is sent as a
         * string under "res2".
         */
        private void reportError(int type) {
            ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
            cmd.cmdId = 11;
            postCommand(cmd);


            new ReportTask().setModule("VideoFeedsQuality")
                    .setBid("b_sng_im_personal_live")
                    .setTid("personal_live_liveroom_quality")
                    .setAction("PlayResultNew")
                    .put("errCode", 1)
                    .put("res2", String.valueOf(type))
                    .put("obj1", (mPlayingLocalFile ? "1" : "2"))
                    .put("obj2", getData().vid)
                    .put("res1", 2)
                    .send();
        }
    }
}
