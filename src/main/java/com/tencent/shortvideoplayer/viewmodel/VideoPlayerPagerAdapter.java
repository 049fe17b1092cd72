/*
 * Pager adapter that maps a large window of virtual pages onto a growable list of videos and
 * pictures. It builds one comment-capable page per item and hands each holder to the
 * ShortVideoController for binding. Page p maps to list index p - pageCount + indexOffset, so
 * prepending items raises indexOffset and existing pages keep their pager positions. viewHolders,
 * views and the controller's positionMap are all keyed by list index and are shifted together on
 * prepend and removal. setController must run before any page is built, because instantiateItem
 * and addVideos go through the controller.
 */
package com.tencent.shortvideoplayer.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.MemoryLeakUtil;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.ShortVideoCommentsView;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.logic.ShortVideoController;
import com.tencent.shortvideoplayer.widget.ImageDisplayView;
import com.tencent.shortvideoplayer.widget.OperationView;
import com.tencent.shortvideoplayer.widget.QQStoryVideoPlayerErrorView;
import com.tencent.shortvideoplayer.widget.StuffContainerView;
import com.tencent.shortvideoplayer.widget.VideoPlayerView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayerPagerAdapter extends PagerAdapter implements View.OnClickListener, VideoPlayerView.ShowLoadingWhenLoadingCoverListener {
    final private String logTag = "VideoPlayerPagerAdapter";
    public ShortVideoController controller;

    /**
     * Both maps are keyed by list index, not pager position, which getView and destroyItem rely
     * on.
     */
    public ConcurrentHashMap<Integer, VideoViewHolder> viewHolders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, View> views = new ConcurrentHashMap<>();
    public List<VideoData> videoList = new ArrayList<>();
    public boolean isLoop = false;
    /**
     * Half the virtual page count: getCount returns twice this, and list index 0 starts at page
     * pageCount. It starts at 50 and doubles on each reloadPages.
     */
    public int pageCount;
    protected LayoutInflater inflater;
    /**
     * Starts true and is cleared by setController; shouldShowLoading consumes it, so only the
     * first query after setController returns false.
     */
    private boolean loadingShown = true;
    private StuffContainerView.OnCloseListener closeListener = null;
    /**
     * Number of items prepended so far; subtracting it in the page mapping keeps earlier pages
     * where they were.
     */
    public int indexOffset = 0;
    private boolean noReuse = false;
    private ArrayList<Integer> realIndices = new ArrayList<>();
    private StuffContainerView stuffContainer;

    public void reloadPages(ViewPager pager) {
        // Doubles the virtual range. While noReuse is set, holders not pinned at -1 report
        // POSITION_NONE and any page built meanwhile is a blank View, so the notify call drops the
        // old pages. The pager then moves to the current item's page under the new range, e.g.
        // currentIndex 5, pageCount 100 and offset 0 give page 105.
        pageCount *= 2;
        noReuse = true;
        notifyDataSetChanged();
        noReuse = false;
        pager.setCurrentItem(controller.currentIndex + pageCount - indexOffset, false);
    }

    public VideoPlayerPagerAdapter(Context context, boolean isLoop) {
        this.isLoop = isLoop;
        inflater = LayoutInflater.from(context);
        pageCount = 50;
    }

    public void setController(ShortVideoController controller, Bundle bundle) {
        this.controller = controller;
        this.loadingShown = false;
    }

    public void setStuffContainer(StuffContainerView stuffContainer) {
        this.stuffContainer = stuffContainer;
    }

    /**
     * position is the list index and is shifted with the maps; in getItemPosition, -1 pins the
     * page as unchanged and -2 marks it removed.
     */
    public class VideoViewHolder {
        public FrameLayout container;
        public ImageDisplayView imageView;
        public QQStoryVideoPlayerErrorView errorView;
        public OperationView operationView;

        public VideoData data;
        public int position;
    }

    /**
     * 添加视频数据，location 为 0 时加到前面，为 1 时加到后面
     */
    public void addVideos(int location, List<VideoData> videoList) {
        // Prepending raises currentIndex and indexOffset by the added count and shifts the keyed
        // maps before the list insert. E.g. prepending 3 with current 0 makes current 3 and moves
        // holder keys 0 and 1 to 3 and 4; page 50 still shows the same item, since 50 - 50 + 3 =
        // 3. Locations other than 0 and 1 are ignored.
        if (location == 0) {
            int addCount = videoList.size();
            controller.currentIndex += addCount;
            indexOffset += addCount;
            shiftHolders(addCount);
            this.videoList.addAll(0, videoList);
        } else if (location == 1) {
            this.videoList.addAll(videoList);
        }
    }

    private void shiftHolders(int count) {
        shiftMap(viewHolders, count);
        shiftMap(views, count);
        shiftMap(controller.positionMap, count);
    }

    private void shiftMap(ConcurrentHashMap map, int offset) {
        shiftMapAfter(map, offset, 0);
    }

    /**
     * Moves each Integer key by count and updates any VideoViewHolder's position to match; if any
     * key is not an Integer, the map is left untouched.
     */
    private void shiftMapAfter(ConcurrentHashMap map, int count, int start) {
        List<Integer> keys = new ArrayList<>();
        for (Object key : map.keySet()) {
            if (key instanceof Integer) {
                keys.add((Integer) key);
            } else {
                return;
            }
        }
        Object[] karray = keys.toArray();
        Arrays.sort(karray);

        // Shifting up walks keys from highest to lowest so no put lands on a key still waiting to
        // move, e.g. keys 0 and 1 by +1 move 1 to 2 before 0 to 1. start is not consulted on this
        // path.
        if (count > 0) {
            for (int i = karray.length - 1; i >= 0; i--) {
                int key = (int) karray[i];
                Object O = map.get(key);
                if (O instanceof VideoViewHolder) {
                    ((VideoViewHolder) O).position += count;
                }
                map.put(key + count, O);
                map.remove(key);
            }
        } else {
            // Shifting down walks keys in ascending order and only moves keys above start, so the
            // entry at start is replaced by the one after it, e.g. start 2 with keys 1, 2, 3 moves
            // 3 to 2 and leaves 1 alone.
            for (int i = 0; i < karray.length; i++) {
                int key = (int) karray[i];
                if (key > start) {
                    Object O = map.get(key);
                    if (O instanceof VideoViewHolder) {
                        ((VideoViewHolder) O).position += count;
                    }
                    map.put(key + count, O);
                    map.remove(key);
                }
            }
        }
    }

    public void removeVideo(String videoId) {
        for (int i = 0; i < videoList.size(); i++) {
            VideoData v = videoList.get(i);
            if (v != null && v.videoId != null && v.videoId.equals(videoId)) {
                // Playback stops before the removal, and only the first video with this id is
                // removed.
                controller.player.stopPlayback(false);
                videoList.remove(i);
                // Removing an earlier item moves currentIndex down so it still points at the same
                // video; removing the current item leaves the index on its successor.
                if (i < controller.currentIndex) {
                    controller.currentIndex--;
                }
                VideoViewHolder removed = viewHolders.get(i);
                if (removed != null) {
                    removed.position = -2;   // 标记后 getItemPosition 返回 POSITION_NONE
                }
                shiftMapAfter(viewHolders, -1, i);
                shiftMapAfter(views, -1, i);
                shiftMapAfter(controller.positionMap, -1, i);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        // The virtual page count does not depend on the list size; the default 50 gives 100 pages.
        return pageCount * 2;
    }

    public VideoData getVideo(int position) {
        if (videoList != null && position >= 0 && position < videoList.size()) {
            return videoList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.i(logTag, "destroyItem position is: " + position);
        // Entries are removed under the holder's list index rather than the pager position,
        // because the holder index follows prepends and removals.
        if (object != null && (VideoViewHolder) ((View) object).getTag() != null) {
            View view = (View) object;
            VideoViewHolder holder = (VideoViewHolder) ((View) object).getTag();

            // Tell operation view to release all.
            holder.operationView.release();

            position = holder.position;
            views.remove(position);
            viewHolders.remove(position);
            controller.positionMap.remove(position);
            container.removeView(view);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (object == null) {
            LogUtil.i(logTag, "getItemPosition object == null");
            return POSITION_NONE;
        } else {
            VideoViewHolder holder = (VideoViewHolder) ((View) object).getTag();
            if (holder == null) {
                LogUtil.i(logTag, "getItemPosition holder == null");
                return POSITION_NONE;
            } else {
                // The inverse of the mapping in instantiateItem: list index 3 with pageCount 50
                // and offset 3 is page 50. The -1 and -2 checks run before noReuse, so a holder at
                // -1 stays in place even during reloadPages.
                return holder.position == -1 ? POSITION_UNCHANGED : holder.position == -2 ? POSITION_NONE
                        : noReuse ? POSITION_NONE : holder.position + pageCount - indexOffset;
            }
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        ShortVideoCommentsView commentsView = null;
        LogUtil.i(logTag, "instantiateItem position is: " + position + "   mNoReuse=" + noReuse);
        View view = null;
        if (noReuse) {
            view = new View(container.getContext());
        } else {
            // E.g. with pageCount 50 and indexOffset 0, page 52 shows list index 2.
            int realPosition = position - pageCount + indexOffset;
            if (realPosition >= 0 && realPosition < videoList.size()) {
                if (viewHolders.get(realPosition) != null) {
                    LogUtil.d(logTag, "instantiateItem position = " + realPosition + "  mVideoViewHolderList.get(position) is:" + viewHolders.get(realPosition));
                }
                VideoData data = videoList.get(realPosition);
                realIndices.add(realPosition);
                final VideoViewHolder holder = new VideoViewHolder();
                // 类型 4 为图片
                if (data.type == 4) {
                    final PicCommentsView picView = new PicCommentsView(container.getContext());
                    // bindData fills the new holder, including the operationView used on the next
                    // lines.
                    picView.bindData(holder, data, controller.picHelper);
                    view = picView;
                    picView.setOnCloseListener(closeListener);
                    holder.operationView.setOnCloseListener(closeListener);
                    holder.operationView.setOnCommentClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            picView.showInput();
                        }
                    });
                } else {
                    final ShortVideoCommentsView videoView = new ShortVideoCommentsView(container.getContext());
                    videoView.bindData(holder, data);
                    view = videoView;
                    commentsView = videoView;
                    holder.operationView.setOnCloseListener(closeListener);
                    holder.operationView.setOnCommentClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoView.showInput();
                        }
                    });
                    // Only video pages set the shared container's status bar height, and only on
                    // notched devices.
                    if (null != stuffContainer) {
                        if (NotchUtil.hasNotch()) {
                            stuffContainer.setStatusBarHeight(NotchUtil.getStatusBarHeight(stuffContainer.getContext()));
                        }
                    }
                }

                if (controller != null) {
                    // initViewHolder receives the holder before its data and position are
                    // assigned.
                    controller.initViewHolder(inflater, this, holder);
                }

                holder.data = data;
                holder.position = realPosition;
                viewHolders.put(realPosition, holder);
                views.put(realPosition, view);
                view.setTag(holder);

                if (controller == null) {
                    throw new InvalidParameterException("VideoPlayerPagerAdapter not set mStoryPlayerController");
                } else {
                    if (data.type == 4) {
                        controller.bindPicHolder(holder, data);
                    } else {
                        // Passes whether this page's index equals controller.startIndex, along
                        // with the comments view for video pages.
                        controller.bindVideoHolder(holder, data, realPosition == controller.startIndex,commentsView);
                    }
                }

                // Only the page whose index equals currentIndex triggers onCurrentItemCreated.
                if (realPosition == controller.currentIndex) {
                    controller.onCurrentItemCreated(realPosition);
                }

                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                LogUtil.i(logTag, "position = " + realPosition + " ! realIndex is:" + indexOffset);
                // Only the page just before the first item and the page just after the last get a
                // blank placeholder View.
                if (realPosition == -1 || realPosition == videoList.size()) {
                    view = new View(container.getContext());
                }
            }
        }
        return view;
    }

    @Override
    public boolean shouldShowLoading() {
        // Returns the pending value and then sets it, so every later call returns true until
        // setController clears it again.
        final boolean ret = this.loadingShown;
        this.loadingShown = true;
        return ret;
    }

    @Override
    public void onClick(View view) {
        if (controller != null) {
            controller.handleClick(view);
        }
    }

    public void releaseAll() {
        if (viewHolders != null) {
            for (VideoViewHolder holder : viewHolders.values()) {
                MemoryLeakUtil.fix_SemClipboardManagerLeak(holder.operationView);
                holder.operationView.release();
            }
        }
        views.clear();
        videoList.clear();
    }

    /**
     * position here is a list index, not a pager position.
     */
    public View getView(int position) {
        return views.get(position);
    }

    public void setOnCloseListener(StuffContainerView.OnCloseListener listener) {
        closeListener = listener;
    }
}
