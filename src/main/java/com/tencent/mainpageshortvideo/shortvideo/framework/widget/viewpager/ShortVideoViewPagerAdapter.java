/*
 * Feeds a vertical pager of short videos from a paged remote list. Each page the pager
 * instantiates gets its own plugin manager, stored by position. Pager, fragment lifecycle, screen
 * and network events go mainly to the manager of the current page. Fetch responses arrive through
 * one listener, are decoded from protobuf into MainPageShortVideoData, filtered by vid through
 * mFilterSet, added to mDatalist and followed by notifyDataSetChanged. Selecting a page updates
 * mCurrentPosition, tells its neighbours and the callback, and fetches more when fewer than three
 * items remain after it. The constructor registers a screen receiver and an anchor subscriber, and
 * onFragmentDestroyView is the place that unregisters both.
 */
package com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.ilive.shortvideo.NewVideoReedProto;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.ShortVideoFragment;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.ShortVideoDataManager;
import com.tencent.mainpageshortvideo.shortvideo.framework.BizShortVideoPluginManager;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.videoplayer.ShortVideoPlayer;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.report.ReportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShortVideoViewPagerAdapter extends PagerAdapter {

    private final String TAG = "ShortVideoViewPagerAdapter";

    private PageSelectedCallback selectedCallback;
    /**
     * Set by onFragmentSelected and onFragmentResume. reportViewQuit turns it into whole seconds.
     * While it is still zero, the reported time is 0.
     */
    private long                 fragmentStartTime;
    /**
     * Seeded from the current connection in the constructor and then updated by network events.
     * Together with isShielded it decides canAutoPlay.
     */
    private boolean              wifiConnected          = false;
    private boolean              dataLoaded             = false;
    /**
     * Once setShielded runs, nothing here clears it again, so canAutoPlay stays true for the life
     * of the adapter.
     */
    private boolean              isShielded             = false;
    private ShortVideoPagerChangeListener pageChangeListener
            = new ShortVideoPagerChangeListener();
    /**
     * The pager's item source, since getCount returns its size. Every change must be followed by
     * notifyDataSetChanged, as removeVideoData and parseData do, or the pager's cached count goes
     * stale.
     */
    private ArrayList<MainPageShortVideoData> mDatalist
            = new ArrayList<MainPageShortVideoData>();
    /** 管理插件 */
    private HashMap<Integer, BizShortVideoPluginManager> pluginManagers = new
            HashMap<>();
    private int mCurrentPosition = 0;

    /**
     * Views detached in destroyItem, handed out again first-in first-out by instantiateItem, which
     * saves inflating a new layout.
     */
    private LinkedList<View> recycleViews = new LinkedList<View>();
    /**
     * Starts at 1, grows by one on each page selection and goes back to 1 after every view_quit
     * report. Example: three selections followed by onFragmentPause send obj1 = 4.
     */
    private int              reportIndex  = 1;

    // 用于过滤重复的视频数据
    Set<String> mFilterSet = new HashSet<String>();

    /**
     * Written only by anchorSubscriber, keyed by anchor uin. The values it stores are 1, -1 and 0.
     */
    public Map<Long, Integer> anchorFollowStates = new ArrayMap<>();

    /**
     * Set by removeVideoData and consumed by the next instantiateItem, which shows the toast and
     * reselects that page.
     */
    private boolean hasDeletedItem = false;
    private boolean networkInited  = false;

    /**
     * The value -1 means no page type string is passed to the data manager.
     */
    private int pageType;

    /**
     * The wifi branch and the closed branch are evaluated independently, so a single event can
     * trigger both a pause/resume call and an available/closed call. onFragmentDestroyView empties
     * this and sets it to null.
     */
    private Eventor networkEventor = new Eventor()
            .addOnEvent(new OnEvent<NetworkChangeEvent>() {
                @Override
                public void onRecv(NetworkChangeEvent event) {
                    onNetworkChanged(event);
                }

                public void onNetworkChanged(NetworkChangeEvent event) {
                    LogUtil.i(TAG, "networkListener onRecv");
                    if (event.wifi) {
                        LogUtil.i(TAG,
                                "networkListener onRecv event.isWifi");
                        wifiConnected = true;
                        // Resuming needs both the wifi flag on the event and the connectivity
                        // check to report a connection.
                        if (AppUtils.network.isNetworkConnected()) {
                            resumeByNetwork();
                        }
                    }
                    else {
                        LogUtil.i(TAG,
                                "networkListener onRecv !event.isWifi");
                        wifiConnected = false;
                        pauseByNetwork();
                    }

                    if (event.closed) {
                        LogUtil.i(TAG,
                                "networkListener onRecv event.closed");
                        onNetworkClosed();
                    }
                    else {
                        LogUtil.i(TAG,
                                "networkListener onRecv !event.closed");
                        onNetworkAvailable();
                    }
                }
            });

    private VerticalViewPager      viewPager;
    private ShortVideoFragment     fragment;
    /**
     * Registered in the constructor through the fragment's context and unregistered in
     * onFragmentDestroyView. ACTION_USER_PRESENT is in the filter, but no branch here handles it,
     * so it is only logged.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "recv screen broadcat " + intent.getAction());
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                LogUtil.i(TAG, "ACTION_SCREEN_ON");
                if (pluginManagers.get(mCurrentPosition) != null) {
                    pluginManagers.get(mCurrentPosition).onVideoError();
                }
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtil.i(TAG, "ACTION_SCREEN_OFF");
                if (pluginManagers.get(mCurrentPosition) != null) {
                    pluginManagers.get(mCurrentPosition).onVideoSeeked();
                }
            }
        }
    };

    private ShortVideoDataManager mShortVideoDataManager;
    private boolean               isLastPage = false;
    private boolean               isDragging = false;
    /**
     * Shared by every fetch. parseData treats type 2 as a full replacement and type 3 as a
     * replacement of the items after the current one; any other type only appends. updateData
     * passes 2, needUpdateDataWhenShielding passes 3, and the other fetches pass 1.
     */
    private ShortVideoDataManager.OnGetDataListener mOnGetDataListener
            = new ShortVideoDataManager.OnGetDataListener() {
        @Override
        public void onRecv2(byte[] data, int type) {
            LogUtil.i(TAG, "onReceive type is: " + type);
            // Both flags are reset per response, because the one-time same-data retry and the
            // error choice below depend on them starting false.
            hasRetriedSameData = false;
            parseFailed = false;
            parseData(data, type);
            // 通知数据加载完成
            if (selectedCallback != null) {
                // Fires after parseData whatever it did, including a non-zero result. A parse
                // exception reports an error instead.
                if (parseFailed) {
                    selectedCallback.onDataError();
                }
                else {
                    selectedCallback.onDataLoaded();
                }
            }
        }

        @Override
        public void onError2(int errCode, String msg, int type) {
            LogUtil.e(TAG, "errCode is: " + errCode + " msg is: " + msg
                    + " type is: " + type);
            if (selectedCallback != null) {
                selectedCallback.onDataError();
            }
        }

        @Override
        public void onTimeout2(int type) {
            LogUtil.d(TAG, "onTimeOut type is: " + type);
            if (selectedCallback != null) {
                selectedCallback.onDataError();
            }
        }

    };
    /**
     * Limits parseData to one recursive re-parse per response. onRecv2 clears it before each
     * parse.
     */
    private boolean hasRetriedSameData = false;
    /**
     * Set only when protobuf decoding throws, so a response with a non-zero result still counts as
     * loaded.
     */
    private boolean parseFailed = false;

    private int lastLoadedIndex = 0;

    /**
     * A pageType of -1 becomes a null type string. The first type 1 fetch is requested before
     * viewPager and fragment are assigned. fragment must be set before registerScreenReceiver,
     * which reads its context.
     */
    public ShortVideoViewPagerAdapter(VerticalViewPager pager,
                                      ShortVideoFragment fragment, int pageType) {
        this.pageType = pageType;
        String pageTypeStr = null;
        if (pageType != -1) {
            pageTypeStr = pageType + "";
        }

        mShortVideoDataManager = new ShortVideoDataManager(pageTypeStr);
        mShortVideoDataManager.fetchVideoList(1,
                mOnGetDataListener);
        viewPager = pager;

        this.fragment = fragment;
        wifiConnected = AppUtils.network.isWifiConnected();
        registerScreenReceiver();
        registerAnchorSubscriber();
    }

    public void setPageSelectedCallback(PageSelectedCallback callback) {
        selectedCallback = callback;
    }

    /**
     * Removal goes by equals. notifyDataSetChanged makes the pager call getItemPosition, where the
     * stale page's vid no longer matches and it is rebuilt. The flag set here then makes the first
     * rebuilt page show the toast and select itself. A null argument does nothing.
     */
    public void removeVideoData(MainPageShortVideoData data) {
        if (data != null) {
            hasDeletedItem = true;
            mDatalist.remove(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Handles the current page and its two neighbours, clamped at the start and end. Example: with
     * 5 items, position 0 gives 0..1 and position 4 gives 3..4. Positions without a manager are
     * skipped.
     */
    public void onConfigurationChanged() {
        // 处理当前页及前后相邻页
        int start = mCurrentPosition < 1 ? 0 : mCurrentPosition - 1;
        int end = mCurrentPosition == (mDatalist.size() - 1)
                ? mCurrentPosition : mCurrentPosition + 1;
        LogUtil.i(TAG, "onConfigurationChanged: start is " + start + ", end is " + end);
        for (int i = start; i <= end; i++) {
            BizShortVideoPluginManager currentPlugin
                    = pluginManagers.get(i);
            if (currentPlugin != null) {
                currentPlugin.onScreenRotated();
            }
        }
    }

    public boolean isFragmentShow() {
        return fragment.isVisibleToUser();
    }

    /**
     * Answers from fragment.isShown() and not from fragmentStartTime. reportViewQuit uses it to
     * decide whether to send anything.
     */
    public boolean hasInitFragmentStartTime() {
        return fragment.isShown();
    }

    /**
     * Reuses the oldest recycled view, or inflates a new one without attaching it, because addView
     * below attaches it. A fresh plugin manager replaces any earlier one stored for this position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.i(TAG, "instantiateItem position is: " + position);
        ViewGroup rootView = null;
        if (recycleViews != null && recycleViews.size() > 0) {
            rootView = (ViewGroup) recycleViews.getFirst();
            recycleViews.removeFirst();
        }
        else {
            rootView = (ViewGroup) LayoutInflater.from(container
                                                   .getContext())
                           .inflate(R.layout
                                            .layout_mainpage_shortvideo_pager_item,
                                    container, false);
        }
        LogUtil.i(TAG, "instantiateItem rootView is: " + rootView);
        /** 管理插件 */
        BizShortVideoPluginManager pluginManager = new
                BizShortVideoPluginManager(this);
        pluginManager.onItemCreated(rootView, position);
        pluginManagers.put(position, pluginManager);
        pluginManager.setCurrentPosition(position);

        // The tag stores the position and vid seen at creation. getItemPosition compares it
        // against the list later to tell whether this page still shows the same item.
        PageTag tagSaveObject = new PageTag(position,
                getItemData(position).vid);
        LogUtil.i(TAG, "instantiateItem tagSaveObject is: " + tagSaveObject);
        rootView.setTag(tagSaveObject);
        container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT,

                           ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the first page built after a removal does this, because the flag is cleared here.
        // Its selection is wrapped in two onPageScrolled calls on the new page's manager.
        if (hasDeletedItem) {
            hasDeletedItem = false;
            UIUtil.showToast("删除成功", false, Toast.LENGTH_LONG);
            pluginManager.onPageScrolled(-1);
            selectPage(position);
            pluginManager.onPageScrolled(0);
        }
        return rootView;
    }

    /**
     * The manager for this position is removed from the map, so pluginManagers keeps entries only
     * for live pages.
     */
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        LogUtil.i(TAG, "destroyItem position is: " + position);
        View viewItem = ((View) object);
        LogUtil.i(TAG, "destroyItem viewItem is: " + viewItem);
        BizShortVideoPluginManager pluginManager =
                pluginManagers.remove(position);
        pluginManager.onItemBound((ViewGroup) viewItem, position, object);
        container.removeView(viewItem);
        if (viewItem != null) {
            // The view is queued after removeView so it has no parent when instantiateItem adds it
            // again.
            recycleViews.add(viewItem);
        }
    }

    /**
     * Decides whether a page survives notifyDataSetChanged by comparing its tagged vid with the
     * vid now at the tagged position. Example: list [a, b, c] with b removed puts c at position 1,
     * so b's page returns POSITION_NONE and is rebuilt, while a's page stays.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object == null) {
            LogUtil.i(TAG, "getItemPosition object == null");
            return POSITION_NONE;
        }
        PageTag tagSaveObject = (PageTag) ((View) object).getTag();
        LogUtil.i(TAG, "getItemPosition tagSaveObject is " + tagSaveObject);
        String objId = tagSaveObject.feedId;

        // The tagged position can now lie past the end of a shorter list, and then the page is
        // dropped.
        if (getItemData(tagSaveObject.position) == null) {
            LogUtil.i(TAG, "getItemData(tagSaveObject.position) return null," +
                    " POSITION_NONE");
            return POSITION_NONE;
        }

        // 当前post的id
        String currentId =
                getItemData(tagSaveObject.position).vid;
        LogUtil.i(TAG, "objId is: " + objId + " currentId is: " + currentId
                + " tagSaveObject.position is " + tagSaveObject.position);
        if (!objId.equals(currentId)) {
            LogUtil.i(TAG,
                    "!objId.equals(currentId), getItemPosition return "
                            + "POSITION_NONE");
            // 当前播放的是要移除的item
            if (tagSaveObject.position == mCurrentPosition) {
                // If the mismatching page is the one being played and the player reports state 2
                // or 3, playback is halted with setPlayWhenReady(false) before the page is
                // destroyed.
                if (AppRuntime.getComponent(ShortVideoPlayer.class).getPlayer().getPlaybackState()
                        == 2 ||
                        AppRuntime.getComponent(ShortVideoPlayer.class).getPlayer().getPlaybackState()
                                == 3) {
                    AppRuntime.getComponent(ShortVideoPlayer.class).getPlayer()
                          .setPlayWhenReady(false);
                }
            }

            return POSITION_NONE;
        }
        LogUtil.i(TAG, "getItemPosition return POSITION_UNCHANGED");
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return mDatalist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns null for any position at or past the end. getItemPosition and reportViewQuit rely on
     * that null.
     */
    public MainPageShortVideoData getItemData(int position) {
        return position < mDatalist.size() ? mDatalist.get(position) :
                null;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 插件的生命周期跟随fragment的生命周期
     */
    public void onFragmentSelected() {
        LogUtil.i(TAG, "onFragmentSelected");
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition).onResume();
        }
        // Restarting the clock here makes view_quit durations count from the moment the fragment
        // was selected.
        fragmentStartTime = System.currentTimeMillis();
    }

    public void onFragmentShiftOut() {
        LogUtil.i(TAG,
                "onFragmentShiftOut obj2 is: " +
                        (System.currentTimeMillis() - fragmentStartTime) /
                                1000);
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition).onPause();
        }
        reportViewQuit(1);
    }

    public void onFragmentPause() {
        LogUtil.i(TAG, "onFragmentPause");
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition).onStop();
        }
        reportViewQuit(3);
    }

    public void onFragmentResume() {
        LogUtil.i(TAG, "onFragmentResume");
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition).onDestroy();
        }
        fragmentStartTime = System.currentTimeMillis();
        if (fragment.isVisibleToUser()) {
            LogUtil.i(TAG, "onFragmentResume mFragment.isFragmentShow");
        }
        else {
            LogUtil.i(TAG, "onFragmentResume but fragment not show");
        }
    }

    /**
     * Must run once per adapter. Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, and the constructor is the only place it is registered.
     */
    public void onFragmentDestroyView() {
        LogUtil.i(TAG,
                "onFragmentDestroyView obj2 is: " +
                        (System.currentTimeMillis() - fragmentStartTime) /
                                1000);
        fragment.getContext().unregisterReceiver(screenReceiver);
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition).onRefresh();
        }

        // 清理网络监听
        if (networkEventor != null) {
            // Setting the field to null makes a later call skip this block.
            networkEventor.removeAll();
            networkEventor = null;
        }
        unregisterAnchorSubscriber();
    }

    public void onFragmentStop() {
        LogUtil.i(TAG,
                "onFragmentSotp obj2 is: " +
                        (System.currentTimeMillis() - fragmentStartTime)
                                / 1000);
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition).onVideoPrepared();
        }
        LogUtil.i(TAG, "onFragmentStop !isFragmentDestryed");
    }

    /**
     * The duration is whole seconds since fragmentStartTime, or 0 if that was never set. Example:
     * a start 95,400 ms earlier gives 95. A general report is sent, then an item report when a
     * current item exists. reportIndex is reset whether or not anything was sent.
     */
    private void reportViewQuit(int type) {
        long time = 0;
        if (fragmentStartTime > 0) {
            time = (System.currentTimeMillis()
                    - fragmentStartTime) / 1000;
        }
        if (hasInitFragmentStartTime()) {
            LogUtil.i(TAG,
                    "reportViewQuit hasInitFragmentStartTime time is: "
                            + time);

            new ReportTask().setModule("tab_short_video").setAction("view_quit")
                    .put("obj1", reportIndex).put("obj2", time)
                    .put("obj3", type).send();

            if (getItemData(mCurrentPosition) != null) {
                new ShortVideoReportTask(getItemData(mCurrentPosition),
                        getPageType())
                        .setModule("mainpage_short_video").setAction("view_qui" +
                        "t")
                        .put("obj1", reportIndex).put("obj2", time)
                        .put("obj3", type).send();
            }
        }
        else {
            LogUtil.i(TAG, "reportViewQuit !hasInitFragmentStartTime");
        }
        reportIndex = 1;
    }

    /**
     * A type 2 fetch: on a zero result, parseData clears the list and filter before adding the new
     * items.
     */
    public void updateData() {
        LogUtil.i(TAG, "updateData");
        if (mShortVideoDataManager != null) {
            mShortVideoDataManager
                    .fetchVideoList(2,
                            mOnGetDataListener);
        }
        else {
            LogUtil.e(TAG, "updateData mShortVideoDataManager = null");
        }
    }

    /**
     * A type 3 fetch: parseData keeps the items up to and including the current one and replaces
     * everything after it.
     */
    public void needUpdateDataWhenShielding() {
        LogUtil.i(TAG, "needUpdateDataWhenShielding");
        if (mShortVideoDataManager != null) {
            mShortVideoDataManager.fetchVideoList(
                    3,
                    mOnGetDataListener);
        }
        else {
            LogUtil.e(TAG,
                    "needUpdateDataWhenShielding mShortVideoDataManager " +
                            "= null");
        }
    }

    /**
     * Returns the live list itself. Changes made through it reach the pager only after
     * notifyDataSetChanged.
     */
    public ArrayList<MainPageShortVideoData> getVideoDataList() {
        return mDatalist;
    }

    /**
     * Network callbacks reach only the current page's manager; neighbouring pages get no notice.
     */
    private void pauseByNetwork() {
        LogUtil.i(TAG, "pauseByNetwork");
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition)
                    .onVideoStarted();
        }
    }

    private void resumeByNetwork() {
        LogUtil.i(TAG, "resumeByNetwork");
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition)
                    .onVideoStopped();
        }
    }

    private void onNetworkAvailable() {
        LogUtil.i(TAG, "onNetworkAvailable");
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition)
                    .onVideoPaused();
        }
    }

    private void onNetworkClosed() {
        LogUtil.i(TAG, "onNetworkClosed");
        if (pluginManagers.get(mCurrentPosition) != null) {
            pluginManagers.get(mCurrentPosition)
                    .onVideoCompleted();
        }
    }

    /**
     * Autoplay is allowed on wifi, or at any time once setShielded has run.
     */
    public boolean canAutoPlay() {
        return wifiConnected || isShielded;
    }

    public void setShielded() {
        isShielded = true;
    }

    /**
     * Also called from the constructor. Each call registers screenReceiver again with the
     * fragment's context.
     */
    public void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        fragment.getContext().registerReceiver(screenReceiver, filter);
    }

    public ShortVideoPagerChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    public class ShortVideoPagerChangeListener implements ViewPager
                                                                  .OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 检测是否快到最后一页了
            if (position == 0) {
                // This runs only while position is 0, where it is true only for a one-item list.
                // At other positions the value set in selectPage stands.
                isLastPage = position == (mDatalist.size() - 1);
            }

            // More data is fetched while the user is dragging on the last page and the pager
            // reports zero pixel offset, which is the case of pulling past the end.
            if (isLastPage && isDragging && (positionOffsetPixels == 0)) {
                LogUtil.i(TAG, "onPageScrolled 最后一页 拉取新数据");
                if (mShortVideoDataManager != null) {
                    mShortVideoDataManager
                            .fetchVideoList(
                                    1,
                                    mOnGetDataListener);
                }
                else {
                    LogUtil.e(TAG,
                            "onPageScrolled mShortVideoDataManager = " +
                                    "null");
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.i(TAG, "onPageSelected position is: " + position);
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The current page's manager sees the new scroll state before isDragging is updated.
            if (pluginManagers.get(mCurrentPosition) != null) {
                pluginManagers.get(mCurrentPosition)
                        .onPageScrolled(state);
            }
            isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
        }
    }

    /**
     * Requires a manager at position, which is not null-checked, so the page must already be
     * instantiated. It is called from onPageSelected and from the first page instantiated after a
     * removal.
     */
    private void selectPage(int position) {
        mCurrentPosition = position;
        pluginManagers.get(position).onPageSelected(position);
        // Both neighbours, if instantiated, are told which position is now selected.
        if (pluginManagers.get(position - 1) != null) {
            pluginManagers.get(position - 1).onPageHidden(position);
        }
        if (pluginManagers.get(position + 1) != null) {
            pluginManagers.get(position + 1).onPageHidden(position);
        }

        // 回调通知页面切换
        if (selectedCallback != null) {
            selectedCallback.onPageSelected(position);
        }

        // Fetches more when fewer than three items follow the selected one. Example: with 10
        // items, position 6 leaves 7, 8 and 9 and does not fetch, while position 7 gives 11 > 10
        // and fetches.
        if ((position + 4) > mDatalist.size()) {
            LogUtil.i(TAG,
                    "getData new data onPageSelected position is: " +
                            position
                            + " mDatalist.size() is: " + mDatalist.size());
            if (mShortVideoDataManager != null) {
                mShortVideoDataManager
                        .fetchVideoList(
                                1,
                                mOnGetDataListener);
            }
            else {
                LogUtil.e(TAG,
                        "onPageSelected mShortVideoDataManager = null");
            }
        }

        // Kept here so onPageScrolled can detect overscroll on the last page.
        isLastPage = position == (mDatalist.size() - 1);
        reportIndex++;
    }

    // 需要同时兼容更新当前数据的情况
    private void parseData(byte[] data, int type) {

        // Handles every fetch type: on a zero result it trims or clears by type, appends new items
        // with unseen vids and notifies the pager. A non-zero result is only logged and leaves the
        // list as it was.
        if (mDatalist == null) {
            LogUtil.i(TAG, "parseData mDatalist == null");
            return;
        }

        LogUtil.i(TAG,
                "parseData data list size before is: " +
                        mDatalist.size()
                        + " type is: " + type);
        NewVideoReedProto.GetVideoListRsp rsp = new NewVideoReedProto.GetVideoListRsp();
        try {
            rsp.mergeFrom(data);

            int result = rsp.result.get();

            if (result == 0) {

                if (type == 2) {
                    //更新时清空列表
                    if (pluginManagers.get(mCurrentPosition) != null) {
                        // The current page's manager is told before the list it shows is cleared.
                        pluginManagers.get(mCurrentPosition)
                                .onRecycle();
                    }
                    mDatalist.clear();
                    mFilterSet.clear();
                }
                else if (type == 3) {
                    // 移除当前位置之后未播放的数据，再补充新拉取的数据
                    if (mDatalist.size() > (mCurrentPosition + 1)) {
                        // The vids of the items about to be dropped are removed from the filter so
                        // the refill can bring them back.
                        Iterator<MainPageShortVideoData> iterator = mDatalist
                                .subList((mCurrentPosition + 1),
                                         mDatalist.size()).iterator();
                        while (iterator.hasNext()) {
                            MainPageShortVideoData obj = iterator.next();
                            if (mFilterSet.contains(obj.vid)) {
                                mFilterSet.remove(obj.vid);
                            }
                        }

                        // Clearing the subList view removes those items from mDatalist itself.
                        // Example: 8 items with current 2 keeps indices 0 to 2 and drops 3 to 7.
                        mDatalist.subList((mCurrentPosition + 1),
                                          mDatalist.size()).clear();
                    }
                }

                // Measured after trimming, so the same-data check below compares against the
                // trimmed list.
                int oldSize = mDatalist.size();
                LogUtil.i(TAG, "parseData oldSize is: " + oldSize);
                if (mShortVideoDataManager != null) {
                    // The response's session value is passed to the data manager on every
                    // zero-result response.
                    mShortVideoDataManager.setSession((rsp.session.get()));
                }
                else {
                    LogUtil.e(TAG,
                            "parseData mShortVideoDataManager = null");
                }
                List<NewVideoReedProto.VideoInfo> videoInfo =
                        rsp.video_info.get();
                for (NewVideoReedProto.VideoInfo obj : videoInfo) {
                    MainPageShortVideoData videoData = new
                            MainPageShortVideoData();
                    FeedsProtocol.ShortVideoInfo shortVideoInfo =
                            obj.short_video_info.get();
                    videoData.vid = shortVideoInfo.feeds_id.get()
                                            .toStringUtf8();
                    LogUtil.i(TAG,
                            "parseData feedId is: " + videoData.vid);
                    boolean filtered = false;
                    // Set.add returns false for a vid already present, so repeats are skipped,
                    // both against earlier pages and within this same response.
                    if (!mFilterSet.add(videoData.vid)) {
                        LogUtil.i(TAG,
                                "parseData mFilterSet.contains(videoData"
                                        + ".id): " + videoData.vid);
                        filtered = true;
                    }

                    if (!filtered) {
                        videoData.commentNum = obj.comment_num.get();
                        videoData.playUrl = shortVideoInfo.video_url
                                                     .get().toStringUtf8();
                        videoData.picUrl = shortVideoInfo.pic_url.get()
                                                 .toStringUtf8();
                        // The cover is requested as soon as its URL is read, before the item joins
                        // the list.
                        preLoadCoverImage(videoData.picUrl);
                        videoData.doodlePicUrl = shortVideoInfo.doodle_pic_url
                                                      .get()
                                                      .toStringUtf8();
                        videoData.shareUrl = shortVideoInfo.jump_url
                                                     .get().toStringUtf8();
                        videoData.likeCount = shortVideoInfo.like_num
                                                      .get();
                        videoData.commentCount = shortVideoInfo.view_times
                                                         .get();
                        videoData.videoCreateTime = shortVideoInfo.create_time
                                                     .get();

                        videoData.liked = shortVideoInfo.is_listen
                                                  .get() != 0;
                        videoData.followed = shortVideoInfo.is_like.get
                                () != 0;

                        videoData.anchorId = shortVideoInfo.anchor_info.anchor_name
                                                     .get().toStringUtf8();
                        videoData.roomId = shortVideoInfo.anchor_info.uid.get();
                        videoData.roomName = shortVideoInfo.anchor_info.head_img_url
                                                     .get().toStringUtf8();
                        videoData.setPageIndex(shortVideoInfo.anchor_info.user_gender.get());

                        videoData.extraInfo = shortVideoInfo.user_info.anchor_name
                                                      .get().toStringUtf8();
                        videoData.lastUpdateTime = shortVideoInfo.user_info.uid.get();
                        videoData.jumpUrl = shortVideoInfo.user_info.head_img_url
                                                    .get().toStringUtf8();
                        videoData.createTime = shortVideoInfo.follow_uid.get();

                        videoData.width = shortVideoInfo.feed_type.get();
                        videoData.height = shortVideoInfo.video_hight.get();
                        videoData.status = shortVideoInfo.video_width.get();
                        videoData.selectedIndex = shortVideoInfo.feed_source.get();
                        videoData.tag = shortVideoInfo.file_id.get().toStringUtf8();
                        List<FeedsProtocol.RichTitleElement> list = shortVideoInfo.rpt_msg_rich_title
                                                                            .get();
                        for (FeedsProtocol.RichTitleElement element : list) {
                            MainPageShortVideoData.RichElement richElement = videoData.new RichElement(element.type.get(), element.text.get().toStringUtf8(), element.url.get().toStringUtf8());
                            videoData.richElements.add(richElement);
                        }
                        // Every accepted item gets a non-null locationInfo, filled from lbs_info
                        // when that field is present.
                        if (shortVideoInfo.lbs_info.get() != null) {
                            FeedsProtocol.LbsInfo lbsInfo = shortVideoInfo.lbs_info.get();
                            videoData.locationInfo = new LocationInfo();
                            videoData.locationInfo.setLocation(lbsInfo.lng.get().toStringUtf8(), lbsInfo.lat.get().toStringUtf8(),
                                                      lbsInfo.city.get().toStringUtf8(), lbsInfo.name.get().toStringUtf8());
                        }
                        else {
                            videoData.locationInfo = new LocationInfo();
                        }

                        videoData.sourceType = shortVideoInfo.bg_color.get();
                        videoData.title = shortVideoInfo.vid.get().toStringUtf8();
                        videoData.coverUrl = shortVideoInfo.share_url.get().toStringUtf8();
                        videoData.videoUrl = shortVideoInfo.share_main_title.get().toStringUtf8();
                        videoData.anchorName = shortVideoInfo.share_subheading.get().toStringUtf8();
                        mDatalist.add(videoData);
                    }
                }
                LogUtil.i(TAG,
                        "parseData mdata list after is: " +
                                mDatalist.size());

                //后台返回相同数据
                if ((mDatalist.size() == oldSize) && !hasRetriedSameData &&
                        (mDatalist.size() > 0)) {
                    // This branch runs when nothing was added to a non-empty list and no retry has
                    // happened yet for this response. A type 2 response cannot reach it, because
                    // the list was emptied first, so any non-empty answer grows it.
                    LogUtil.i(TAG, "parseData has same Data");
                    lastLoadedIndex = mDatalist.size() - 1;
                    mFilterSet.clear();    //临时清空，查看是否有新的数据
                    hasRetriedSameData = true;
                    // With the filter cleared, the second pass accepts every vid in the same bytes
                    // and appends them. hasRetriedSameData stops any third pass.
                    parseData(data, type);
                }

                notifyDataSetChanged();
            }
            else {
                LogUtil.e(TAG, "parseData result == " + result);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            // Marks the failure so onRecv2 reports onDataError. The list is not notified.
            parseFailed = true;
        }
    }

    /**
     * Warms the image loader's memory cache with RGB_565 bitmaps. The null listener means nothing
     * here uses the result. Blank URLs are only logged.
     */
    private void preLoadCoverImage(String coverUrl) {
        if (!StringUtil.isBlank(coverUrl)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                                  .cacheInMemory(true)
                                                  .bitmapConfig(Bitmap.Config.RGB_565)
                                                  .build();
            ImageLoader.getInstance().loadImage(coverUrl, options, null);
        }
        else {
            LogUtil.d(TAG, "preLoadCoverImage coverUrl is empty");
        }
    }

    /**
     * Returns the current manager's shouldInterceptBack, or false when the current page has no
     * manager.
     */
    public boolean isPluginPlaying() {
        return pluginManagers.get(mCurrentPosition) != null
                ? pluginManagers.get(mCurrentPosition)
                .shouldInterceptBack()
                : false;
    }

    /**
     * A snapshot taken at instantiation. Neither field is updated if the item later moves in the
     * list.
     */
    class PageTag {

        public int    position;
        public String feedId;

        public PageTag(int position, String feedId) {
            this.position = position;
            this.feedId = feedId;
        }
    }

    /**
     * onDataLoaded and onDataError come from the fetch listener. onPageSelected comes from
     * selectPage after the neighbours are told and before any prefetch.
     */
    public interface PageSelectedCallback {

        /**
         * 拉取列表数据成功
         */
        void onDataLoaded();

        /**
         * 拉取列表数据失败
         */
        void onDataError();

        /**
         * 切换视频条目
         */
        void onPageSelected(int position);
    }

    protected Subscriber<AnchorSubscribeEvent> anchorSubscriber
            = new Subscriber<AnchorSubscribeEvent>() {
        @Override
        public void onEvent(AnchorSubscribeEvent event) {
            // Events with a non-zero resultCode leave the map unchanged.
            if (event.resultCode != 0) {
                return;
            }

            // An anchor already in the map gets 1 on subscribe and -1 on unsubscribe, while an
            // unknown anchor gets 0 either way. Example: an unknown uin that subscribes twice and
            // then unsubscribes goes 0, then 1, then -1.
            if (event.subscribed) {
                if (anchorFollowStates.containsKey(event.anchorUin)) {
                    anchorFollowStates.put(event
                                                   .anchorUin, 1);
                }
                else {

                    anchorFollowStates.put(event
                                                   .anchorUin, 0);
                }
            }
            else {
                if (anchorFollowStates.containsKey(event.anchorUin)) {
                    anchorFollowStates.put(event
                                                   .anchorUin, -1);
                }
                else {
                    anchorFollowStates.put(event
                                                   .anchorUin, 0);
                }
            }
        }
    };

    /**
     * Paired with unregisterAnchorSubscriber, which onFragmentDestroyView calls.
     */
    private void registerAnchorSubscriber() {
        NotificationCenter.getInstance()
                .subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    private void unregisterAnchorSubscriber() {
        NotificationCenter.getInstance()
                .unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    /**
     * Passed into the per-item view_quit report.
     */
    public int getPageType() {
        return pageType;
    }
}
