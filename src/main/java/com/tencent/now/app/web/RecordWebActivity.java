/*
 * Hosts a recorded video as a web page with a native ExoTextureVideoView playing the stream beside
 * it. onCreate wires player callbacks into PlayerNotifier, and loadRecordUrl fetches the record
 * through RxJava, starting playback once both the record and login sources complete. The page
 * drives the player through Eventor events (full screen, play/pause, seek, status, rect).
 * RecordMgr sends progress, errors, status and the video rectangle back to the page.
 * applyVideoSize, the full-screen toggles and updatePlayerLayout share the stored video size,
 * displayMode and isLandScapeStream.
 */
package com.tencent.now.app.web;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.mainpage.logic.OnRefreshEvent;
import com.tencent.now.app.record.GetRecordUrlObservable;
import com.tencent.now.app.record.RecordJsInterface;
import com.tencent.now.app.record.RecordMgr;
import com.tencent.now.app.record.event.VideoFullScreenEvent;
import com.tencent.now.app.record.event.VideoPlayEvent;
import com.tencent.now.app.record.event.VideoRectEvent;
import com.tencent.now.app.record.event.VideoSeekEvent;
import com.tencent.now.app.record.event.VideoStatusEvent;
import com.tencent.now.app.record.model.RecordBean;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.login.LoginObservable;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.nowod.R;
import com.tencent.shortvideoplayer.player.exo2.AspectRatioFrameLayout;
import com.tencent.shortvideoplayer.player.exo2.ExoMediaPlayer;
import com.tencent.shortvideoplayer.player.exo2.ExoTextureVideoView;
import com.tencent.shortvideoplayer.player.exo2.ListenerMux;
import com.tencent.shortvideoplayer.player.exo2outsidelistener.OnCompletionListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

public class RecordWebActivity extends BaseWebActivity {

    /**
     * The two values displayMode takes; full screen is only ever entered for landscape streams.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    private ExoTextureVideoView videoView;
    private AspectRatioFrameLayout playerFrame;
    private int displayMode = MODE_NORMAL;
    private boolean isLandScapeStream;
    /**
     * Landscape video size after scaling to the screen width in applyVideoSize; stays 0 until a
     * landscape size arrives, which keeps updatePlayerLayout from reporting anything.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Kept so the full-screen toggles can resize the view with the same pixel ratio the player
     * reported.
     */
    private float videoPixelRatio;
    /**
     * Holds every page-event subscription made in registerEventListeners; emptied and set to null
     * in onDestroy.
     */
    private Eventor eventor = new Eventor();
    /**
     * Screen size in pixels, re-read on configuration change so rects and scaling use the current
     * orientation's dimensions.
     */
    private int screenWidth;
    private int screenHeight;
    private View loadingView;
    private boolean loadingHidden = false;
    /**
     * Created in loadRecordUrl; every callback that calls it relies on onCreate having run that
     * first.
     */
    private RecordMgr recordMgr;
    /**
     * Status from the loaded RecordBean, pushed to the page on load and echoed in status replies;
     * 0 until the bean arrives.
     */
    private int recordStatus;
    private CompositeDisposable disposables = new CompositeDisposable();
    // 录播的url地址
    private String recordUrl;
    // 收到刷新事件后，退出时通知其他进程刷新
    private boolean needRefresh = false;
    // 记录开始加载的时间
    private long clickTime;
    // 记录设置URL的时间
    private long srcSetTime;
    // 网络变化后，下次seek前需要重新加载视频
    private boolean seekPending = false;
    /**
     * Id of the loaded record, attached as obj1 to every monitor report; 0 if a report fires
     * before the bean arrives.
     */
    private int recordId;

    @Override
    protected int getLayout() {
        return R.layout.activity_record_webview;
    }

    @Override
    protected CommonActionBar initActionBar() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i("WEB_RECORD", "onCreate");
        super.onCreate(savedInstanceState);
        // Taken right after super so the load-time report's obj3 counts from screen creation.
        clickTime = System.currentTimeMillis();
        screenWidth = DeviceManager.getScreenWidth(this);
        screenHeight = DeviceManager.getScreenHeight(this);
        FreeFlowGlobal.setScene("record");
        // The cancel control on the loading overlay simply closes the screen.
        findViewById(R.id.loading_cancel).setOnClickListener(v -> finish());
        loadingView = findViewById(com.tencent.av.R.id.loading_ani);
        playerFrame = findViewById(R.id.playerFrame);
        playerFrame.setResizeMode(4);

        videoView = findViewById(R.id.videoplayer_exoview);
        // A buffer-update delay of 1000 paces onBufferUpdated, the callback that reports progress
        // to the page.
        videoView.setBufferUpdateDelay(1000);
        PlayerNotifier playerNotifier = new PlayerNotifier();
        ListenerMux listenerMux = new ListenerMux(playerNotifier);
        // The lambda reads recordMgr only when playback completes, long after loadRecordUrl below
        // has created it.
        listenerMux.setOnCompletionListener((OnCompletionListener) () -> recordMgr.notifyWebPlayComplete());
        videoView.setListenerMux(listenerMux);

        // The overlay stays until onPrepared or an error path calls hideLoading.
        showLoading();
        showCoverImage();
        // Runs before registerEventListeners, so recordMgr exists before any page event can reach
        // updatePlayerLayout.
        loadRecordUrl();
        registerEventListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenWidth = DeviceManager.getScreenWidth(this);
        screenHeight = DeviceManager.getScreenHeight(this);
    }

    /**
     * concat subscribes to LoginObservable only after GetRecordUrlObservable completes, so the two
     * run in sequence. Work is subscribed on the io scheduler and delivered on the main thread.
     * The disposable goes into disposables so onDestroy can cancel it.
     */
    private void loadRecordUrl() {
        recordMgr = new RecordMgr(mWebManager);
        disposables.add(
                Observable.concat(
                        new GetRecordUrlObservable(mUrl, recordMgr),
                        new LoginObservable()
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object object) {
                                // Only RecordBean items are acted on; any other item type from
                                // either source is ignored.
                                if (object instanceof RecordBean) {
                                    RecordBean recordBean = (RecordBean) object;
                                    LogUtil.i("WEB_RECORD", recordBean.toString());
                                    recordId = recordBean.id;
                                    // Marks when the source is handed to the player; onPrepared
                                    // measures obj2 of the load-time report from here.
                                    srcSetTime = System.currentTimeMillis();
                                    recordUrl = recordBean.videoUrl;
                                    recordStatus = recordBean.status;
                                    recordMgr.notifyWebVideoStatus(recordStatus);
                                    // Only prepares the source; playback starts in onComplete
                                    // after both sources have finished.
                                    videoView.setVideoPrepare(Uri.parse(recordUrl));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error from either source tells the page and removes the
                                // overlay; per the RxJava contract onComplete does not follow, so
                                // playback never starts.
                                recordMgr.notifyWebVideoError();
                                hideLoading();
                                LogUtil.e("WEB_RECORD", e.getLocalizedMessage());
                            }

                            @Override
                            public void onComplete() {
                                // Reached only when both sources completed without error.
                                videoView.startPlay();
                                new MonitorReportTask().setModule("video_record")
                                        .setAction("video_set_src")
                                        .putInt("obj1", recordId)
                                        .send();
                                LogUtil.i("WEB_RECORD", "onComplete ");
                            }
                        })
        );
    }

    private void showCoverImage() {
        // The cover fills the loading background while the video loads; skipped when no cover URL
        // was given.
        if (!TextUtils.isEmpty(mCoverUrl)) {
            LogUtil.i("WEB_RECORD", "onWebViewInit: mCoverUrl is " + mCoverUrl);
            ImageLoader.getInstance().displayImage(mCoverUrl, (ImageView) findViewById(R.id.loading_bkg));
        }
    }

    @Override
    public WebConfig createWebConfig() {
        return new WebConfig.Builder()
                .setEnableTitleBar(isHardwareAcceleration)
                .setEnableRefresh(mHideLoadingByWeb)
                .setNeedPreloadUrl(true)
                .setNoDestroy(isForbidGoBack)
                .setLoading(false)
                .setNeedCacheWebView(false)
                .setEnableOfflineCache(true)
                .setProgressBar(false)
                .setEnableBackKeyHandler(mIsSafeUrl)
                .build();
    }

    @Override
    public void registerJSModuleExtra(final JsModuleProvider provider) {
        super.registerJSModuleExtra(provider);

        // Registers the "record" JS module through a Provider; each get call builds a new
        // RecordJsInterface bound to the provider's web manager.
        provider.register("record", new Provider() {
            @Override
            public Object get() {
                return createJsModule();
            }

            public BaseJSModule createJsModule() {
                return new RecordJsInterface(provider.getWebManager());
            }
        });
    }

    public void initWebAccount(Bundle savedInstanceState) {

    }

    @Override
    public void networkChange(boolean isConnected) {
        // Any network change, whether connected or not, makes the next seek reload the source
        // first.
        seekPending = true;
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        // The flag is set before the null check, so it records the hide even when the overlay view
        // is missing.
        loadingHidden = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWebViewInit() {
        // Appended with "&", so mUrl is expected to already carry a query string.
        mUrl += "&_player_mode=native";
        LogUtil.i("WEB_RECORD", "onWebViewInit: mUrl is " + mUrl);
        if (mWebManager != null) {
            mWebManager.loadUrl(mUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("WEB_RECORD", "onPause");
    }

    @Override
    public void onDestroy() {
        MultiProcessEvent multiProcessEvent = AppRuntime.getComponent(MultiProcessEvent.class);
        // Posted to other processes on every exit from this screen.
        multiProcessEvent.post("turn_video_on", null);

        if (videoView != null) {
            videoView.release();
        }
        if (eventor != null) {
            eventor.removeAll();
            eventor = null;
        }
        // Cancels pending record/login work so its callbacks cannot touch the released player.
        disposables.clear();
        super.onDestroy();

        // Only when an OnRefreshEvent arrived and this screen runs outside the main process is the
        // main process asked to refresh.
        if (needRefresh) {
            if (!ProcessUtils.isMainProcess(getApplication())) {
                AppRuntime.getComponent(MultiProcessEvent.class).post("FollowReflesh", null);
            }
        }
    }

    private void registerEventListeners() {
        eventor.addOnEvent(new OnEvent<VideoFullScreenEvent>() {
            @Override
            public void onRecv(VideoFullScreenEvent event) {
                onFullScreenEvent(event);
            }

            public void onFullScreenEvent(VideoFullScreenEvent event) {
                String fullScreenParam = event.fullScreenParam;
                LogUtil.i("WEB_RECORD", "receive VideoFullScreenEvent, status is " + fullScreenParam);
                // Only the string "0" exits; any other value, null included, enters full screen.
                if ("0".equals(fullScreenParam)) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
            }
        }).addOnEvent(new OnEvent<VideoPlayEvent>() {
            @Override
            public void onRecv(VideoPlayEvent event) {
                onPlayEvent(event);
            }

            public void onPlayEvent(VideoPlayEvent event) {
                LogUtil.i("WEB_RECORD", "receive VideoPlayEvent, status is " + event.playState);
                // playState 0 resumes; every other value pauses.
                if (event.playState == 0) {
                    videoView.resume();
                } else {
                    videoView.pause();
                }
            }
        }).addOnEvent(new OnEvent<VideoSeekEvent>() {
            @Override
            public void onRecv(VideoSeekEvent event) {
                onSeekEvent(event);
            }

            public void onSeekEvent(VideoSeekEvent event) {
                LogUtil.i("WEB_RECORD", "receive VideoSeekEvent, time is " + (event.seekPosition));
                // After a network change the source is reloaded before seeking; clearing the flag
                // means only the first seek pays for the reload.
                if (seekPending) {
                    seekPending = false;
                    videoView.reload();
                }
                videoView.seekTo(event.seekPosition);
            }
        }).addOnEvent(new OnEvent<VideoStatusEvent>() {
            @Override
            public void onRecv(VideoStatusEvent event) {
                onStatusEvent(event);
            }

            public void onStatusEvent(VideoStatusEvent event) {
                LogUtil.i("WEB_RECORD", "receive VideoStatusEvent, callback is " + event.callback);
                // Answers the page callback named in the event with code 0 and the current
                // recordStatus as a string.
                new JSCallDispatcher(mWebManager)
                        .setEventName(event.callback)
                        .setCode(0)
                        .putParam("status", recordStatus + "")
                        .setUseOldFunc(false)
                        .dispatch();
            }
        }).addOnEvent(new OnEvent<VideoRectEvent>() {
            @Override
            public void onRecv(VideoRectEvent event) {
                onRectEvent(event);
            }

            public void onRectEvent(VideoRectEvent event) {
                LogUtil.i("WEB_RECORD", "receive VideoRectEvent, callback is " + event.callback
                        + ", isLandScapeStream " + isLandScapeStream
                        + ", mVideoWidth is " + videoWidth + ", mVideoHeight is " + videoHeight);
                // The page's rect request is answered by recomputing and re-sending the layout.
                updatePlayerLayout();
            }
        });
        eventor.addOnEvent(new OnEvent<OnRefreshEvent>() {
            @Override
            public void onRecv(OnRefreshEvent event) {
                onRefreshEvent(event);
            }

            public void onRefreshEvent(OnRefreshEvent event) {
                // Only remembered here; acted on in onDestroy.
                needRefresh = true;
            }
        });
    }

    /**
     * Reports the video rectangle to the page, but only after a landscape size has been stored. In
     * full screen it sends (0, 0, screenHeight, screenWidth), swapped because the video is rotated
     * 90 degrees. Normal landscape sends a vertically centred band: on a 1080x1920 screen with a
     * stored 1080x607 video, y = 960 - 303 = 657, giving (0, 657, 1080, 607). Portrait sends the
     * whole screen.
     */
    private void updatePlayerLayout() {
        if (videoWidth > 0 && videoHeight > 0) {
            if (isLandScapeStream) {
                if (displayMode == MODE_FULL_SCREEN) {
                    recordMgr.notifyWebVideoRect(0, 0, screenHeight, screenWidth);
                } else {
                    recordMgr.notifyWebVideoRect(0, (screenHeight / 2) - (videoHeight / 2), screenWidth, videoHeight);
                }
            } else {
                recordMgr.notifyWebVideoRect(0, 0, screenWidth, screenHeight);
            }
        }
    }

    private void enterFullScreen() {
        // Acts only on landscape streams not already in full screen, so repeated events do
        // nothing.
        if (displayMode != MODE_FULL_SCREEN && isLandScapeStream) {
            LogUtil.w("WEB_RECORD", "MODE_FULL_SCREEN");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Rotated 90 degrees and sized to screen height by width so the landscape frame fills
            // the screen sideways.
            videoView.setVideoRotation(90, 0);
            videoView.setVideoSize(screenHeight, screenWidth, videoPixelRatio);
            displayMode = MODE_FULL_SCREEN;
            updatePlayerLayout();
        }
    }

    private void exitFullScreen() {
        // Mirror of enterFullScreen; restores the stored width-scaled size.
        if (isLandScapeStream && displayMode == MODE_FULL_SCREEN) {
            LogUtil.w("WEB_RECORD", "MODE_NORMAL");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoView.setVideoRotation(0, 0);
            videoView.setVideoSize(videoWidth, videoHeight, videoPixelRatio);
            displayMode = MODE_NORMAL;
            updatePlayerLayout();
        }
    }

    /**
     * Forwards player callbacks to the page through recordMgr and sends monitor reports on load
     * and error.
     */
    class PlayerNotifier extends ListenerMux.Notifier {
        @Override
        public void onBufferUpdated(int percent) {
            // Both positions use integer division by 1000; nothing is sent while the duration is 0
            // or negative.
            long totalDuration = videoView.getDuration() / 1000;
            long currentDuration = videoView.getCurrentPosition() / 1000;
            LogUtil.i("WEB_RECORD", "onBufferUpdated: percent is " + percent + " totalDuration " + totalDuration + " currentDuration " + currentDuration);
            if (totalDuration > 0) {
                recordMgr.notifyWebProgress(totalDuration, currentDuration, percent);
            }
        }

        @Override
        public void onPercentChanged(int percent) {

        }

        @Override
        public boolean isPositionValid(long percent) {
            return true;
        }

        @Override
        public void onError(ExoMediaPlayer mp, Exception e) {
            // A player error tells the page, removes the overlay and reports load failure with the
            // record id.
            recordMgr.notifyWebVideoError();
            hideLoading();
            new MonitorReportTask().setModule("video_record")
                    .setAction("video_load_error")
                    .putInt("obj1", recordId)
                    .send();
        }

        @Override
        public void onPlaybackEnded() {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onVideoSizeChanged(int mVideoWidth, int mVideoHeight,
                      int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
            LogUtil.i("WEB_RECORD", "onVideoSizeChanged: width " + mVideoWidth + " height " + mVideoHeight
                    + " unAppliedRotationDegrees " + unAppliedRotationDegrees
                    + " pixelWidthHeightRatio " + pixelWidthHeightRatio);
            applyVideoSize(mVideoWidth, mVideoHeight, pixelWidthHeightRatio);
        }

        @Override
        public void onPrepared() {
            LogUtil.i("WEB_RECORD", "onPrepared OK");
            // obj2 is the time from setting the source, obj3 the time from onCreate.
            hideLoading();
            long prepareTime = System.currentTimeMillis();
            new MonitorReportTask().setModule("video_record")
                    .setAction("video_load_time")
                    .putInt("obj1", recordId)
                    .putLong("obj2", prepareTime - srcSetTime)
                    .putLong("obj3", prepareTime - clickTime)
                    .send();
            LogUtil.i("WEB_RECORD", "Visible: src to play time is " + (prepareTime - srcSetTime));
            LogUtil.i("WEB_RECORD", "Visible: click to play time is " + (prepareTime - clickTime));
        }

        @Override
        public void onPreviewImageStateChanged(boolean despeard) {
            LogUtil.i("WEB_RECORD", "onPreviewImageStateChanged " + despeard);
        }
    }

    /**
     * A landscape video (width strictly greater than height) is scaled to the screen width keeping
     * its ratio. For example, 1280x720 on a 1080-wide screen gives scale 0.84375 and height (int)
     * 607.5 = 607. Otherwise a matrix stretches the view vertically by
     * (videoH/videoW)/(viewH/viewW) about its centre; for example, a 720x1280 video in a 1080x2160
     * view gives 1.778 / 2 = 0.889.
     */
    private void applyVideoSize(int mVideoWidth, int mVideoHeight, float pixelWidthHeightRatio) {
        if (mVideoWidth > mVideoHeight) {
            isLandScapeStream = true;
            int videoWidth = mVideoWidth;
            int videoHeight = mVideoHeight;
            // No scaling when the width already equals the screen width.
            if (videoWidth != screenWidth) {
                float scale = 1.0f * screenWidth / videoWidth;
                videoWidth = screenWidth;
                videoHeight = (int) (scale * videoHeight);
            }
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoPixelRatio = pixelWidthHeightRatio;
            videoView.setVideoSize(videoWidth, videoHeight, videoPixelRatio);
        } else {
            // Square videos land here too, and this branch leaves the stored size fields
            // unchanged.
            isLandScapeStream = false;
            float heightWidth;
            float viewWidth;
            float viewHeight;
            if (mVideoHeight != 0 && mVideoWidth != 0) {
                float picAspectRatio = mVideoWidth * pixelWidthHeightRatio / mVideoHeight;
            }
            Matrix matrix = new Matrix();
            heightWidth = (float) mVideoHeight / mVideoWidth;
            viewWidth = videoView.getView().getWidth();
            viewHeight = videoView.getView().getHeight();
            // 竖屏视频按视频与控件的高宽比纵向拉伸
            matrix.setScale(1, heightWidth / (viewHeight / viewWidth), (int) (viewWidth / 2f), (int) (viewHeight / 2f));
            videoView.setTransform(matrix);
            // Requests a layout pass so the new transform takes effect.
            videoView.getView().requestLayout();
        }
        LogUtil.i("WEB_RECORD", "isLandScapeVideo: isLandScapeStream " + isLandScapeStream
                + ", mVideoWidth is " + videoWidth + ", mVideoHeight is " + videoHeight);
        // Every size change re-sends the rectangle to the page.
        updatePlayerLayout();
    }
}
