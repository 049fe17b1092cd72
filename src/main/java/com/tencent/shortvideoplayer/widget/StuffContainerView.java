/*
 * Lays a full-size page pager under a 6-pixel SplitedProgressBar and drives them from one adapter
 * and one ShortVideoController. setPlayMode must come before initData, because singleMode is read
 * when the adapter is built and again when feeds arrive. initData builds the adapter, points
 * feedData at the adapter's list and requests feeds; the answer comes back through onFeedsCome,
 * which parses it, appends VideoData to the adapter, sets the indicator count and jumps the pager.
 * initPlayer must run after initData, because it hands the adapter to the player and its page
 * listener reads the adapter's fields.
 */
package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;
import com.tencent.shortvideoplayer.data.ImageData;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.datamanager.AbstractDataFetcher;
import com.tencent.shortvideoplayer.datamanager.VideoDataManager;
import com.tencent.shortvideoplayer.logic.ShortVideoController;
import com.tencent.shortvideoplayer.utils.MediaUtils;
import com.tencent.shortvideoplayer.viewmodel.ProgressControler;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The story player's container (qqstory_play_video_activity's video_player): the page pager the
 * feeds are shown in, the page indicator, the controller that plays them, and the close callback
 * its pages call. The feeds are the media detail answer (cmd 30577) to the query of the page's
 * "raw_url", asked for by NowVideoPlay before the activity starts (VideoDataManager hands the
 * same answer on).
 */
public class StuffContainerView extends FrameLayout {
    private static final String TAG = "StuffContainerView";

    /** Told when a page asks the player to close; type says how (the close report's kind). */
    public interface OnCloseListener {
        void onClose(int type);
    }

    /** The page count shown over the pages: one segment of the progress bar per feed. */
    public static class Indicator {
        private final ProgressControler controler;

        Indicator(SplitedProgressBar bar) {
            controler = new ProgressControler(bar);
        }

        public int getCount() {
            return controler.getTotalCount();
        }

        public void setCount(int count) {
            controler.setTotalCount(count);
        }
    }

    /** The feeds shown, in page order (the adapter's own list). */
    public static class FeedData {
        public List<VideoData> feeds = new ArrayList<>();
    }

    public CustomViewPager viewPager;
    public Indicator indicator;
    public FeedData feedData = new FeedData();
    /**
     * This controller is shared with the adapter through setController. Its player, currentIndex
     * and startIndex decide which page plays.
     */
    public ShortVideoController playController = new ShortVideoController();
    private VideoPlayerPagerAdapter adapter;
    private OnCloseListener onCloseListener;
    /**
     * Read in initData and in onFeedsCome; set it with setPlayMode before initData.
     */
    private boolean singleMode;

    public StuffContainerView(Context context) {
        this(context, null);
    }

    public StuffContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CustomViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        SplitedProgressBar bar = new SplitedProgressBar(context);
        // Added after the pager so it draws on top of the pages, full width and 6 pixels tall.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
        indicator = new Indicator(bar);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    /** On a notched screen the pages start below the status bar. */
    public void setStatusBarHeight(int height) {
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }

    /** Play mode "1": only the one feed, looping. */
    public void setPlayMode(boolean single) {
        singleMode = single;
    }

    public void setVideoSource(int source) {
        // MediaUtils.playSource is a static field, so this setting applies process-wide and not
        // only to this view.
        MediaUtils.playSource = source;
    }

    public void initData(Bundle extras) {
        // A new adapter on each call, so calling initData again replaces the pages and their list.
        adapter = new VideoPlayerPagerAdapter(getContext(), singleMode);
        adapter.setController(playController, extras);
        adapter.setStuffContainer(this);
        // The wrapper reads onCloseListener at the moment of the close, so setOnCloseListener
        // works before or after initData. With no listener set, the close is dropped.
        adapter.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose(int type) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(type);
                }
            }
        });
        // Holds the adapter's own videoList reference from here on.
        feedData.feeds = adapter.videoList;
        viewPager.setAdapter(adapter);
        String rawUrl = extras.getString("raw_url");
        // Without a raw_url no feeds are requested, and the pager keeps whatever the adapter
        // starts with.
        if (TextUtils.isEmpty(rawUrl)) {
            return;
        }
        String query = Uri.parse(rawUrl).getQuery();
        // Errors and timeouts are only logged, so the pages stay as they are.
        VideoDataManager.OnGetDataListener listener = new VideoDataManager.OnGetDataListener() {
            @Override
            public void onData(byte[] data) {
                onFeedsCome(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.e(TAG, "get feeds error " + errorCode + " " + errorMsg);
            }

            @Override
            public void onTimeout() {
                LogUtil.e(TAG, "get feeds timeout");
            }
        };
        // Only the exact value "1" takes the direction request; any other value, or none, takes
        // getDefaultData.
        if ("1".equals(extras.getString("play_mode"))) {
            RuntimeCenter.getComponent(VideoDataManager.class).getDirectionData(query, AbstractDataFetcher.DIRECTION_MODE, listener);
        } else {
            RuntimeCenter.getComponent(VideoDataManager.class).getDefaultData(query, 0, listener);
        }
    }

    public void initPlayer(Bundle extras) {
        playController.player = new VideoPlayerView(getContext());
        playController.player.setShowLoadingWhenLoadingCoverListener(adapter);
        // The cover is hidden only when the context is the activity itself; a wrapped context
        // fails the instanceof check and skips it.
        playController.onFirstFrame = new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof StoryPlayVideoActivity) {
                    ((StoryPlayVideoActivity) getContext()).hideCover();
                }
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Maps a pager position to a videoList index. For example, pageCount 1,
                // indexOffset 0 and page 3 give index 2.
                int index = page - adapter.pageCount + adapter.indexOffset;
                // Pages outside the list are ignored, and so is reselecting the index already
                // playing, so playback is not restarted.
                if (index >= 0 && index < adapter.videoList.size() && index != playController.currentIndex) {
                    playController.playAt(index);
                }
            }
        });
    }

    private void onFeedsCome(byte[] data) {
        FeedsProtocol.GetMediaDetailRsp rsp = new FeedsProtocol.GetMediaDetailRsp();
        try {
            // An unparsable answer is logged and dropped, leaving the pages unchanged.
            rsp.mergeFrom(data);
        } catch (Exception e) {
            LogUtil.e(TAG, "bad feeds answer " + e);
            return;
        }
        List<VideoData> list = new ArrayList<>();
        for (FeedsProtocol.ShortVideoInfo info : rsp.infos.get()) {
            list.add(toVideoData(info));
            // In single mode only the first info is kept.
            if (singleMode) {
                break;
            }
        }
        // An answer with no infos changes nothing.
        if (list.isEmpty()) {
            return;
        }
        adapter.addVideos(1, list);
        // The count comes from the whole list after the add, not only from the new items.
        indicator.setCount(adapter.videoList.size());
        // Must come before setCurrentItem so the pager sees the new page count.
        adapter.notifyDataSetChanged();
        // The inverse of the mapping in onPageSelected: startIndex 2, pageCount 1 and indexOffset
        // 0 give page 3. The jump is not animated, and it can fire onPageSelected, which then
        // starts playback at startIndex.
        viewPager.setCurrentItem(playController.startIndex + adapter.pageCount - adapter.indexOffset, false);
    }

    /**
     * Copies one ShortVideoInfo into a new VideoData. Byte fields are decoded as UTF-8, and the
     * anchor and recorder come from anchor_info and user_info.
     */
    private static VideoData toVideoData(FeedsProtocol.ShortVideoInfo info) {
        VideoData v = new VideoData();
        v.feedId = info.feeds_id.get().toStringUtf8();
        // videoId repeats feedId, videoType repeats type and anchorUin repeats anchorUid.
        v.videoId = v.feedId;
        v.videoUrl = info.video_url.get().toStringUtf8();
        v.jumpUrl = info.jump_url.get().toStringUtf8();
        v.type = info.feed_type.get();
        v.videoType = v.type;
        v.sourceType = info.feed_source.get();
        v.anchorUid = info.anchor_info.uid.get();
        v.anchorUin = v.anchorUid;
        v.anchorId = String.valueOf(v.anchorUid);
        v.anchorName = info.anchor_info.anchor_name.get().toStringUtf8();
        v.avatarUrl = info.anchor_info.head_img_url.get().toStringUtf8();
        v.recorderUid = info.user_info.uid.get();
        v.recorderUin = v.recorderUid;
        v.recorderName = info.user_info.anchor_name.get().toStringUtf8();
        v.createTime = info.create_time.get();
        v.likeNum = info.like_num.get();
        // is_like counts as liked only when it is exactly 1.
        v.isLike = info.is_like.get() == 1;
        StringBuilder title = new StringBuilder();
        // The title is the text of all rich-title parts joined with no separator; "Hi " and
        // "there" give "Hi there".
        for (FeedsProtocol.RichTitleElement e : info.rpt_msg_rich_title.get()) {
            title.append(e.text.get().toStringUtf8());
        }
        v.title = title.toString();
        // Only feeds of type 4 get an ImageData built from pic_url and the video width and height.
        if (v.type == 4) {
            v.images.add(new ImageData(info.pic_url.get().toStringUtf8(), info.video_width.get(), info.video_hight.get()));
        }
        return v;
    }

    public VideoData getCurrentVideoData() {
        // Null before initData; after that, whatever adapter.getVideo returns for currentIndex.
        return adapter == null ? null : adapter.getVideo(playController.currentIndex);
    }

    public void pause() {
        if (playController.player != null) {
            playController.player.pause();
        }
    }

    public void resume() {
        // Does nothing before initPlayer, with no current feed, or when the current feed is of
        // type 4.
        if (playController.player != null && getCurrentVideoData() != null && getCurrentVideoData().type != 4) {
            playController.player.resume();
        }
    }

    /** Dragged off: the sound stops now, before the activity's close runs. */
    public void onDragExit() {
        pause();
    }

    public void release() {
        // Each step is guarded, so release can run before the player or the adapter exists.
        if (playController.player != null) {
            playController.player.release();
        }
        if (adapter != null) {
            adapter.releaseAll();
        }
    }

    /** The pages take their own results (the activity hands them on). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
