package com.tencent.shortvideoplayer.logic;

import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter.VideoViewHolder;
import com.tencent.shortvideoplayer.widget.VideoPlayerView;
import com.tencent.videoplayer.R;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Drives the story player's pages: which page plays (currentIndex, the first one opened is
 * startIndex) on the one shared player, and whether the player's end-of-video report is skipped.
 * Bound pages are kept by video index in positionMap; the video of the current page plays in its
 * holder's container, a picture page stops the player.
 */
public class ShortVideoController implements VideoPlayerView.VideoInfoListener {
    private static final String TAG = "ShortVideoController";

    public VideoPlayerView player;
    public int startIndex;
    public int currentIndex;
    /** The picture a picture page opens at (its head pager's first item). */
    public int picHelper;
    /** Set while the end of the video is not a real watch to the end (e.g. a jump), so no report goes. */
    public boolean skipEndReport;
    public ConcurrentHashMap<Integer, VideoViewHolder> positionMap = new ConcurrentHashMap<>();
    /** Told when the current video shows its first frame (the activity then drops its cover). */
    public Runnable onFirstFrame;

    /** Puts the player's cover layers under the page's container; the error view retries through the adapter. */
    public void initViewHolder(LayoutInflater inflater, VideoPlayerPagerAdapter adapter, VideoViewHolder holder) {
        if (holder.container != null && holder.container.findViewById(R.id.iv_cover) == null) {
            inflater.inflate(R.layout.story_player_cover, holder.container, true);
        }
        if (holder.errorView != null) {
            holder.errorView.setOnClickListener(adapter);
        }
    }

    public void bindPicHolder(VideoViewHolder holder, VideoData data) {
        positionMap.put(holder.position, holder);
    }

    public void bindVideoHolder(VideoViewHolder holder, VideoData data, boolean isStart, ShortVideoCommentsView commentsView) {
        positionMap.put(holder.position, holder);
        holder.operationView.bindData(data);
        holder.operationView.setPictureMode(false);
    }

    public void onCurrentItemCreated(int index) {
        playAt(index);
    }

    /** The error view was tapped: try the current video again. */
    public void handleClick(View view) {
        VideoViewHolder holder = positionMap.get(currentIndex);
        if (holder != null && view == holder.errorView) {
            playAt(currentIndex);
        }
    }

    public void playAt(int index) {
        currentIndex = index;
        VideoViewHolder holder = positionMap.get(index);
        if (holder == null || player == null) {
            return;
        }
        if (holder.data.type == 4) {
            player.stopPlayback(false);
            return;
        }
        LogUtil.i(TAG, "playAt " + index + " feed " + holder.data.feedId);
        if (holder.errorView != null) {
            holder.errorView.setVisibility(View.GONE);
        }
        player.setOnVideoInfoListener(this);
        player.play(holder.container, holder.data);
    }

    @Override
    public void onFirstFrameRendered(Surface surface) {
        if (onFirstFrame != null) {
            onFirstFrame.run();
        }
    }

    @Override
    public void onPrepared() {
    }

    /** A story video loops until the page changes. */
    @Override
    public void onPlaybackCompleted() {
        player.restart();
    }

    @Override
    public void onDoingPlayback() {
    }

    @Override
    public void onDoingStartPlayback() {
    }

    @Override
    public void onDoingStopPlayback() {
    }

    @Override
    public void onBufferPercent(int percent) {
    }

    @Override
    public void onBufferFull() {
    }

    @Override
    public void onPlayError() {
        VideoViewHolder holder = positionMap.get(currentIndex);
        if (holder != null && holder.errorView != null) {
            holder.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ShortVideoController getController() {
        return this;
    }

    @Override
    public boolean canReportCompletion() {
        return true;
    }
}
