/*
 * Drives one ExoPlayer-backed texture view inside a caller-supplied FrameLayout that also holds a
 * cover image and a doodle image, and turns player events into listener callbacks and report
 * tasks. Callers set a VideoInfoListener and then call play with a root view and VideoData.
 * play(String) moves the player view into that root, picks a direct or proxy-cached URI and starts
 * loading. Player events reach the inner MuxNotifier through the ListenerMux, where errors may
 * retry play, buffer and first-frame times feed StatisticsUtil, and completion is reported. The
 * flags mStartPlayed, isFirstPrepare and hasBufferUpdated are shared by the notifier,
 * stopPlayback, release and seekTo, so each armed playback yields one video_end report with a
 * reason code: 3 for completion, 2 for stop and 1 for release.
 */
package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.danikula.videocache.NowHttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.StatisticsUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.logic.ShortVideoController;
import com.tencent.shortvideoplayer.player.exo2.ExoMediaPlayer;
import com.tencent.shortvideoplayer.player.exo2.ExoTextureVideoView;
import com.tencent.shortvideoplayer.player.exo2.ListenerMux;
import com.tencent.shortvideoplayer.player.exo2api.VideoViewApi;
import com.tencent.shortvideoplayer.utils.ExoPlayerExceptionUtil;
import com.tencent.shortvideoplayer.utils.FitXImageView;
import com.tencent.shortvideoplayer.utils.MediaUtils;
import com.tencent.videoplayer.R;

/**
 * 视频播放View,包含视频在加载之前显示的封面图以及视频播放View区域
 */

public class VideoPlayerView {
    /**
     * Player type codes for mPlayerType; play(String) sets it to EXO_PLAYER, and until then it
     * holds NOWN_PLAYER.
     */
    public static final int NOWN_PLAYER = 0;
    public static final int EXO_PLAYER = 1;
    public static final int LOCAL_PLAYER = 2;
    private static final String TAG = "VideoPlayerView";


    protected Context mContext;
    protected MuxNotifier muxNotifier;
    protected ListenerMux listenerMux;

    private VideoViewApi mPlayer;

    private long mInterval = -1; // 视频播放进度回调的时间间隔

    protected FitXImageView ivCover; // 视频封面控件
    private FitXImageView doodleView;
    private FrameLayout mRootView;
    /**
     * Copied into StatisticsUtil.fragmentReportFlag on each play(String) call; nothing here
     * changes it from true.
     */
    private boolean isLocalFile = true;
    public int mPlayerType = NOWN_PLAYER;

    /**
     * 播放视频信息的回调接口,包含播放起始回调,缓冲中回调,缓冲结束回调,播放完毕,播放中,错误回调,第一帧准备完毕回调
     */
    public interface VideoInfoListener {
        /**
         * Called from MuxNotifier.onRenderedFirstFrame after the play quality report has been
         * sent.
         */
        void onFirstFrameRendered(Surface surface);

        void onPrepared();

        void onPlaybackCompleted();

        void onDoingPlayback();

        /**
         * Fired only for paths starting with "http", just before the proxy URI is handed to the
         * player; local paths skip it.
         */
        void onDoingStartPlayback();

        /**
         * Fired at the start of every stopPlayback, before the video_end report and before the
         * player itself stops.
         */
        void onDoingStopPlayback();

        void onBufferPercent(int percent);

        /**
         * Fired at most once per playback: the first 100 percent buffer update sets
         * hasBufferUpdated, and only stopPlayback clears it.
         */
        void onBufferFull();

        /**
         * Fired from reportPlayError: at once for source errors, and for renderer or unexpected
         * errors only after the retries are used up.
         */
        void onPlayError();

        /**
         * Its skipEndReport flag, read in onPlaybackEnded, can suppress the completion report; a
         * null controller suppresses it too.
         */
        ShortVideoController getController();

        /**
         * Last gate on the completion report; the listener still receives onPlaybackCompleted when
         * this returns false.
         */
        boolean canReportCompletion();
    }

    protected boolean isPlaying = false;

    private boolean hasError = false;

    /**
     * 视频播放的数据类
     */
    private VideoData mVideoData;

    /**
     * 视频真实路径
     */
    private String mCurrentPath;

    /**
     * 错误次数
     */
    private volatile int errorRetryCount = 0;

    /**
     * 最大错误重试次数
     */
    private final int RETRY_MAX = 3;

    private final int NULL_PATH_ERROR_CODE = 1024;

    private final int UNKNOWN_ERROR_ERROR_CODE = Integer.MIN_VALUE;


    ShowLoadingWhenLoadingCoverListener mShowLoadingWhenLoadingCoverListener;

    public void setShowLoadingWhenLoadingCoverListener(ShowLoadingWhenLoadingCoverListener showLoadingWhenLoadingCoverListener) {
        mShowLoadingWhenLoadingCoverListener = showLoadingWhenLoadingCoverListener;
    }

    public interface ShowLoadingWhenLoadingCoverListener {
        boolean shouldShowLoading();
    }

    /**
     * 构造方法
     *
     * @param context Context上下文
     */
    public VideoPlayerView(Context context) {
        // mContext is kept for the main-looper Handler in initWidgetView; the player is built on
        // the application context from AppRuntime instead.
        this.mContext = context;
        mPlayer = new ExoTextureVideoView(AppRuntime.getContext());
        // The notifier is wired into a mux and the mux into the player, so player events reach
        // MuxNotifier from construction on; play(String) sets the same mux again each time.
        muxNotifier = new MuxNotifier();
        listenerMux = new ListenerMux(muxNotifier);
        mPlayer.setListenerMux(listenerMux);
    }

    /**
     * 开始播放视频的调用接口
     *
     * @param rootView
     * @param videoData
     */
    public void play(FrameLayout rootView, VideoData videoData) {
        // A video still buffering or ready is stopped through stopPlayback before its data is
        // replaced, so its end is reported with its own feed and the buffer flags are reset.
        if (mPlayer.getPlaybackState() == 2 || mPlayer.getPlaybackState() == 3) {
            stopPlayback(false);
        }
        // VideoData must be stored before play(String) runs, because that method logs its feedId.
        // initWidgetView must also run first, since play(String) adds the player view to mRootView
        // and shows doodleView.
        mVideoData = videoData;
        initWidgetView(rootView);
        play(mVideoData.videoUrl);
    }

    /**
     * 初始化布局控件
     *
     * @param rootView 外层布局FrameLayout
     */
    public void initWidgetView(FrameLayout rootView) {
        // Must run before play, setCoverVisibility or resume, which all use mRootView or the two
        // image views found here. Both ids are looked up inside rootView, so the fields end up
        // null if that layout lacks them.
        mRootView = rootView;
        ivCover = (FitXImageView) mRootView.findViewById(R.id.iv_cover);
        doodleView = (FitXImageView) mRootView.findViewById(R.id.doodle_view);
        // A fresh Handler on the main looper is made on each call; release drops it.
        mHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * 设置封面图可见
     */
    public void setCoverVisibility(int visibility) {
        // The cover and the doodle view always change visibility together; initWidgetView must
        // have run first.
        ivCover.setVisibility(visibility);
        doodleView.setVisibility(visibility);
    }

    public void setVideoPlayViewVisibility(int visibility) {
        if (mPlayer != null && mPlayer.getView() != null) {
            mPlayer.getView().setVisibility(visibility);
        }
    }

    /**
     * 设置视频播放进度的回调时间
     *
     * @param interval
     */
    public void setProgressCallbackInterval(long interval) {
        if (mPlayer != null) {
        }
        mInterval = interval;
    }

    public int getPlayerType() {
        return mPlayerType;
    }

    public void play(String videoPath) {
        // Records the path exactly as given, null included, before any https rewrite below.
        mCurrentPath = videoPath;

        // A null path goes straight to the notifier's error handler with a plain Exception, which
        // stops the player and clears its surface; no view or source setup follows.
        if (videoPath == null) {
            muxNotifier.onPlayerError(null, new Exception());
            LogUtil.e(TAG, "play failed! Video Path is Null");
        } else {
            LogUtil.i(TAG, "play(String videoPath)! path is: " + videoPath + " \n feedid is: " + mVideoData.feedId);

            // 2: 缓冲中, 3: 就绪
            if (mPlayer.getPlaybackState() == 2 || mPlayer.getPlaybackState() == 3) {
                // Stops a buffering or ready player before the new source is set, passing false
                // for clearSurface; stopPlayback also ends its report and resets the buffer flags.
                stopPlayback(false);
            }

            // mCurrentPath already holds the original scheme. Only the prefix is swapped.
            if (AppUtils.config.shouldDowngradeHttps() && videoPath.startsWith("https")) {
                videoPath = "http" + videoPath.substring("https".length());
            }

            // The view may still sit in a root from an earlier play, and a View can have only one
            // parent, so it is detached before being added again.
            if (mPlayer != null && mPlayer.getView() != null && mPlayer.getView().getParent() != null) {
                ((ViewGroup) mPlayer.getView().getParent()).removeView(mPlayer.getView());
            }

            if (mPlayer != null) {
                // Index 1 places the player above the root's first child, so the root must already
                // have at least one child, since ViewGroup rejects an index past its child count.
                // MATCH_PARENT makes the video fill the root.
                mRootView.addView(mPlayer.getView(), 1, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }

            mRootView.requestLayout();

            mPlayer.setListenerMux(listenerMux);

            mPlayerType = EXO_PLAYER;
            StatisticsUtil.fragmentReportFlag = isLocalFile;
            try {
                doodleView.setVisibility(View.VISIBLE);
                // The player is started before its source URI is set.
                mPlayer.start();
                LogUtil.i(TAG, "player start!");

                // One-shot capture: only while playStatsActive is set are the prepare start time
                // and feedId recorded. The flag is then cleared, so later plays leave both values
                // alone until it is set again.
                if (StatisticsUtil.playStatsActive) {
                    StatisticsUtil.playPrepareStartTime = System.currentTimeMillis();
                    StatisticsUtil.feedId = mVideoData.feedId;
                    StatisticsUtil.playStatsActive = false;
                }
                // A path not starting with "http", such as a file or content URI, is played
                // directly and counted as playType 1.
                if (!videoPath.startsWith("http")) {
                    mPlayer.setVideoUri(Uri.parse(videoPath));
                    StatisticsUtil.playType = 1;
                } else {
                    // Network paths go through the proxy cache server. When it returns a URL not
                    // starting with "http", such as a cached local copy, playType is 1, otherwise
                    // 2.
                    String proxyUrl = NowHttpProxyCacheServer.getInstance(AppRuntime.getContext()).getProxyUrl(videoPath);
                    LogUtil.v(TAG, "proxyUrl is: " + proxyUrl);
                    if (!proxyUrl.startsWith("http")) {
                        StatisticsUtil.playType = 1;
                    } else {
                        StatisticsUtil.playType = 2;
                    }
                    if (mVideoInfoListener != null) {
                        LogUtil.v(TAG, "mVideoInfoListener.onDoingStartPlayback() mVideoInfoListener is: " + mVideoInfoListener.hashCode());
                        mVideoInfoListener.onDoingStartPlayback();
                    }
                    mPlayer.setVideoUri(Uri.parse(proxyUrl));
                }

                // Reached only when nothing above threw; a failure in start or setVideoUri is just
                // logged and leaves mPaused unchanged.
                mPaused = false;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }

    }


    protected Handler mHandler;

    /**
     * Receives player events from the ListenerMux; as an inner class it reads and writes this
     * view's fields, including the play-tracking flags.
     */
    public class MuxNotifier extends ListenerMux.Notifier {

        protected MuxNotifier() {
            super();
        }

        @Override
        public void onRenderedFirstFrame(Surface surface) {
            LogUtil.v(TAG, "onRenderedFirstFrame");
            // The ready time is stamped before reportPlayQuality runs.
            StatisticsUtil.playReadyTime = System.currentTimeMillis();
            StatisticsUtil.reportPlayQuality();
            if (mVideoInfoListener != null) {
                LogUtil.v(TAG, "onRenderedFirstFrame mVideoInfoListener is: " + mVideoInfoListener.hashCode());
                mVideoInfoListener.onFirstFrameRendered(surface);
            }
        }

        @Override
        public void onPrepared() {
            LogUtil.v(TAG, "play onPrepared");
            if (mVideoInfoListener != null) {
                LogUtil.v(TAG, "play onPrepared mVideoInfoListener is: " + mVideoInfoListener.hashCode());
                mVideoInfoListener.onPrepared();
            }
            // mStartPlayed arms the video_end report. mFirstStartPlayTime is taken only on the
            // first prepare after isFirstPrepare was reset, so the reported time runs from that
            // prepare and ignores later re-prepares.
            mStartPlayTime = System.currentTimeMillis();
            mStartPlayed = true;
            if (isFirstPrepare) {
                mFirstStartPlayTime = System.currentTimeMillis();
                isFirstPrepare = false;
            }
        }

        @Override
        public void onLoadingStateChanged(boolean loading) {
        }

        @Override
        public void onBufferingStarted() {
        }

        @Override
        public void onBufferUpdated(int bufferingPercent) {
            /* 统计出来buffer 5%花的时间*/
            if (bufferingPercent == 50) {
                LogUtil.v("StatisticsUtil", "buffer 5% time is: " + (System.currentTimeMillis() - StatisticsUtil.playPrepareStartTime));
            }

            // Makes onBufferFull a one-time event per playback; the flag is set even when no
            // listener is attached, so a listener added later misses it for this playback.
            if (bufferingPercent == 100 && !hasBufferUpdated) {
                hasBufferUpdated = true;
                LogUtil.v(TAG, "onBufferUpdated 100");
                if (mVideoInfoListener == null) {
                    return;
                }
                mVideoInfoListener.onBufferFull();
            }
        }

        @Override
        public void onBufferProgress(int bufferingProgress) {
            if (mVideoInfoListener == null) {
                return;
            }
            mVideoInfoListener.onBufferPercent(bufferingProgress);
        }

        @Override
        public boolean isReachingEnd(long positionUs) {
            // Treats the argument as a look-ahead added to the current position: with position
            // 9000, argument 1000 and duration 10000 the sum reaches the duration and the result
            // is true.
            long currentPos = getCurrentPosition();
            long movieDuration = getDuration();
            return currentPos + positionUs >= movieDuration;
        }

        @Override
        public void onPlayerError(ExoMediaPlayer play, Exception exception) {
            // The player is stopped with its surface cleared, and the failed ExoMediaPlayer, when
            // given, is released before the error is classified.
            mPlayer.stopPlayback(true);
            if (null != play) {
                play.release();
            }

            LogUtil.e(TAG, "onExoPlayerError, error!! " + exception.getClass().getName().toString());
            LogUtil.logException(exception);

            // Only exceptions that ExoPlayerExceptionUtil classes as type 1 are examined further;
            // anything else is only logged, with no listener call and no report.
            if (mPlayer != null && ExoPlayerExceptionUtil.getExceptionType(exception) == 1) {
                ExoPlaybackException error = (ExoPlaybackException) exception;
                int errorType = error.type;
                LogUtil.d(TAG, "ExoPlaybackException error Type is: " + errorType);
                // Source errors are reported at once, without a retry.
                if (errorType == ExoPlaybackException.TYPE_SOURCE) {
                    LogUtil.e(TAG, "ExoPlaybackException.TYPE_SOURCE");
                    LogUtil.logException(error.getSourceException());
                    reportPlayError(errorType);
                } else if (errorType == ExoPlaybackException.TYPE_RENDERER ||
                        errorType == ExoPlaybackException.TYPE_UNEXPECTED) {
                    LogUtil.e(TAG, "ExoPlaybackException type is: "
                            + (errorType == ExoPlaybackException.TYPE_RENDERER ?
                            "ExoPlaybackException.TYPE_RENDERER"
                            : "ExoPlaybackException.TYPE_UNEXPECTED"));
                    LogUtil.logException(errorType == ExoPlaybackException.TYPE_RENDERER ?
                            error.getRendererException() : error.getUnexpectedException());

                    // errorRetryCount goes 0, 1, 2 through three retries, each replaying the
                    // original videoUrl; on the fourth such error it is 3 and the error is
                    // reported. Only onPlaybackEnded resets the count.
                    if (errorRetryCount >= RETRY_MAX) {
                        reportPlayError(errorType);
                    } else {
                        LogUtil.d(TAG, "retry count is: " + errorRetryCount);
                        errorRetryCount = errorRetryCount + 1;
                        play(mVideoData.videoUrl);
                    }

                }

            }
        }

        /**
         * Does nothing when no listener is set. Otherwise the listener is told first, then two
         * reports go out: PlayResult with the playType, and PlayResultNew, which adds the error
         * type and the feedId, or an empty string when there is no video data.
         */
        private void reportPlayError(int errorType) {
            if (mVideoInfoListener != null) {
                mVideoInfoListener.onPlayError();

                new ReportTask().setModule("VideoFeedsQuality")
                        .setBid("b_sng_im_personal_live")
                        .setTid("personal_live_liveroom_quality")
                        .setAction("PlayResult")
                        .put("errCode", 1)
                        .put("obj1", StatisticsUtil.playType + "")
                        .put("res1", 1)
                        .send();

                String videoPath = "";
                if (mVideoData != null) {
                    videoPath = mVideoData.feedId;
                }

                new ReportTask().setModule("VideoFeedsQuality")
                        .setBid("b_sng_im_personal_live")
                        .setTid("personal_live_liveroom_quality")
                        .setAction("PlayResultNew")
                        .put("errCode", 1)
                        .put("res2", errorType + "")
                        .put("obj1", StatisticsUtil.playType + "")
                        .put("obj2", videoPath)
                        .put("res1", 1)
                        .send();
            }
        }

        @Override
        public void onPlaybackEnded() {
            LogUtil.v(TAG, "onMediaPlaybackEnded, play completion");

            // A playback that reaches its end restores the full retry budget for the next error.
            errorRetryCount = 0;

            if (mVideoInfoListener != null) {
                LogUtil.v(TAG, " mVideoInfoListener.onComplete()" + "mplay is null? " + (mPlayer == null));
                LogUtil.v(TAG, "onMediaPlaybackEnded mVideoInfoListener is: " + mVideoInfoListener.hashCode());
                // mStartPlayed is cleared here whether or not the report goes out, but
                // isFirstPrepare is reset only when it is sent, so a suppressed report keeps the
                // first prepare time for the next one.
                if (mStartPlayed) {
                    mEndPlayTime = System.currentTimeMillis();

                    // Measured from mFirstStartPlayTime, not from mStartPlayTime.
                    long timeUsed = (mEndPlayTime - mFirstStartPlayTime);
                    long totalDuration = mPlayer.getDuration();
                    mStartPlayed = false;

                    if (mVideoInfoListener.getController() != null) {
                        if (!mVideoInfoListener.getController().skipEndReport) {
                            if (mVideoInfoListener.canReportCompletion()) {
                                new ReportTask().setModule("short_video")
                                        .setAction("video_end")
                                        .put("obj1", MediaUtils.playSource)
                                        .put("obj2", timeUsed)
                                        .put("obj3", totalDuration)
                                        .put("res1", 3)
                                        .put("res2", mVideoData != null ? mVideoData.feedId : "-1")
                                        .put("anchor", mVideoData != null ? mVideoData.anchorUid : 0L)
                                        .send();
                                isFirstPrepare = true;
                            }
                        }
                    }

                }

                // Called whenever a listener is set, regardless of the report gates above.
                mVideoInfoListener.onPlaybackCompleted();
            }

        }

        @Override
        public void onVideoSizeChanged(int width, int height,
                                       int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            float textureViewWidth = mPlayer.getView().getWidth();
            float textureViewHeight = mPlayer.getView().getHeight();

            float videoWidth = width;
            float videoHeight = height;
            Matrix matrix = new Matrix();
            float scaleX = 1;
            // Only Y is scaled: scaleY is the video's height-to-width ratio divided by the view's.
            // A 1280x720 video in a 1080x1920 view gives 0.5625 / 1.778, about 0.316, so the frame
            // keeps the full view width and is squeezed in height. Matching ratios give 1, which
            // leaves the frame unchanged.
            float scaleY = videoHeight/videoWidth/
                    (textureViewHeight/textureViewWidth);
            // The scale pivots on the view's centre, truncated to whole pixels, so the squeezed
            // frame stays vertically centred.
            matrix.setScale(scaleX, scaleY,
                    (int)(textureViewWidth / 2),(int) (textureViewHeight / 2));
            ((ExoTextureVideoView) mPlayer.getView()).setTransform(matrix);

            mPlayer.getView().requestLayout();

        }

    }

    public void hideDownloadProgress() {
    }

    protected VideoInfoListener mVideoInfoListener;

    public void setOnVideoInfoListener(VideoInfoListener videoInfoListener) {
        mVideoInfoListener = videoInfoListener;
        // The listener must not be null here, since its hashCode is logged.
        LogUtil.v(TAG, "setOnVideoInfoListener mVideoInfoListener is: " + mVideoInfoListener.hashCode());
    }

    /**
     * @param position Great than 0 length, in milliseconds
     */
    public void seekTo(@IntRange(from = 0) long position) {
        mPlayer.seekTo(position);
        // Seeking re-arms the video_end report, even after an earlier stop or completion has
        // cleared it.
        mStartPlayed = true;
    }


    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Player pause
     */
    public void pause() {
        LogUtil.i(TAG, "pause");
        mPlayer.pause();
        mPaused = true;
    }

    public void stopPlayback(boolean clearSurface) {
        LogUtil.i(TAG, "stopPlayback, clearSurface=" + clearSurface);

        // Order matters: the listener hears of the stop first, then a video_end with res1 2 is
        // sent if a playback was armed, and only then does the player stop.
        if (mVideoInfoListener != null) {
            LogUtil.v(TAG, "mVideoInfoListener.onDoingStopPlayback() mVideoInfoListener is: " + mVideoInfoListener.hashCode());
            mVideoInfoListener.onDoingStopPlayback();
        }
        if (mStartPlayed) {
            mEndPlayTime = System.currentTimeMillis();

            long timeUsed = (mEndPlayTime - mFirstStartPlayTime);
            long totalDuration = mPlayer.getDuration();
            mStartPlayed = false;
            new ReportTask().setModule("short_video")
                    .setAction("video_end")
                    .put("obj1", MediaUtils.playSource)
                    .put("obj2", timeUsed)
                    .put("obj3", totalDuration)
                    .put("res1", 2)
                    .put("res2", mVideoData != null ? mVideoData.feedId : "-1")
                    .put("anchor", mVideoData != null ? mVideoData.anchorUid : 0L)
                    .send();
        }

        // play passes false here when it switches sources; the error handler calls the player
        // directly with true.
        mPlayer.stopPlayback(clearSurface);
        mPaused = false;
        // These resets make the next prepare start a new timing span and let onBufferFull fire
        // again.
        isFirstPrepare = true;
        hasBufferUpdated = false;
    }

    /**
     * 恢复视频起始位置并重新播放
     *
     * @return
     */
    public boolean restart() {
        LogUtil.i(TAG, "restart");
        // Delegates fully; none of the tracking flags change here.
        return mPlayer.restart();
    }


    private boolean mPaused = false;

    /**
     * 恢复暂停的视频
     */
    public void resume() {
        LogUtil.i(TAG, "resume");
        // A buffering or ready player is resumed in place after its view is moved back into
        // mRootView. In any other state the source is set up again through play(String), which
        // needs mVideoData from an earlier play.
        if ((mPlayer.getPlaybackState() == 2)
                || mPlayer.getPlaybackState() == 3) {
            LogUtil.v(TAG, "resumePlayer mPlayer.resume()");
            if (mPlayer != null && mPlayer.getView() != null && mPlayer.getView().getParent() != null) {
                ((ViewGroup) mPlayer.getView().getParent()).removeView(mPlayer.getView());
            }

            if (mPlayer != null) {
                mRootView.addView(mPlayer.getView(), 1, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            mPlayer.resume();
            mPaused = false;
        } else {
            LogUtil.v(TAG, "resumePlayer play()");
            play(mVideoData.videoUrl);
        }
    }

    private long mStartPlayTime;

    /**
     * 释放视频资源, 之后不能再使用该VideoPlayer了
     */
    public void release() {
        LogUtil.i(TAG, "release");
        // Sends video_end with res1 1 when a playback is still armed.
        if (mStartPlayed) {
            mEndPlayTime = System.currentTimeMillis();

            long timeUsed = (mEndPlayTime - mFirstStartPlayTime);
            long totalDuration = mPlayer.getDuration();
            mStartPlayed = false;
            new ReportTask().setModule("short_video")
                    .setAction("video_end")
                    .put("obj1", MediaUtils.playSource)
                    .put("obj2", timeUsed)
                    .put("obj3", totalDuration)
                    .put("res1", 1)
                    .put("res2", mVideoData != null ? mVideoData.feedId : "-1")
                    .put("anchor", mVideoData != null ? mVideoData.anchorUid : 0L)
                    .send();
        }
        isFirstPrepare = true;

        mPlayer.release();
        mContext = null;
        mHandler = null;

        // Dropping the notifier and mux leaves this object unable to play again.
        muxNotifier = null;
        listenerMux = null;
    }

    /**
     * @return 获取视频总时长
     */
    @IntRange(from = 0)
    public long getDuration() {
        return mPlayer.getDuration();
    }


    /**
     * @return 获取当前播放时间，单位为毫秒
     */
    @IntRange(from = 0)
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /**
     * @return 获取当前播放器已缓冲到的百分比,范围为 0-100
     */
    @IntRange(from = 0, to = 100)
    public int getBufferedPercent() {
        return mPlayer.getBufferedPercent();
    }

    private long mFirstStartPlayTime;

    /**
     * Set by onPrepared and seekTo and cleared by whichever of completion, stop or release handles
     * it first, so each armed playback yields at most one video_end.
     */
    private boolean mStartPlayed;

    private long mEndPlayTime;

    /**
     * While true, the next onPrepared takes a new mFirstStartPlayTime; stopPlayback, release and a
     * sent completion report set it back to true.
     */
    private boolean isFirstPrepare = true;

    /**
     * 获取播放器最近的播放状态
     */
    public int getMostRecentPlayerState() {
        // Returns the raw state code from the player, the same value that play and resume compare
        // against 2 and 3.
        return mPlayer.getPlaybackState();
    }

    /**
     * Set by the notifier on the first full buffer and cleared only in stopPlayback.
     */
    private volatile boolean hasBufferUpdated = false;
}
