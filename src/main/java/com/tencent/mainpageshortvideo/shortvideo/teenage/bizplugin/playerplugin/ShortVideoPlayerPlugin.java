/*
 * Drives a shared video player for one page in a pager of short videos. On setup it takes the
 * player from the ShortVideoPlayer component, moves the player's view from any earlier parent into
 * this page's root, and then either starts playback or preloads the next items. Lifecycle and
 * paging callbacks pause, resume, restart or stop that player, and the isPaused and pausedByHand
 * flags decide whether a resume may go ahead. Commands arriving through cmdExecutor lead into the
 * same pause, resume and play paths. The notifier reacts to preparation, first frame, end and
 * errors, posting numbered commands back and retrying some errors, while play-end and view events
 * are reported from background tasks as key/value protobuf requests.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.playerplugin;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.danikula.videocache.NowHttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoIUICmdExecutor;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.videoplayer.ShortVideoPlayer;
import com.tencent.mainpageshortvideo.shortvideo.teenage.TeenageModeActivity;
import com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.playerbusinessplugin.PlayerBusinessCmd;
import com.tencent.mainpageshortvideo.shortvideo.teenage.framework.BaseTeenageShortVideoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.teenage.util.TeenageRelayoutUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.StatisticsUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.shortvideoplayer.player.exo2.ExoMediaPlayer;
import com.tencent.shortvideoplayer.player.exo2.ListenerMux;
import com.tencent.shortvideoplayer.player.exo2api.VideoViewApi;
import com.tencent.shortvideoplayer.utils.ExoPlayerExceptionUtil;

import java.util.ArrayList;

/**
 * Per-page plugin: its fields hold playback flags and timing for the item at currentIndex, and it
 * reads the item itself through getData().
 */
public class ShortVideoPlayerPlugin extends BaseTeenageShortVideoPlugin {
    private final String logTag = "TeenageMode-ShortVideoPlayerPlugin";

    /**
     * Codes passed to accumulatePlayTime: 1 from the scroll path, 2 from the release path and 3
     * from the pause and list-end paths.
     */
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;

    /**
     * Comes from a shared component, so other pages can hold the same instance; playVideo and
     * resumePlayer re-parent its view into playerRoot each time.
     */
    private VideoViewApi player;
    private View playerRoot;
    /**
     * The notifier is wrapped by listenerMux. playVideo starts nothing while listenerMux is null,
     * which is the state once updateView has run.
     */
    private ShortVideoPlayerNotifier notifier;
    private ListenerMux listenerMux;

    /**
     * Counts retries after renderer or unexpected errors; it goes back to 0 only when a clip plays
     * to its end.
     */
    private volatile int retryCount = 0;
    private ViewGroup container;
    /**
     * With retryCount starting at 0, three such errors each trigger a replay and the fourth posts
     * the error command.
     */
    private final int maxRetryCount = 3;
    /**
     * Set only by pausePlayer when the player was buffering or ready; play and resume clear it.
     */
    private boolean isPaused = false;
    /**
     * Stays -1 until initView runs at position 0 or onPageSelected assigns a page.
     */
    private int currentIndex = -1;
    /**
     * Both of these are read only for the elapsed-time log in onMediaPlaybackEnded.
     */
    private long firstFrameTime;
    private long playEndTime;
    /**
     * Zero means no start has been recorded. The first rendered frame sets it, and
     * accumulatePlayTime clears it again.
     */
    private long playStartTime = 0;
    /**
     * Stays 0 until the first onPrepared reads the duration from the player, and is never
     * refreshed after that.
     */
    private long videoDuration = 0;
    /**
     * While true, resumePlayer refuses to resume. Command 10 sets it, and command 9, play, resume,
     * onPause and the scroll callback clear it.
     */
    private boolean pausedByHand = false;
    private boolean isLocalFile = false;
    /**
     * Starts at -1 so the first scroll state reported is never treated as a repeat.
     */
    private int lastScrollState = -1;

    /**
     * Binds this plugin to its page view, fits the player root to the item's size, and creates the
     * notifier and mux before any playback can begin.
     */
    @Override
    public void initView(ViewGroup viewGroup, int position) {
        LogUtil.i(logTag, "initPlugin position is: " + position);

        container = viewGroup;
        playerRoot = viewGroup.findViewById(R.id.shortvideo_player_root);
        // Sizes playerRoot from the current item's status and height; onClear repeats this after a
        // configuration change.
        TeenageRelayoutUtil.dynamicFitContainer(playerRoot, getData().status, getData().height);
        player = AppRuntime.getComponent(ShortVideoPlayer.class).getPlayer();
        notifier = new ShortVideoPlayerNotifier();
        listenerMux = new ListenerMux(notifier);

        // Registered here and unregistered in updateView, so commands reach cmdExecutor only
        // between those two calls.
        registerCmd(ShortVideoPlayerCmd.class, this.cmdExecutor);

        // Only the first page acts at setup time. When it is visible, it plays only if the player
        // is idle, so a playback already running on the shared player is not restarted.
        if (position == 0 && isPageShowing()) {
            currentIndex = position;

            if (player.getPlaybackState() == ExoPlayer.STATE_IDLE) {
                LogUtil.i(logTag, "initPlugin play");
                playVideo();
            }
        }
        else if (position == 0 && !isPageShowing()) {
            currentIndex = position;
            LogUtil.i(logTag, "fragment已经建立，但是没有显示，那么预加载前3个视频");
            // The page exists but is hidden, so only the following items are warmed in the cache.
            preloadVideo();
        }

        // Lets other components ask whether video is playing; the matching removal is in
        // updateView.
        ExtensionCenter.addExtension("CheckIsShortVideoPlayingExtension", playingCheckExtension);
    }

    /**
     * Detaches this page: with listenerMux null, later playVideo calls stop at the mux check, and
     * commands and the playing-check extension are no longer served.
     */
    @Override
    public void updateView(ViewGroup viewGroup, int position, Object objData) {
        notifier = null;
        listenerMux = null;
        unregisterCmd(ShortVideoPlayerCmd.class, this.cmdExecutor);

        ExtensionCenter.removeExtension("CheckIsShortVideoPlayingExtension", playingCheckExtension);
    }

    @Override
    public void onResume() {
        LogUtil.i(logTag, "onFragmentSelected");

        // When auto-play is allowed, a page paused earlier resumes where it stopped, and any other
        // page starts its item from scratch.
        if (getViewPagerAdapter().canAutoPlay()) {
            if (isPaused) {
                LogUtil.i(logTag, "onFragmentSelected resumePlayer");
                resumePlayer();
            }
            else {
                LogUtil.i(logTag, "onFragmentSelected play");
                playVideo();
            }
        }
    }

    @Override
    public void onPause() {
        LogUtil.i(logTag, "onFragmentShiftOut");

        // The manual-pause flag is cleared first, so a later resume is not blocked by a pause the
        // user made before this page went out of view.
        pausedByHand = false;
        if (!isPaused) {
            pausePlayer();
        }

        // Closes the current play-time measurement by clearing playStartTime.
        accumulatePlayTime(codeThree);
    }

    @Override
    public void onStart() {
        // Pauses only when this plugin's item is the pager's current one, so pages off screen
        // leave the shared player alone.
        if (currentIndex == getViewPagerAdapter().getCurrentPosition()) {
            LogUtil.i(logTag, "onFragmentPause");

            pausePlayer();
        }

        // On the last item, the play-time measurement is also closed.
        if (isListEnd()) {
            accumulatePlayTime(codeThree);
        }
    }

    @Override
    public void onStop() {
        // Resumes only for the current item while the page is showing; resumePlayer applies its
        // own further checks.
        if (currentIndex == getViewPagerAdapter().getCurrentPosition() && isPageShowing()) {
            LogUtil.i(logTag, "onFragmentResume");
            resumePlayer();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(logTag, "onFragmentDestroyView");

        // Stops the shared player with true, where page changes and errors pass false.
        player.stopPlayback(true);
    }

    @Override
    public void onClear() {
        super.onClear();
        LogUtil.i("ShortVideoPlayerPluginEX", "onConfigurationChanged position is: " + currentIndex);

        // Fits the root again, because the container size may have changed.
        TeenageRelayoutUtil.dynamicFitContainer(playerRoot, getData().status, getData().height);
    }

    //累计播放时间
    @Override
    public void onScrollStateChanged(int newState) {
        // Reports how long the item played before it was scrolled away.
        LogUtil.i(logTag, "onPageShiftOut");

        pausedByHand = false;
        //统计播放时长，用于上报
        long systemTime = System.currentTimeMillis();
        // With no recorded start, start is set to now, so playTime comes out as 0 rather than a
        // time since the epoch. For example, a start at 10000 and now at 25000 reports 15000 ms.
        if (playStartTime == 0) {
            playStartTime = systemTime;
        }
        long playTime = systemTime - playStartTime;

        LogUtil.i(logTag, "onPageShiftOut playTime is: " + playTime);

        reportPlayEnd(getData(), playTime);
        // Clears playStartTime so the next item measures from its own first frame.
        accumulatePlayTime(codeOne);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.i(logTag, "onPageSelected position is: " + position);

        currentIndex = position;
        // Playback is stopped only if active; the new item starts later from onPageUnselected once
        // scrolling settles to idle.
        if (player.getPlaybackState() == ExoPlayer.STATE_BUFFERING
                || player.getPlaybackState() == ExoPlayer.STATE_READY) {
            player.stopPlayback(false);
        }
    }

    //累计播放时间
    @Override
    public void onRelease() {
        // Same play-time report as the scroll path, but closed with code 2.
        LogUtil.i(logTag, "onUpdateComplete");

        //统计播放时长，用于上报
        long systemTime = System.currentTimeMillis();
        if (playStartTime == 0) {
            playStartTime = systemTime;
        }
        long playTime = systemTime - playStartTime;

        LogUtil.i(logTag, "onUpdateComplete playTime is: " + playTime);

        reportPlayEnd(getData(), playTime);
        accumulatePlayTime(codeTwo);
    }

    @Override
    public void onPageUnselected(int state) {
        // A list with a single item never starts playback here, and lastScrollState is not updated
        // on this path.
        if (getDataList().size() == 1) {
            return;
        }

        // Repeated states are ignored. For the sequence 1, 2, 0, 0, only the first 0 can start
        // playback.
        if (state == lastScrollState) {
            return;
        }

        switch (state) {
            case 0: // SCROLL_STATE_IDLE，焦点到选中的界面停了，才会启动
                LogUtil.i(logTag, "onPageScrollStateChanged SCROLL_STATE_IDLE currentIndex is: " + currentIndex);

                // When the player is already ready, nothing is restarted and only a log line is
                // written.
                if (player.getPlaybackState() == ExoPlayer.STATE_READY) {
                    LogUtil.v(logTag, "onPageScrollStateChanged mVideoPlayer.resume() mVideoPlayer.getMostRecentPlayerState() is: " + player.getPlaybackState());
                } else {
                    LogUtil.v(logTag, "onPageScrollStateChanged startPlayVideo(mCurrentDataIndex) mVideoPlayer.getMostRecentPlayerState() is: " + player.getPlaybackState());
                    LogUtil.i(logTag, "onPageScrollStateChanged startPlayVideo(mCurrentDataIndex) mCurrentDataIndex is: " + currentIndex);
                    if (getViewPagerAdapter().canAutoPlay()) {
                        LogUtil.i(logTag, "onPageScrollStateChanged getRootViewpagerAdapter().canPlayByNetwork()");

                        playVideo();
                    }
                }
                break;
            default:
        }

        // Recorded after the switch so the next call can spot a repeat.
        lastScrollState = state;
    }

    /**
     * Pauses only if not already paused and the player is buffering or ready; in other states
     * isPaused stays false, so a later resume goes through playVideo instead.
     */
    private void pausePlayer() {
        //暂停播放
        LogUtil.i(logTag, "pausePlayer isPaused is: " + isPaused + " mPlayer.getPlaybackState() is: " + player.getPlaybackState());
        if (!isPaused) {
            if (player.getPlaybackState() == ExoPlayer.STATE_BUFFERING
                    || player.getPlaybackState() == ExoPlayer.STATE_READY) {
                LogUtil.i(logTag, "pause");

                player.pause();
                isPaused = true;
            }
        }
    }

    private void resumePlayer() {
        LogUtil.i(logTag, "resumePlayer");

        // The gates are checked in order: a manual pause, a hidden fragment, auto-play not allowed
        // or no network each stop the resume with only a log line.
        if (pausedByHand) {
            LogUtil.i(logTag, "resumePlayer mPauseByHand just return");
        }
        else if (!getViewPagerAdapter().isFragmentVisible()) {
            LogUtil.i(logTag, "resumePlayer !getRootViewpagerAdapter().isFragmentShow()  just return");
        }
        else if (!getViewPagerAdapter().canAutoPlay()) {
            LogUtil.i(logTag, "resumePlayer !getRootViewpagerAdapter().canPlayByNetwork() just return");
        } else if (!AppUtils.network.isNetworkConnected()) {
            LogUtil.i(logTag, "resumePlayer !AppUtils.network.isNetworkConnected() just return");
        } else {
            // An Android View can have only one parent, so the shared player's view is removed
            // from any previous page before it is added here.
            if (player != null
                    && player.getView() != null
                    && player.getView().getParent() != null) {
                ((ViewGroup) player.getView().getParent()).removeView(player.getView());
            }

            // Index 0 places the video below the other children of playerRoot.
            if (player != null) {
                ((ViewGroup)playerRoot).addView(player.getView(), 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // A paused but live player continues from its position; an idle or ended one starts
            // the item again from scratch.
            if (player.getPlaybackState() == ExoPlayer.STATE_BUFFERING
                    || player.getPlaybackState() == ExoPlayer.STATE_READY) {
                LogUtil.i(logTag, "resumePlayer mPlayer.resume()");

                player.resume();
            } else {
                LogUtil.i(logTag, "resumePlayer play()");
                playVideo();
            }

            isPaused = false;
            pausedByHand = false;

            // Command 8 is posted only after a resume actually went through.
            ShortVideoPlayerCmd shortVideoPlayerCmd = new ShortVideoPlayerCmd();
            shortVideoPlayerCmd.cmdId = 8;
            postCmd(shortVideoPlayerCmd);
        }
    }

    private void preloadVideo() {
        LogUtil.i(logTag, "preloadVideo");

        // Goes through the next three items after currentIndex, bounded by the list size. For
        // example, currentIndex 5 in a list of 7 only passes item 6.
        for (int i = 1; i < 4; i ++) {
            LogUtil.i(logTag, "preloadVideo mItemPosition + i is: " + (currentIndex + i) + " getDataList().size() is: " + getDataList().size());
            if (currentIndex + i < getDataList().size()) {
                // Warms the proxy cache with the next item's play URL.
                NowHttpProxyCacheServer.getInstance(AppRuntime.getContext()).preload(getDataList().get(currentIndex + i).playUrl);
            }
        }
    }

    /**
     * Measures the time since playStartTime and rounds it up to whole video lengths. For example,
     * 25000 ms against a 10000 ms video gives 25000 / 10000 = 2 plus 1 for the remainder, so 3,
     * while 20000 ms gives exactly 2.
     */
    private void accumulatePlayTime(int code) {
        long playTime = 0;
        long pageNum = 0;
        if (playStartTime > 0) {
            playTime = System.currentTimeMillis() - playStartTime;
        }
        if (videoDuration > 0) {
            if (playTime % videoDuration == 0) {
                pageNum = playTime / videoDuration;
            }
            else {
                pageNum = playTime / videoDuration + 1;
            }
        }

        // Clearing the start means the next first frame or scroll begins a new measurement.
        playStartTime = 0;
    }

    private void playVideo() {
        // Any active playback is stopped first, so each call starts the current item from the
        // beginning.
        if (player.getPlaybackState() == ExoPlayer.STATE_BUFFERING
                || player.getPlaybackState() == ExoPlayer.STATE_READY) {
            player.stopPlayback(false);
        }

        // The item background becomes dark grey even when no playback follows.
        container.findViewById(R.id.shortvideo_item_root).setBackgroundColor(Color.parseColor("#333333"));

        // With no network, nothing further happens: no command is posted and the flags are
        // unchanged.
        if (!Device.Network.isAvailable()) {
            LogUtil.d(logTag, "play !Device.Network.isAvailable()");
        } else {
            LogUtil.i(logTag, "play listenerMux is: " + listenerMux + " position is: " + currentIndex);

            if (listenerMux != null) {
                // Marks the start of preparation for the statistics reported in onPrepared.
                StatisticsUtil.playPrepareStartTime = System.currentTimeMillis();
                player.setListenerMux(listenerMux);

                //先把现在的player清除
                if (player != null
                        && player.getView() != null
                        && player.getView().getParent() != null) {
                    ((ViewGroup) player.getView().getParent()).removeView(player.getView());
                }

                if (player != null) {
                    ((ViewGroup)playerRoot).addView(player.getView(), 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Asks for a new layout pass after the player view has been swapped into this
                // page.
                playerRoot.requestLayout();

                isPaused = false;
                pausedByHand = false;
                // A blank URL skips the player and posts command 11, the same command that
                // notifyPlayError posts.
                if (!StringUtil.isBlank(getData().playUrl)) {
                    player.reset();

                    if (AppUtils.config.shouldDowngradeHttps()) {
                        // Only the scheme is swapped. The result is written back into the data,
                        // so later plays and logs use the http form.
                        if (getData().playUrl.startsWith("https")) {
                            String url = "http" + getData().playUrl.substring("https".length());
                            getData().playUrl = url;
                        }
                    }

                    // The proxy decides the URL actually played. A URL starting with file means
                    // the proxy serves it from a local file.
                    String url = NowHttpProxyCacheServer.getInstance(AppRuntime.getContext()).getProxyUrl(getData().playUrl);
                    player.setVideoUri(Uri.parse(url));

                    LogUtil.i(logTag, "play url is: " + getData().playUrl + "\n feedId is: " + getData().vid);

                    //如果url是file开头的，说明是本地视频
                    if (url.startsWith("file")) {
                        // playType is 1 for a local file and 2 otherwise, and fragmentReportFlag
                        // mirrors the same choice.
                        isLocalFile = true;
                        StatisticsUtil.playType = 1;
                    }
                    else {
                        isLocalFile = false;
                        StatisticsUtil.playType = 2;
                    }
                    StatisticsUtil.fragmentReportFlag = isLocalFile;

                    // canAutoPlay is checked when the UI task runs, not when it is posted. If
                    // auto-play is allowed, player command 5 is posted; otherwise business command
                    // 1 is posted instead.
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (getViewPagerAdapter().canAutoPlay()) {
                                LogUtil.i(logTag, "play ON_START_PREPARE");

                                ShortVideoPlayerCmd shortVideoPlayerCmd = new ShortVideoPlayerCmd();
                                shortVideoPlayerCmd.cmdId = 5;
                                postCmd(shortVideoPlayerCmd);
                            } else {
                                LogUtil.i(logTag, "play NEED_SHOW_PAUSE");

                                PlayerBusinessCmd startPlayBusinessCmd = new PlayerBusinessCmd();
                                startPlayBusinessCmd.cmdId = 1;
                                postCmd(startPlayBusinessCmd);
                            }
                        }
                    });
                }
                else {
                    LogUtil.e(logTag, "StringUtil.isEmpty(getVideoData().videoUrl) feedId: " + getData().vid);
                    ShortVideoPlayerCmd shortVideoPlayerCmd = new ShortVideoPlayerCmd();
                    shortVideoPlayerCmd.cmdId = 11;
                    postCmd(shortVideoPlayerCmd);
                }
            }
        }
    }

    /**
     * playTime is fixed when the task is posted, but currentIndex and videoDuration are read when
     * the background task runs. Null data sends nothing.
     */
    private void reportPlayEnd(final MainPageShortVideoData videoData, final long playTime) {
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(logTag, "reportPlayEnd itemPosition is: " + currentIndex + " playTime is: " + playTime + " video duration is: " + videoDuration);

                if (videoData != null) {
                    NewVideoReedProto.ReportPlayInfoReq reportPlayInfoReq = new NewVideoReedProto.ReportPlayInfoReq();
                    ArrayList reportEntries = new ArrayList();
                    //module
                    NewVideoReedProto.AnyValue reportModuleEntry = new NewVideoReedProto.AnyValue();
                    reportModuleEntry.key.set(ByteStringMicro.copyFromUtf8("module"));
                    reportModuleEntry.val.set(ByteStringMicro.copyFromUtf8("short_video"));
                    reportEntries.add(reportModuleEntry);
                    //action
                    NewVideoReedProto.AnyValue reportActionEntry = new NewVideoReedProto.AnyValue();
                    reportActionEntry.key.set(ByteStringMicro.copyFromUtf8("action"));
                    reportActionEntry.val.set(ByteStringMicro.copyFromUtf8("video_end"));
                    reportEntries.add(reportActionEntry);
                    //obj2
                    NewVideoReedProto.AnyValue reportPlayTimeEntry = new NewVideoReedProto.AnyValue();
                    reportPlayTimeEntry.key.set(ByteStringMicro.copyFromUtf8("obj2"));
                    reportPlayTimeEntry.val.set(ByteStringMicro.copyFromUtf8(String.valueOf(playTime)));
                    reportEntries.add(reportPlayTimeEntry);
                    //obj3
                    NewVideoReedProto.AnyValue reportVideoDurationEntry = new NewVideoReedProto.AnyValue();
                    reportVideoDurationEntry.key.set(ByteStringMicro.copyFromUtf8("obj3"));
                    reportVideoDurationEntry.val.set(ByteStringMicro.copyFromUtf8(String.valueOf(videoDuration)));
                    reportEntries.add(reportVideoDurationEntry);
                    //feedId
                    NewVideoReedProto.AnyValue reportFeedIdEntry = new NewVideoReedProto.AnyValue();
                    reportFeedIdEntry.key.set(ByteStringMicro.copyFromUtf8("res2"));
                    // String.valueOf turns a null vid into the text "null" rather than failing.
                    reportFeedIdEntry.val.set(ByteStringMicro.copyFromUtf8(String.valueOf(videoData.vid)));
                    reportEntries.add(reportFeedIdEntry);

                    // A new entry object holds the room id; the variable is only reused.
                    reportFeedIdEntry = new NewVideoReedProto.AnyValue();
                    reportFeedIdEntry.key.set(ByteStringMicro.copyFromUtf8("anchor"));
                    reportFeedIdEntry.val.set(ByteStringMicro.copyFromUtf8(String.valueOf(videoData.roomId)));
                    reportEntries.add(reportFeedIdEntry);
                    reportPlayInfoReq.entries.set(reportEntries);

                    // Uses the same command and sub-command as reportWatched, and the action entry
                    // tells the two reports apart.
                    CsTask reportPlayTimeTask = new CsTask()
                            .setCmd(14593)
                            .setSubCmd(2)
                            .setErrorCallback(new OnCsError() {
                                @Override
                                public void onError(int i, String errString) {
                                    LogUtil.e(logTag, "reportPlayEnd onError code is: " + i + " msg is: " + errString);
                                }
                            })
                            .setTimeoutCallback(new OnCsTimeout() {
                                @Override
                                public void onTimeout() {
                                    LogUtil.d(logTag, "reportPlayEnd onTimeout");
                                }
                            })
                            .setRecvCallback(new OnCsRecv() {
                                @Override
                                public void onRecv(byte[] bytes) {
                                    LogUtil.i(logTag, "reportPlayEndonRecv");
                                    NewVideoReedProto.ReportPlayInfoRsp rspBody = new NewVideoReedProto.ReportPlayInfoRsp();

                                    try {
                                        // A nonzero result code is logged with its message, and an
                                        // unreadable response only prints a stack trace.
                                        rspBody.mergeFrom(bytes);

                                        if (rspBody.result.get() != 0) {
                                            LogUtil.e(logTag, "onRecv result is: " + rspBody.result.get() + " msg is: " + rspBody.errmsg.get());
                                        }

                                    } catch (InvalidProtocolBufferMicroException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            });

                    reportPlayTimeTask.sendMessage(reportPlayInfoReq);
                }
            }
        });
    }

    /**
     * Sends a view event carrying only module, action and the given feed id, on a background
     * thread, with no null check on the data.
     */
    private void reportWatched(final String feedId) {
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(logTag, "reportWatched feed id is: " + getData());

                NewVideoReedProto.ReportPlayInfoReq reportPlayInfoReq = new NewVideoReedProto.ReportPlayInfoReq();
                ArrayList reportEntries = new ArrayList();
                //module
                NewVideoReedProto.AnyValue reportModuleEntry = new NewVideoReedProto.AnyValue();
                reportModuleEntry.key.set(ByteStringMicro.copyFromUtf8("module"));
                reportModuleEntry.val.set(ByteStringMicro.copyFromUtf8("short_video"));
                reportEntries.add(reportModuleEntry);
                //action
                NewVideoReedProto.AnyValue reportActionEntry = new NewVideoReedProto.AnyValue();
                reportActionEntry.key.set(ByteStringMicro.copyFromUtf8("action"));
                reportActionEntry.val.set(ByteStringMicro.copyFromUtf8("view"));
                reportEntries.add(reportActionEntry);
                //feedId
                NewVideoReedProto.AnyValue reportFeedIdEntry = new NewVideoReedProto.AnyValue();
                reportFeedIdEntry.key.set(ByteStringMicro.copyFromUtf8("res2"));
                reportFeedIdEntry.val.set(ByteStringMicro.copyFromUtf8(feedId));
                reportEntries.add(reportFeedIdEntry);

                reportPlayInfoReq.entries.set(reportEntries);

                CsTask reportPlayTimeTask = new CsTask()
                        .setCmd(14593)
                        .setSubCmd(2)
                        .setErrorCallback(new OnCsError() {
                            @Override
                            public void onError(int i, String errString) {
                                LogUtil.e(logTag, "reportWatched onError code is: " + i + " msg is: " + errString);
                            }
                        })
                        .setTimeoutCallback(new OnCsTimeout() {
                            @Override
                            public void onTimeout() {
                                LogUtil.d(logTag, "reportWatched onTimeout");
                            }
                        })
                        .setRecvCallback(new OnCsRecv() {
                            @Override
                            public void onRecv(byte[] bytes) {
                                LogUtil.i(logTag, "reportWatched onRecv");
                                NewVideoReedProto.ReportPlayInfoRsp rspBody = new NewVideoReedProto.ReportPlayInfoRsp();

                                try {
                                    rspBody.mergeFrom(bytes);

                                    if (rspBody.result.get() != 0) {
                                        LogUtil.e(logTag, "reportWatched onRecv result is: " + rspBody.result.get() + " msg is: " + rspBody.errmsg.get());
                                    }

                                } catch (InvalidProtocolBufferMicroException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        });

                reportPlayTimeTask.sendMessage(reportPlayInfoReq);
            }
        });
    }

    /**
     * Set by onPrepared and cleared by the error path, which allows exactly one replay per
     * successful preparation.
     */
    private volatile boolean hasPrepared = false;

    /**
     * Maps command ids onto the pause, resume and play paths; unknown ids do nothing, and every
     * call returns false.
     */
    private ShortVideoIUICmdExecutor<ShortVideoPlayerCmd> cmdExecutor = new ShortVideoIUICmdExecutor<ShortVideoPlayerCmd>() {
        @Override
        public boolean execute(ShortVideoPlayerCmd cmd) {
            //暂停播放
            if (cmd.cmdId == 1) {
                pausePlayer();
            }
            //继续播放
            else if (cmd.cmdId == 2) {
                resumePlayer();
            }
            //用户手动点击后暂停
            else if (cmd.cmdId == 10) {
                // The flag is set before pausing, so later automatic resumes are refused until
                // command 9 or another path clears it.
                pausedByHand = true;
                pausePlayer();
            }
            //用户手动点击后继续播放
            else if (cmd.cmdId == 9) {
                pausedByHand = false;
                resumePlayer();
            }
            //重新播放
            else if (cmd.cmdId == 12) {
                // Restarts the current item from the beginning through playVideo.
                playVideo();
            }

            return false;
        }
    };

    /**
     * Player callbacks, routed through listenerMux once playVideo has attached it to the player.
     */
    class ShortVideoPlayerNotifier extends ListenerMux.Notifier {

        @Override
        public void onPrepared() {
            LogUtil.i(logTag, "onPrepared");

            // Records the ready time and feed id, then sends the preparation and loading
            // statistics.
            StatisticsUtil.playReadyTime = System.currentTimeMillis();
            StatisticsUtil.feedId = getData().vid;
            StatisticsUtil.reportPlayQualityDetail();
            StatisticsUtil.reportFragmentLoading();

            hasPrepared = true;

            ShortVideoPlayerCmd shortVideoPlayerCmd = new ShortVideoPlayerCmd();
            shortVideoPlayerCmd.cmdId = 7;
            postCmd(shortVideoPlayerCmd);

            // The duration is read only the first time, and later preparations keep the first
            // value.
            if (videoDuration == 0) {
                videoDuration = player.getDuration();
            }

            // A view is reported on each preparation, and then the next three items are preloaded.
            reportWatched(getData().vid);
            preloadVideo();

            ExtensionCenter.dispatch("onShortVideoFirstStartPlayExtension", null);
        }

        @Override
        public void onMediaPlaybackEnded() {
            LogUtil.i(logTag, "onMediaPlaybackEnded");

            // A clip that plays to the end resets the error retry budget.
            retryCount = 0;

            playEndTime = System.currentTimeMillis();
            LogUtil.i(logTag, "end - start = " + (playEndTime - firstFrameTime) + " duration is: " + videoDuration);

            // Moves the position back to 1 ms, near the start, once the clip has ended.
            player.seekTo(1L);

            ExtensionCenter.dispatch("onShortVideoPlayCompletedExtension", null);
        }

        @Override
        public void onRenderedFirstFrame(Surface surface) {
            LogUtil.i(logTag, "onRenderedFirstFrame");

            // Keeps an earlier start if one exists, so a replay does not shorten the measured
            // time.
            if (playStartTime == 0) {
                playStartTime = System.currentTimeMillis();
            }
            firstFrameTime = System.currentTimeMillis();
            // If the first frame is shown while another activity is on top, playback is paused
            // right away.
            if (!(AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof TeenageModeActivity)) {
                LogUtil.i(logTag, "!! AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof TeenageModeActivity pausePlayer");
                pausePlayer();
            }

            ShortVideoPlayerCmd shortVideoPlayerCmd = new ShortVideoPlayerCmd();
            shortVideoPlayerCmd.cmdId = 6;
            postCmd(shortVideoPlayerCmd);
        }

        @Override
        public void onExoPlayerError(ExoMediaPlayer player, Exception exception) {
            LogUtil.e(logTag, "onExoPlayerError");

            // The method parameter named player shadows the field, so the shared player is reached
            // through the outer instance, and then the ExoMediaPlayer passed in is also stopped.
            ShortVideoPlayerPlugin.this.player.stopPlayback(false);

            if (player != null) {
                player.stop();
            }

            LogUtil.e(logTag, "onExoPlayerError, error!! " + exception.getClass().getName().toString());
            LogUtil.logException(logTag, exception);

            // 已经准备过但播放器回到IDLE状态时，重新播放一次
            if (ShortVideoPlayerPlugin.this.player.getPlaybackState() == ExoPlayer.STATE_IDLE
                    && hasPrepared) {
                LogUtil.d(logTag, "hasPrepared play again!!!");
                hasPrepared = false;
                playVideo();
                return;
            }
            else if (ShortVideoPlayerPlugin.this.player != null) {
                // Type 1 is the case the code treats as an ExoPlaybackException, which makes the
                // casts below valid.
                if (ExoPlayerExceptionUtil.getExceptionType(exception) == 1) {
                    int errorType = ((ExoPlaybackException) exception).type;
                    LogUtil.d(logTag, "ExoPlaybackException error Type is: " + errorType);

                    switch (errorType) {
                        // Source errors are never retried and go straight to the error command.
                        case ExoPlaybackException.TYPE_SOURCE:
                            LogUtil.e(logTag, "ExoPlaybackException.TYPE_SOURCE");

                            LogUtil.logException(((ExoPlaybackException) exception).getSourceException());
                            notifyPlayError(errorType);
                            break;
                        case ExoPlaybackException.TYPE_RENDERER:
                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            LogUtil.e(logTag, "ExoPlaybackException type is: " + (errorType == ExoPlaybackException.TYPE_RENDERER ? "ExoPlaybackException.TYPE_RENDERER"
                                    : "ExoPlaybackException.TYPE_UNEXPECTED"));

                            Exception errorException = errorType == ExoPlaybackException.TYPE_RENDERER ? ((ExoPlaybackException) exception).getRendererException() : ((ExoPlaybackException) exception).getUnexpectedException();
                            LogUtil.logException(errorException);

                            // With retryCount at 0, 1 or 2 the item plays again and the count goes
                            // up; at 3 the error command is posted instead.
                            if (retryCount < maxRetryCount) {
                                LogUtil.d(logTag, "retry count is: " + retryCount);
                                retryCount++;
                                playVideo();
                            }
                            else {
                                notifyPlayError(errorType);
                                return;
                            }
                            break;
                        default:
                    }
                }
                else {
                    // Any other exception posts the error command with code -2.
                    LogUtil.logException(exception);
                    LogUtil.e(logTag, "some unknown exception -2!!!");
                    notifyPlayError(-2);
                }

            }
        }

        /**
         * Every error type ends in the same command 11, and errorCode is not copied into the
         * command.
         */
        private void notifyPlayError(int errorCode) {
            ShortVideoPlayerCmd shortVideoPlayerCmd = new ShortVideoPlayerCmd();
            shortVideoPlayerCmd.cmdId = 11;
            postCmd(shortVideoPlayerCmd);
        }
    }

    // 检测视频是否正在播放
    private ExtensionBaseImpl playingCheckExtension = new ExtensionBaseImpl () {
        @Override
        public void process(ExtensionData data) {
            LogUtil.i(logTag, "receive mCheckIsPlayingExtension extension");
            if (data != null
                    && player != null) {
                data.putBoolean("isPlaying", player.isPlaying());
            }
        }

        @Override
        public void onCreate(Context context) {
        }

        @Override
        public void onDestroy() {
        }
    };
}
