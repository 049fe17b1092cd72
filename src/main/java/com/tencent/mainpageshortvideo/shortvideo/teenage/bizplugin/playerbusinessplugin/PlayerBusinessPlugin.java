/*
 * Keeps the cover, spinner, pause picture and error view in step with the player through three
 * command handlers. initView registers them after finding the views and showing only the cover;
 * updateView unregisters the same instances. Player commands change the overlays: 5 shows the
 * spinner, 6 hides everything, 8 hides pause and cover, and 11 shows the error. A single tap reads
 * the current overlays to choose retry, resume or pause, updates them at once and posts the
 * matching player command.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.playerbusinessplugin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoIUICmdExecutor;
import com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.gesturedetectorplugin.GestureDetectorCmd;
import com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.playerplugin.ShortVideoPlayerCmd;
import com.tencent.mainpageshortvideo.shortvideo.teenage.framework.BaseTeenageShortVideoPlugin;

/**
 * The overlays over a teenage mode page's player: the cover until the first frame, the loading spinner, the
 * pause picture and the play error view. A tap pauses or resumes (ShortVideoPlayerCmd 10 / 9), or retries after
 * an error (12).
 */
public class PlayerBusinessPlugin extends BaseTeenageShortVideoPlugin {
    private final String logTag = "TeenageMode-PlayerBusinessPlugin";

    private ImageView coverView;
    private ImageView pauseView;
    private View loadingView;
    private View errorView;
    /**
     * Set by player cmd 11 and cleared only by hidePlayerError. This flag, not errorView's
     * visibility, decides whether a tap retries.
     */
    private boolean playerErrorShowing;

    private ShortVideoIUICmdExecutor<GestureDetectorCmd> gestureCmdExecutor = new ShortVideoIUICmdExecutor<GestureDetectorCmd>() {
        @Override
        public boolean execute(GestureDetectorCmd cmd) {
            // Only single taps (type 0) act here; double taps and long presses leave the overlays
            // alone.
            if (cmd.gestureType != 0) {
                return false;
            }
            ShortVideoPlayerCmd playerCmd = new ShortVideoPlayerCmd();
            // The error check comes first: with the error showing and the pause picture also
            // visible, a tap retries with 12 rather than resuming with 9.
            if (playerErrorShowing) {
                playerCmd.cmdId = 12;
                hidePlayerError();
                coverView.setVisibility(View.VISIBLE);
            } else if (pauseView.isShown()) {
                getViewPagerAdapter().setForcePlay();
                pauseView.setVisibility(View.GONE);
                playerCmd.cmdId = 9;
            } else {
                // Pausing hides the spinner and shows the pause picture at once, before the player
                // reports anything.
                loadingView.setVisibility(View.GONE);
                pauseView.setVisibility(View.VISIBLE);
                playerCmd.cmdId = 10;
            }
            postCmd(playerCmd);
            return false;
        }
    };

    private ShortVideoIUICmdExecutor<ShortVideoPlayerCmd> playerCmdExecutor = new ShortVideoIUICmdExecutor<ShortVideoPlayerCmd>() {
        @Override
        public boolean execute(ShortVideoPlayerCmd cmd) {
            LogUtil.i(logTag, "player cmd " + cmd.cmdId);
            if (cmd.cmdId == 5) {
                loadingView.setVisibility(View.VISIBLE);
                hidePlayerError();
            } else if (cmd.cmdId == 6) {
                pauseView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                hidePlayerError();
            } else if (cmd.cmdId == 8) {
                pauseView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            } else if (cmd.cmdId == 11) {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                playerErrorShowing = true;
            }
            return false;
        }
    };

    private ShortVideoIUICmdExecutor<PlayerBusinessCmd> businessCmdExecutor = new ShortVideoIUICmdExecutor<PlayerBusinessCmd>() {
        @Override
        public boolean execute(PlayerBusinessCmd cmd) {
            // Same overlay state as a tap pause, but no player command is posted.
            if (cmd.cmdId == 1) {
                loadingView.setVisibility(View.GONE);
                pauseView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    };

    @Override
    protected void initView(ViewGroup container, int position) {
        // The layout must supply these ids, with ImageViews for cover and pause; the handlers use
        // all four views without null checks.
        coverView = (ImageView) container.findViewById(R.id.cover_view);
        pauseView = (ImageView) container.findViewById(R.id.pause_view);
        loadingView = container.findViewById(R.id.loading_view);
        errorView = container.findViewById(R.id.player_error_view);
        pauseView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        // With no data, the cover is made visible but this call loads no picture into it.
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.picUrl, coverView);
        }
        registerCmd(GestureDetectorCmd.class, gestureCmdExecutor);
        registerCmd(ShortVideoPlayerCmd.class, playerCmdExecutor);
        registerCmd(PlayerBusinessCmd.class, businessCmdExecutor);
    }

    @Override
    protected void updateView(ViewGroup container, int position, Object payload) {
        unregisterCmd(GestureDetectorCmd.class, gestureCmdExecutor);
        unregisterCmd(ShortVideoPlayerCmd.class, playerCmdExecutor);
        unregisterCmd(PlayerBusinessCmd.class, businessCmdExecutor);
    }

    private void hidePlayerError() {
        errorView.setVisibility(View.GONE);
        playerErrorShowing = false;
    }
}
