/*
 * Drives the overlay views of a short-video page from incoming commands and from pager and player
 * callbacks. The overlays are a cover image, a pause icon, a delayed loading indicator, a
 * no-network panel and an animated error panel. bindView looks up the views and registers one
 * executor each for player, gesture and business commands, and unbindView removes the same three.
 * Incoming player commands switch overlays: loading on 5, everything cleared on first frame 6,
 * error panel on 11. Taps and lifecycle callbacks send player commands back through postCommand.
 * The shared flags userPlaying, playerErrorShowing and screenOff decide what the next tap or
 * callback does, and the adapter's canAutoPlay gates both showing and hiding the pause icon.
 */
package com.tencent.mainpageshortvideo.shortvideo.bizplugin.playerbusinessplugin;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.github.sahasbhop.apngview.assist.ApngListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.gesturedetectorplugin.GestureDetectorCmd;
import com.tencent.mainpageshortvideo.shortvideo.bizplugin.playerplugin.ShortVideoPlayerCmd;
import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoPlugin;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoIUICmdExecutor;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;

public class PlayerBusinessPlugin extends BaseShortVideoPlugin implements ThreadCenter.HandlerKeyable {
    private final String tag = "PlayerBusinessPlugin";

    private FrameLayout stuffRootLayout;

    private ImageView coverView;

    private ImageView pauseView;

    private HorizontalBallLoadingView loadingView;

    private TextView testInfoView;

    private View noNetworkView;

    private APngImageView errorImageView;

    private View errorView;// 播放错误时显示的整体 view

    private ApngDrawable errorDrawable;

    /**
     * Pager index recorded by onPageSelected; -1 until the first selection.
     */
    private int position = -1;

    /**
     * Set by onVideoSeeked and cleared only inside hideCover; while it is true, onVideoError
     * leaves the cover up.
     */
    private boolean screenOff = false;

    private ApngListener errorListener = null;

    /**
     * Handles only gesture type 0, choosing between retry, resume and pause from the error flag
     * and the pause icon's visibility.
     */
    private ShortVideoIUICmdExecutor<GestureDetectorCmd> gestureCmdExecutor = new ShortVideoIUICmdExecutor<GestureDetectorCmd>() {
        @Override
        public boolean execute(GestureDetectorCmd cmd) {
            // 0: 单击
            if (cmd.gestureType == 0) {
                // A tap while the error panel is up is a retry: it posts command 12, removes the
                // error panel and puts the cover back until a first-frame command (6) hides it
                // again.
                if (playerErrorShowing) {
                    // 播放出错时点击重试
                    ShortVideoPlayerCmd playerCmd = new ShortVideoPlayerCmd();
                    playerCmd.cmdId = 12;
                    postCommand(playerCmd);

                    hidePlayerErrorLoading();
                    showCover();
                } else {
                    // A visible pause icon is taken as the paused state, so tapping it resumes.
                    // hidePause only clears the icon when canAutoPlay is true, so with autoplay
                    // off the icon stays and the next tap takes this branch again.
                    if (pauseView.isShown()) {// pause -> resume
                        LogUtil.i(tag, "handlePauseResume onClick (mPauseView.isShown()");
                        getPagerAdapter().setShielded();
                        hidePause();
                        userPlaying = false;

                        ShortVideoPlayerCmd playerCmd = new ShortVideoPlayerCmd();
                        playerCmd.cmdId = 9;
                        postCommand(playerCmd);

                        // Each tap sends two reports, with obj1 2 for resume and 1 for pause; the
                        // first names vid and anchorId itself, the second hands the data and
                        // current position to ShortVideoReportTask.
                        new ReportTask().setModule("tab_short_video").setAction("video_click").put("obj1", 2)
                                .put("res2", getData().vid).put("anchor", getData().anchorId).send();

                        new ShortVideoReportTask(getData(), getCurrentPosition())
                                .setModule("mainpage_short_video").setAction("video_click").put("obj1", 2).send();

                    } else {// resume -> pause
                        LogUtil.i(tag, "handlePauseResume onClick (!mPauseView.isShown()");
                        // The icon is made visible directly instead of through showPause, so only
                        // command 10 is posted here and not command 1 as well; hideLoading first
                        // drops a shown or pending loading indicator.
                        userPlaying = true;
                        hideLoading();
                        pauseView.setVisibility(View.VISIBLE);

                        ShortVideoPlayerCmd playerCmd = new ShortVideoPlayerCmd();
                        playerCmd.cmdId = 10;
                        postCommand(playerCmd);

                        new ReportTask().setModule("tab_short_video").setAction("video_click").put("obj1", 1)
                                .put("res2", getData().vid).put("anchor", getData().anchorId).send();

                        new ShortVideoReportTask(getData(), getCurrentPosition())
                                .setModule("mainpage_short_video").setAction("video_click").put("obj1", 1).send();
                    }
                }
            }
            // Returns false on every path, including gesture types other than 0, which pass
            // through unhandled.
            return false;
        }
    };

    /**
     * Set true when a tap pauses and false when a tap resumes; onVideoStopped and onVideoPaused
     * skip auto-resume while it is true.
     */
    private boolean userPlaying;// 是否由用户手动暂停

    /**
     * Maps player lifecycle commands by cmdId to overlay changes; ids other than 5, 6, 7, 8 and 11
     * are ignored.
     */
    private ShortVideoIUICmdExecutor<ShortVideoPlayerCmd> playerCmdExecutor = new ShortVideoIUICmdExecutor<ShortVideoPlayerCmd>() {
        @Override
        public boolean execute(ShortVideoPlayerCmd cmd) {
            if (cmd.cmdId == 5) {
                LogUtil.i(tag, "onExecute ON_START_PREPARE");
                showLoading();
                hidePlayerErrorLoading();
            } else if (cmd.cmdId == 6) {
                // First frame: every overlay that could cover the video is dropped, including the
                // no-network panel, although the pause icon goes only when canAutoPlay is true.
                LogUtil.i(tag, "onExecute ON_FIRST_FRAME_RENDER");
                hidePause();
                hideLoading();
                hideCover();
                hidePlayerErrorLoading();

                if (noNetworkView != null) {
                    noNetworkView.setVisibility(View.GONE);
                }
            } else if (cmd.cmdId == 7) {
                // Command 7 is only logged.
                LogUtil.i(tag, "onExecute ON_PREPARED");

            } else if (cmd.cmdId == 8) {
                LogUtil.i(tag, "onExecute ON_PLAYER_RESUME");
                hidePause();
                hideCover();
            }

            // 底层回调播放错误,则显示错误轮播
            else if (cmd.cmdId == 11) {
                LogUtil.i(tag, "onExecute ON_PLAYER_ERROR");
                showPlayerErrorLoading();
            }

            return false;
        }
    };

    /**
     * Only cmdId 1 is acted on; showPause shows the icon and thereby also posts player command 1.
     */
    private ShortVideoIUICmdExecutor<PlayerBusinessCmd> businessCmdExecutor = new ShortVideoIUICmdExecutor<PlayerBusinessCmd>() {
        @Override
        public boolean execute(PlayerBusinessCmd cmd) {
            // 1: 需要显示暂停画面
            if (cmd.cmdId == 1) {
                LogUtil.i(tag, "onExecute NEED_SHOW_PAUSE");
                showPause();
            }
            return false;
        }
    };

    /**
     * Looks up the overlays in the page root; the loading view is not looked up here but fetched
     * on each showLoading. Executors are registered after the views they touch are set, and
     * unbindView must undo exactly these three registrations.
     */
    @Override
    public void bindView(ViewGroup root, int position) {

        stuffRootLayout = (FrameLayout) root.findViewById(R.id.shortvideo_stuff_root);

        coverView = (ImageView) root.findViewById(R.id.cover_view);

        pauseView = (ImageView) root.findViewById(R.id.pause_view);

        testInfoView = (TextView) root.findViewById(R.id.test_info);
        noNetworkView = root.findViewById(R.id.no_network_view);

        errorImageView = (APngImageView) root.findViewById(R.id.player_error_img);
        errorView = root.findViewById(R.id.player_error_view);

        // At bind time the no-network panel is only shown when offline, never hidden, so otherwise
        // it keeps the visibility the layout gave it.
        if (!AppUtils.network.isNetworkConnected()) {
            noNetworkView.setVisibility(View.VISIBLE);
        }

        // The still image is displayed from bind until a first-frame or resume command hides it.
        showCover();

        registerExecutor(ShortVideoPlayerCmd.class, playerCmdExecutor);
        registerExecutor(GestureDetectorCmd.class, gestureCmdExecutor);
        registerExecutor(PlayerBusinessCmd.class, businessCmdExecutor);

    }

    @Override
    public void unbindView(ViewGroup root, int position, Object item) {

        unregisterExecutor(ShortVideoPlayerCmd.class, playerCmdExecutor);
        unregisterExecutor(GestureDetectorCmd.class, gestureCmdExecutor);
        unregisterExecutor(PlayerBusinessCmd.class, businessCmdExecutor);
    }

    private void showCover() {
        LogUtil.i(tag, "showCover");
        // A blank picUrl leaves the cover view in its current state, neither shown nor reloaded.
        if (!StringUtil.isBlank(getData().picUrl)) {
            coverView.setVisibility(View.VISIBLE);
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, halving
            // memory for the cached cover; one default drawable stands in for an empty URI,
            // loading and failure, and a new options object is built on every call.
            ImageLoader.getInstance().displayImage(getData().picUrl,
                    coverView,
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .showImageForEmptyUri(R.drawable.short_video_default)
                            .showImageOnLoading(R.drawable.short_video_default)
                            .showImageOnFail(R.drawable.short_video_default)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build());
        }
    }

    private void hideCover() {
        LogUtil.i(tag, "hideCover");
        if (coverView != null) {
            screenOff = false;
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // onFragmentShiftOut 对应的回调
        LogUtil.i(tag, "onFragmentShiftOut");
        // Only the pause icon is touched here, and hidePause leaves it shown when canAutoPlay is
        // false.
        hidePause();

    }

    @Override
    public void onPageHidden(int position) {

        // onPageShiftOut 对应的回调
        LogUtil.i(tag, "onPageShiftOut");
        // Leaving the page resets it to its cover with no pause icon or loading indicator, so
        // coming back shows the still image until the first frame renders.
        showCover();
        hidePause();
        hideLoading();
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.i(tag, "onPageSelected position is: " + position);
        this.position = position;

        // Both branches set the panel here, so each selection syncs it with the current
        // connectivity.
        if (AppUtils.network.isNetworkConnected()) {
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.GONE);
            }
        } else {
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.VISIBLE);
            }
        }

        // With autoplay disallowed the page opens paused, which also posts player command 1
        // through showPause.
        if (!getPagerAdapter().canAutoPlay()) {
            showPause();
        }

        // Debug text only: selectedIndex 1 is labelled Android and any other value iOS, and the
        // size line prints getData().status and getData().height.
        if (DebugSwitch.showVideoDebugInfo && testInfoView != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("feedId:\n").append(getData().vid)
                    .append("\n（视频来源").append(getData().selectedIndex == 1 ? "Android" : "iOS")
                    .append("）\n")
                    .append("videoWidth * videoHeight : " + getData().status + " * " + getData().height);
            testInfoView.setText(sb.toString());
            testInfoView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onVideoStarted() {
        // onNeedPauseByNetwork 对应的回调
        LogUtil.i(tag, "onNeedPauseByNetwork");
        // Offline, nothing happens. Online with autoplay off, the icon is shown; with autoplay on,
        // the player resumes only on the first page, so autoplay on but not the first page runs
        // neither branch.
        if (AppUtils.network.isNetworkConnected() && !getPagerAdapter().canAutoPlay()) {
            LogUtil.i(tag, "onNeedPauseByNetwork AppUtils.network.isNetworkConnected()");
            showPause();

        } else if (AppUtils.network.isNetworkConnected() && getPagerAdapter().canAutoPlay() && isFirstPage()) {
            LogUtil.i(tag, "onNeedPauseByNetwork getRootViewpagerAdapter().canPlayByNetwork()");
            resumePlayer();
        }

    }

    /**
     * Clears the icon (when canAutoPlay allows) before posting command 2; userPlaying is left
     * unchanged.
     */
    private void resumePlayer() {
        hidePause();
        ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
        cmd.cmdId = 2;
        postCommand(cmd);
    }

    @Override
    public void onVideoStopped() {
        // onNeedResumeByNetwork 对应的回调
        LogUtil.i(tag, "onNeedResumeByNetwork");

        // Auto-resume is skipped while userPlaying is true, so a tap-pause survives this callback.
        if (!userPlaying && getPagerAdapter().canAutoPlay() && isFirstPage()) {
            resumePlayer();
        }
    }

    @Override
    public void onResume() {
        // onFragmentSelected 对应的回调
        LogUtil.i(tag, "onFragmentSelected");

        // The no-network panel is only hidden when online; being offline does not show it here.
        if (!getPagerAdapter().canAutoPlay()) {
            showPause();
        }

        if (AppUtils.network.isNetworkConnected()) {
            if (noNetworkView != null) {
                noNetworkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVideoPaused() {
        // onNetworkAvailable 对应的回调
        LogUtil.i(tag, "onNetworkAvailable");
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
        // The two conditions never both hold, because the second needs !userPlaying and
        // canAutoPlay, which make the first false. Example: userPlaying false, canAutoPlay true,
        // not the first page, so neither runs and the icon keeps its state.
        if (userPlaying || !getPagerAdapter().canAutoPlay()) {
            LogUtil.i(tag, "onNetworkAvailable showPause");
            showPause();
        }
        if (!userPlaying && getPagerAdapter().canAutoPlay() && isFirstPage()) {
            LogUtil.i(tag, "onNetworkAvailable resumePlayer");
            resumePlayer();
        }
    }

    @Override
    public void onVideoCompleted() {
        // onNetworkClosed 对应的回调
        LogUtil.i(tag, "onNetworkClosed");
        // Command 1 is posted only when the panel exists; hidePause afterwards hides the icon only
        // if canAutoPlay is true.
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.VISIBLE);
            ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
            cmd.cmdId = 1;
            postCommand(cmd);
        }
        hidePause();
    }

    @Override
    public void onVideoError() {
        // onScreenOn 对应的回调
        LogUtil.i(tag, "onScreenOn");
        // Example: onVideoSeeked sets screenOff and shows the cover; a later onVideoError then
        // does nothing until a first-frame (6) or resume (8) command calls hideCover and clears
        // the flag.
        if (!screenOff) {
            hideCover();
        }
    }

    @Override
    public void onVideoSeeked() {
        // onScreenOff 对应的回调
        LogUtil.i(tag, "onScreenOff");
        screenOff = true;
        showCover();
    }

    /**
     * Always shows the icon and posts player command 1, whatever canAutoPlay says, unlike
     * hidePause.
     */
    private void showPause() {
        LogUtil.i(tag, "showPause");
        pauseView.setVisibility(View.VISIBLE);
        ShortVideoPlayerCmd cmd = new ShortVideoPlayerCmd();
        cmd.cmdId = 1;
        postCommand(cmd);
    }

    /**
     * This is the only place the pause icon is set to GONE, so while canAutoPlay is false none of
     * these paths hide it.
     */
    private void hidePause() {
        LogUtil.i(tag, "hidePause");
        if (getPagerAdapter().canAutoPlay()) {
            LogUtil.i(tag, "hidePause View.GONE");
            pauseView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs 1000 ms after showLoading; the null check makes a run that arrives after hideLoading
     * cleared loadingView do nothing.
     */
    Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingView != null) {
                LogUtil.i(tag, "mShowLoadingRunable");
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    public void showLoading() {
        LogUtil.i(tag, "showLoading");
        // Looked up anew on every call because hideLoading drops the reference; the id comes from
        // the com.tencent.videoplayer R class and is searched inside stuffRootLayout.
        this.loadingView = (HorizontalBallLoadingView) stuffRootLayout.findViewById(com.tencent.videoplayer.R.id.loading_view);

        // The one-second delay means a load ended by hideLoading within that time never shows the
        // indicator; this object is passed as the HandlerKeyable key.
        ThreadCenter.postDelayedUITask(this, showLoadingRunnable, 1000L);
    }

    public void hideLoading() {
        LogUtil.i(tag, "hideLoading");
        LogUtil.i(tag, "mHorizontalBallLoadingView is null? : " + (loadingView == null));

        // Without a reference there is nothing visible to hide; clearing it below makes repeated
        // calls return here.
        if (loadingView == null) {
            LogUtil.i(tag, "mHorizontalBallLoadingView is null return1");
            return;
        }
        ThreadCenter.removeUITask(showLoadingRunnable);
        loadingView.setVisibility(View.GONE);
        loadingView = null;

    }

    /**
     * True between showPlayerErrorLoading and hidePlayerErrorLoading, and it turns the next tap
     * into a retry.
     */
    private boolean playerErrorShowing = false;

    private void showPlayerErrorLoading() {
        LogUtil.i(tag, "showPlayerErrorLoading");
        playerErrorShowing = true;
        hideCover();
        hideLoading();
        hidePause();

        // A fresh listener replaces errorListener on every error. Its a callback keeps the
        // delivered drawable in errorDrawable and starts it, which is what hidePlayerErrorLoading
        // later stops, while b and c only defer to the superclass.
        ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(0, true, false);
        errorListener = new ApngListener() {
            @Override
            public void a(ApngDrawable apngDrawable) {
                super.a(apngDrawable);
                errorDrawable = apngDrawable;
                errorDrawable.start();
            }

            @Override
            public void b(ApngDrawable apngDrawable) {
                super.b(apngDrawable);
            }

            @Override
            public void c(ApngDrawable apngDrawable) {
                super.c(apngDrawable);
            }
        };

        ApngImageLoader.getInstance().displayApng("drawable://" + R.drawable.play_error_loading, errorImageView, displayOptions, config, errorListener);

        errorView.setVisibility(View.VISIBLE);
    }

    private void hidePlayerErrorLoading() {
        LogUtil.i(tag, "hidePlayerErrorLoading");
        playerErrorShowing = false;
        // The null checks let this run before bindView or before any animation was delivered;
        // errorDrawable stays set after stopping until a later error's callback replaces it.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (errorDrawable != null) {
            if (errorDrawable.isRunning()) {
                errorDrawable.stop();
            }
        }
    }

    @Override
    public void onVideoPrepared() {
        super.onVideoPrepared();
        // 显示封面图
        showCover();
    }

    /**
     * Instance field initializers all run during construction, so this is set before any method
     * reads it, even though it is declared last.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
