/*
 * Feeds a vertical pager of short videos. The constructor requests the first batch of data.
 * parseData decodes each protobuf response into dataList, skipping feed ids it has already seen,
 * and then notifies the pager. instantiateItem and destroyItem recycle page views and attach one
 * plugin manager per live position. Page selection, scroll state, fragment lifecycle calls, screen
 * on/off broadcasts and network changes are routed to the plugin manager at currentPosition, which
 * is the state these paths share. Selecting a page near the end of the list, or dragging past the
 * last page, requests more data. onFragmentDestroyView must be the last call, since it unregisters
 * the receivers and drops the fragment.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.viewpager;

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
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.videoplayer.ShortVideoPlayer;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.VerticalViewPager;
import com.tencent.mainpageshortvideo.shortvideo.teenage.TeenageModeShortVideoFragment;
import com.tencent.mainpageshortvideo.shortvideo.teenage.datamanger.TeenageModeShortVideoDataManager;
import com.tencent.mainpageshortvideo.shortvideo.teenage.framework.TeenageModeBizShortVideoPluginManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.teenage.NowTeenageMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * 青春模式 短视频 只有短视频播放的数据
 */
public class TeenageModeShortVideoViewPagerAdapter extends PagerAdapter {

    private final String logTag = "Teenage|ShortVideoViewPagerAdapter";
    /**
     * Guards the single re-parse in parseData; it is reset to false before each response, so each
     * response can retry at most once.
     */
    private boolean isDuplicateData;
    /**
     * Set only when the response bytes fail to decode; onRecv3 reads it after parseData to choose
     * onDataError over onDataLoaded.
     */
    private boolean parseFailed;
    /**
     * True when the selected page is the last entry of dataList; recomputed in onPageSelected4
     * and, for position 0, in onPageScrolled.
     */
    private boolean isLastPage;
    /**
     * True only while the user drags (SCROLL_STATE_DRAGGING); together with isLastPage it triggers
     * a load when pulling past the last page.
     */
    private boolean isScrolling;
    private PageSelectedCallback pageSelectedCallback;
    private TeenageModeShortVideoDataManager dataManager;
    private VerticalViewPager viewPager;
    private boolean canUseBackGroundNetWork = false;
    /**
     * wifi 环境下，默认自动播放
     */
    private boolean isWifi = false;
    /**
     * 为 true 时，不符合自动播放的情况下也允许播放
     */
    private boolean forcePlay = false;
    // 页面切换事件监听
    private ShortVideoPagerChangeListener pagerChangeListener = new ShortVideoPagerChangeListener();
    private ArrayList<MainPageShortVideoData> dataList = new ArrayList<>();
    /**
     * One plugin manager per instantiated page, keyed by pager position. Entries are added in
     * instantiateItem and removed in destroyItem, so lookups for a position must tolerate null.
     */
    private HashMap<Integer, TeenageModeBizShortVideoPluginManager> pluginManagers = new HashMap<>();
    private TeenageModeShortVideoFragment fragment;
    // 当前播放页面的position
    private int currentPosition = 0;

    /**
     * Page views detached in destroyItem are queued here and reused by instantiateItem before it
     * inflates a new layout.
     */
    private LinkedList<View> viewCache = new LinkedList<>();
    private int selectCount = 1;
    private boolean fragmentVisible = false;
    private int duplicateIndex = 0;

    /**
     * Feed ids already placed in dataList; parseData skips any incoming item whose id is already
     * here.
     */
    Set<String> feedIdFilterSet = new HashSet<>();

    /**
     * Time of the last select or resume, used only to log how many whole seconds the page was
     * shown.
     */
    private long lastSelectedTime = 0;
    /**
     * Per anchor uin subscription state written by anchorSubscriber, holding 0, 1 or -1.
     */
    public Map<Long, Integer> anchorSubscribeStates = new ArrayMap<>();

    /**
     * Only events with resultCode 0 change the map. An uin not yet in the map is stored as 0
     * whichever way it went; a known uin becomes 1 on subscribe and -1 on unsubscribe. For
     * example, two subscribe events for one uin store 0 and then 1.
     */
    protected Subscriber<AnchorSubscribeEvent> anchorSubscriber = new Subscriber<AnchorSubscribeEvent>() {
        @Override
        public void onEvent(AnchorSubscribeEvent event) {
            if (event.resultCode == 0) {
                if (event.subscribed) {
                    if (anchorSubscribeStates.containsKey(event.anchorUin)) {
                        anchorSubscribeStates.put(event.anchorUin, 1);
                    } else {
                        anchorSubscribeStates.put(event.anchorUin, 0);
                    }
                } else if (anchorSubscribeStates.containsKey(event.anchorUin)) {
                    anchorSubscribeStates.put(event.anchorUin, -1);
                } else {
                    anchorSubscribeStates.put(event.anchorUin, 0);
                }
            }
        }
    };

    private boolean pendingDeleteResult = false;

    public void setPageSelectedCallback(PageSelectedCallback callback) {
        this.pageSelectedCallback = callback;
    }

    /**
     * Calls onClear2 on the current page's manager and on its neighbours that exist. The window is
     * clamped: currentPosition 0 with 5 items gives 0..1, and the last of 5 items (4) gives 3..4;
     * missing managers are skipped.
     */
    public void onConfigurationChanged() {
        int startIndex;
        if (currentPosition < 1) {
            startIndex = 0;
        } else {
            startIndex = currentPosition - 1;
        }

        int endIndex;
        if (currentPosition == dataList.size() - 1) {
            endIndex = currentPosition;
        } else {
            endIndex = currentPosition + 1;
        }
        LogUtil.i(logTag, "onConfigurationChanged: start is " + startIndex + ", end is " + endIndex);
        for (int index = startIndex; index <= endIndex; index++) {
            TeenageModeBizShortVideoPluginManager manager = pluginManagers.get(index);
            if (manager != null) {
                manager.onClear2();
            }
        }
    }

    /**
     * Requests the first batch (type 1, append) at once. fragment is assigned before
     * registerScreenReceiver because that method reads the fragment's context. The screen receiver
     * and the anchor subscription stay registered until onFragmentDestroyView.
     */
    public TeenageModeShortVideoViewPagerAdapter(VerticalViewPager viewPager, TeenageModeShortVideoFragment fragment) {
        dataManager = new TeenageModeShortVideoDataManager();
        dataManager.getData(1, onGetDataListener);
        this.viewPager = viewPager;
        this.fragment = fragment;
        isWifi = AppUtils.network.isWifiConnected();
        registerScreenReceiver();
        registerNotification();
    }

    /**
     * 创建View
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses a cached view when one exists and attaches a new plugin manager for this
        // position, replacing any earlier entry in pluginManagers. It tags the view with the
        // position and feed id so getItemPosition can later tell whether the data at that slot
        // changed. It relies on position being below getCount, since getVideoData returns null
        // past the end.
        LogUtil.i(logTag, "instantiateItem position is: " + position);
        View viewItem;
        if (null != viewCache && viewCache.size() > 0) {
            viewItem = viewCache.getFirst();
            viewCache.removeFirst();
        } else {
            viewItem = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_teenage_mainpage_shortvideo_pager_item, container, false);
        }
        LogUtil.i(logTag, "instantiateItem rootView is: " + viewItem);
        TeenageModeBizShortVideoPluginManager pluginManager = new TeenageModeBizShortVideoPluginManager(this);
        pluginManager.onItemCreated((ViewGroup) viewItem, position);
        pluginManagers.put(position, pluginManager);
        pluginManager.setPageIndex(position);

        TagSaveObject tagSaveObject = new TagSaveObject(position, getVideoData(position).vid);
        LogUtil.i(logTag, "instantiateItem tagSaveObject is: " + tagSaveObject);
        viewItem.setTag(tagSaveObject);

        // Added with MATCH_PARENT in both dimensions so each page fills the pager.
        container.addView(viewItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
// 删除成功后，刷新adapter，走到这里来
        if (pendingDeleteResult) {
            // Cleared first so the toast and the reselection run once per pending delete; the new
            // page is then selected between two onPageUnselected calls, with -1 and then 0.
            pendingDeleteResult = false;
            UIUtil.showToast("删除成功", false, 1);
            pluginManager.onPageUnselected(-1);
            onPageSelected4(position);
            pluginManager.onPageUnselected(0);
        }

        return viewItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.i(logTag, "destroyItem position is: " + position);
        View viewItem = (View) object;
        LogUtil.i(logTag, "destroyItem viewItem is: " + viewItem);

        // Removing the manager here limits pluginManagers to live pages; the view then goes back
        // to viewCache for the next instantiateItem.
        TeenageModeBizShortVideoPluginManager pluginManager = pluginManagers.remove(position);
        pluginManager.onItemUpdated((ViewGroup) viewItem, position, object);
        container.removeView(viewItem);
        if (null != viewItem) {
            viewCache.add(viewItem);
        }
    }

    /**
     * 该位置的数据已变化时返回 POSITION_NONE，pager 会重新调用 instantiateItem
     */
    @Override
    public int getItemPosition(Object object) {
        // A null object has no tag to compare, so the pager is told to recreate the page.
        if (object == null) {
            LogUtil.i(logTag, "getItemPosition object == null");
            return POSITION_NONE;
        }

        // Every view from instantiateItem carries a TagSaveObject, so this cast holds for pages
        // this adapter created.
        TagSaveObject tagSaveObject = (TagSaveObject) ((View) object).getTag();
        LogUtil.i(logTag, "getItemPosition tagSaveObject is " + tagSaveObject);

        String objId = tagSaveObject.feedId;
        // The slot no longer exists, for example after a refresh shrank dataList below the stored
        // position.
        if (getVideoData(tagSaveObject.position) == null) {
            LogUtil.i(logTag, "getItemData(tagSaveObject.position) return null, POSITION_NONE");
            return POSITION_NONE;
        }

        String currentId = getVideoData(tagSaveObject.position).vid;
        LogUtil.i(logTag, "objId is: " + objId + " currentId is: " + currentId + " tagSaveObject.position is " + tagSaveObject.position);
        // Same position but a different feed id means the data was replaced, so the old view is
        // destroyed and a new one is instantiated. For example, a view tagged (3, "a") where
        // dataList[3] now holds "b" returns POSITION_NONE.
        if (!objId.equals(currentId)) {
            LogUtil.i(logTag, "!objId.equals(currentId), getItemPosition return POSITION_NONE");

            // 当前页的数据被替换时，播放状态为 2 或 3 则停止播放
            if (tagSaveObject.position == currentPosition) {
                // Stops the shared player only when the replaced slot is the page being played;
                // replacing a neighbouring slot leaves playback alone.
                if (AppRuntime.getComponent(ShortVideoPlayer.class).getPlayer().getPlaybackState() == 2
                        || AppRuntime.getComponent(ShortVideoPlayer.class).getPlayer().getPlaybackState() == 3) {
                    AppRuntime.getComponent(ShortVideoPlayer.class).getPlayer().setPlayWhenReady(false);
                }
            }

            return POSITION_NONE;
        } else {
            LogUtil.i(logTag, "getItemPosition return POSITION_UNCHANGED");
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View viewItem, Object object) {
        return viewItem == object;
    }

    public MainPageShortVideoData getVideoData(int position) {
        // Only the upper bound is checked: a position at or past the end gives null, while a
        // negative position still throws.
        return position < dataList.size() ? dataList.get(position) : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Resumes the current page's manager and restarts the timer whose elapsed seconds
     * onFragmentShiftOut, onFragmentStop and onFragmentDestroyView log.
     */
    public void onFragmentSelected() {
        LogUtil.i(logTag, "onFragmentSelected");
        if (null != pluginManagers.get(currentPosition)) {
            pluginManagers.get(currentPosition).onResume();
        }
        lastSelectedTime = System.currentTimeMillis();
    }

    public void onFragmentShiftOut() {
        LogUtil.i(logTag, "onFragmentShiftOut obj2 is: " + ((System.currentTimeMillis() - lastSelectedTime) / 1000));
        if (null != pluginManagers.get(currentPosition)) {
            pluginManagers.get(currentPosition).onPause();
        }
    }

    public void onFragmentPause() {
        LogUtil.i(logTag, "onFragmentPause");
        if (null != pluginManagers.get(currentPosition)) {
            pluginManagers.get(currentPosition).onStart();
        }
    }

    public void onFragmentResume() {
        LogUtil.i(logTag, "onFragmentResume");
        if (null != pluginManagers.get(currentPosition)) {
            pluginManagers.get(currentPosition).onStop();
        }
        lastSelectedTime = System.currentTimeMillis();
    }

    /**
     * Must be the final call. It unregisters screenReceiver, and unregistering a receiver twice
     * throws IllegalArgumentException. It also removes the network Eventor, empties both caches
     * and nulls fragment, after which isFragmentVisible and isFragmentActive would throw
     * NullPointerException.
     */
    public void onFragmentDestroyView() {
        LogUtil.i(logTag, "onFragmentDestroyView obj2 is: " + ((System.currentTimeMillis() - lastSelectedTime) / 1000));
        //注销 screen 广播接收器
        fragment.getContext().unregisterReceiver(screenReceiver);

        if (null != pluginManagers.get(currentPosition)) {
            pluginManagers.get(currentPosition).onDestroy();
        }

        if (null != eventor) {
            eventor.removeAll();
            eventor = null;
        }

        viewCache.clear();
        pluginManagers.clear();
        fragment = null;

        unregisterNotification();
    }

    public void onFragmentStop() {
        LogUtil.i(logTag, "onFragmentSotp obj2 is: " + ((System.currentTimeMillis() - lastSelectedTime) / 1000));
        if (null != pluginManagers.get(currentPosition)) {
            pluginManagers.get(currentPosition).onVisible();
        }
        LogUtil.i(logTag, "onFragmentStop !isFragmentDestryed");
    }

    /**
     * Type 2 is a full refresh: parseData clears dataList and the id filter before adding the
     * response, and sets forcePlay when a current page exists.
     */
    public void updateData() {
        LogUtil.i(logTag, "updateData");
        if (null != dataManager) {
            dataManager.getData(2, onGetDataListener);
        } else {
            LogUtil.e(logTag, "updateData mShortVideoDataManager = null");
        }
    }

    /**
     * Type 3 keeps every page up to and including the current one and replaces only the pages
     * after it.
     */
    public void updateDataWhenShielding() {
        LogUtil.i(logTag, "needUpdateDataWhenShielding");
        if (null != dataManager) {
            dataManager.getData(3, onGetDataListener);
        } else {
            LogUtil.e(logTag, "needUpdateDataWhenShielding mShortVideoDataManager = null");
        }
    }


    /**
     * Shared by every request type; the type is passed back so parseData knows whether to append,
     * refresh or replace the tail.
     */
    private TeenageModeShortVideoDataManager.OnGetDataListener onGetDataListener = new TeenageModeShortVideoDataManager.OnGetDataListener() {
        @Override
        public void onRecv3(byte[] response, int type) {
            LogUtil.i(logTag, "onReceive type is: " + type);
            // Both flags are per response: clearing them here allows one duplicate retry and a
            // fresh failure check for each response. A non-zero result code returns from parseData
            // without setting parseFailed, so it is reported through onDataLoaded.
            isDuplicateData = false;
            parseFailed = false;
            parseData(response, type);
            if (null != pageSelectedCallback) {
                if (parseFailed) {
                    pageSelectedCallback.onDataError();
                } else {
                    pageSelectedCallback.onDataLoaded();
                }
            }
        }

        @Override
        public void onError3(int errCode, String msg, int type) {
            LogUtil.e(logTag, "errCode is: " + errCode + " msg is: " + msg + " type is: " + type);
            if (null != pageSelectedCallback) {
                pageSelectedCallback.onDataError();
            }
        }

        @Override
        public void onTimeout3(int type) {
            LogUtil.d(logTag, "onTimeOut type is: " + type);
            if (null != pageSelectedCallback) {
                pageSelectedCallback.onDataError();
            }
        }
    };

    /**
     * Each network change event runs two separate steps on the current page's manager. The first
     * is wifi versus non-wifi, which also updates the isWifi flag that canAutoPlay reads; the
     * second is closed versus available. So every event leads to two manager calls.
     */
    private Eventor eventor = new Eventor().addOnEvent(new OnEvent()
    {
        @Override
        public void onRecv(Object ev) {
            onNetworkChanged((NetworkChangeEvent) ev);
        }

        public void onNetworkChanged(NetworkChangeEvent event) {
            LogUtil.i(logTag, "networkListener onRecv");
            if (event.wifi)
            {
                LogUtil.i(logTag, "networkListener onRecv event.isWifi");
                isWifi = true;
                // Switching to wifi resumes only when a connection is actually up.
                if (AppUtils.network.isNetworkConnected())
                {
                    resumeByNetwork();
                }
            }
            else
            {
                LogUtil.i(logTag, "networkListener onRecv !event.isWifi");
                isWifi = false;
                pauseByNetwork();
            }
            if (event.closed)
            {
                LogUtil.i(logTag, "networkListener onRecv event.closed");
                onNetworkClosed();
            }
            else
            {
                LogUtil.i(logTag, "networkListener onRecv !event.closed");
                onNetworkAvailable();
            }
        }
    });

    public ArrayList<MainPageShortVideoData> getDataList() {
       return dataList;
    }

    /**
     * These network helpers act only on the current page's manager and do nothing while none
     * exists.
     */
    private void pauseByNetwork() {
        LogUtil.i(logTag, "pauseByNetwork");
        TeenageModeBizShortVideoPluginManager manager = pluginManagers.get(currentPosition);
        if (manager != null) {
            manager.onInvisible();
        }
    }

    private void resumeByNetwork() {
        LogUtil.i(logTag, "resumeByNetwork");
        TeenageModeBizShortVideoPluginManager manager = pluginManagers.get(currentPosition);
        if (manager != null) {
            manager.onReset();
        }
    }

    private void onNetworkAvailable() {
        LogUtil.i(logTag, "onNetworkAvailable");
        TeenageModeBizShortVideoPluginManager manager = pluginManagers.get(currentPosition);
        if (manager != null) {
            manager.onClear();
        }
    }

    private void onNetworkClosed() {
        LogUtil.i(logTag, "onNetworkClosed");
        TeenageModeBizShortVideoPluginManager manager = pluginManagers.get(currentPosition);
        if (manager != null) {
            manager.onExit();
        }
    }

    /**
     * 是否可以自动播放. 可播放的情况
     * 1. 是 wifi 环境
     * 2. 已设置强制播放
     */
    public boolean canAutoPlay() {
        // Nothing in this class clears forcePlay, so once it is set, autoplay stays allowed even
        // off wifi.
        return isWifi || forcePlay;
    }

    // 设置强制播放
    public void setForcePlay() {
        forcePlay = true;
    }

    /**
     * ACTION_USER_PRESENT is registered but matches neither branch, so it is only logged.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(logTag, "recv screen broadcat " + intent.getAction());
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                LogUtil.i(logTag, "ACTION_SCREEN_ON");
                if (pluginManagers.get(currentPosition) != null) {
                    pluginManagers.get(currentPosition).onSwitchIn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtil.i(logTag, "ACTION_SCREEN_OFF");
                if (pluginManagers.get(currentPosition) != null) {
                    pluginManagers.get(currentPosition).onSwitchOut();
                }
            }
        }
    };

    /**
     * Reads the fragment's context, so fragment must be set (the constructor does this) and this
     * must not run after onFragmentDestroyView.
     */
    public void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        fragment.getContext().registerReceiver(screenReceiver, intentFilter);
    }

    public ShortVideoPagerChangeListener getPagerChangeListener() {
        return pagerChangeListener;
    }

    /**
     * Expects a manager for position to exist, meaning instantiateItem has run for it. Neighbours
     * at position ±1 receive the new position through onScrollStateChanged. More data is requested
     * when fewer than four items remain from position: with 10 items, position 7 gives 7+4=11>10
     * and fetches, while position 6 gives 10 and does not.
     */
    private void onPageSelected4(int position) {
        currentPosition = position;
        pluginManagers.get(position).onPageSelected(position);
        if (pluginManagers.get(position - 1) != null) {
            pluginManagers.get(position - 1).onScrollStateChanged(position);
        }
        if (pluginManagers.get(position + 1) != null) {
            pluginManagers.get(position + 1).onScrollStateChanged(position);
        }


        if (null != pageSelectedCallback) {
            pageSelectedCallback.onPageSelected(position);
        }

        if (position + 4 > dataList.size()) {
            LogUtil.i(logTag, "getData new data onPageSelected position is: " + position + " mDatalist.size() is: " + dataList.size());
            if (null != dataManager) {
                dataManager.getData(1, onGetDataListener);
            } else {
                LogUtil.e(logTag, "onPageSelected mShortVideoDataManager = null");
            }

        }

        // Recomputed on each selection; onPageScrolled uses it to load more when the user drags
        // past the end.
        isLastPage = position == dataList.size() - 1;
        selectCount = selectCount + 1;
    }



    /**
     * Decodes a response and updates dataList according to type: 1 appends, 2 replaces everything
     * and 3 replaces the entries after currentPosition. A non-zero result code leaves dataList
     * untouched and skips notifyDataSetChanged; a decode error sets parseFailed.
     */
    private void parseData(byte[] response, int type) {
        if (null == dataList) {
            LogUtil.i(logTag, "parseData mDatalist == null");
            return;
        }

        LogUtil.i(logTag, "parseData data list size before is: " + dataList.size() + " type is: " + type);
        NowTeenageMode.GetVideoListRsp rsp = new NowTeenageMode.GetVideoListRsp();
        try {
            rsp.mergeFrom(response);
            int result = rsp.result.get();
            if (0 != result) {
                LogUtil.e(logTag, "parseData result == " + result);
                return ;
            }

            // forcePlay is set only if a page is on screen, so canAutoPlay returns true after the
            // refresh even without wifi.
            if (2 == type) {
                if (null != pluginManagers.get(currentPosition)) {
                    setForcePlay();
                }
                dataList.clear();
                feedIdFilterSet.clear();
            } else if (3 == type) {
                // Ids of the dropped tail leave the filter so the same videos can be added again.
                // For example, currentPosition 2 with 6 items drops indices 3 to 5; with 3 items
                // or fewer nothing is dropped.
                if (dataList.size() > currentPosition + 1) {
                    for (MainPageShortVideoData videoData : dataList.subList(currentPosition + 1, dataList.size())) {
                        if (feedIdFilterSet.contains(videoData.vid)) {
                            feedIdFilterSet.remove(videoData.vid);
                        }
                    }

                    dataList.subList(currentPosition + 1, dataList.size()).clear();
                }
            }

            // Compared with the final size to detect a response that added nothing new.
            int oldSize = dataList.size();
            LogUtil.i(logTag, "parseData oldSize is: " + oldSize);
            if (null != dataManager) {
                // The session from each successful response is handed to the data manager.
                dataManager.setSession(rsp.session.get());
            } else {
                LogUtil.e(logTag, "parseData mShortVideoDataManager = null");
            }

            boolean isFilterData = false;
            for (NowTeenageMode.VideoInfo videoInfo : rsp.video_info.get()) {
                MainPageShortVideoData videoData = new MainPageShortVideoData();
                NowTeenageMode.ShortVideoInfo shortVideoInfo = videoInfo.short_video_info.get();
                videoData.vid = shortVideoInfo.feeds_id.get().toStringUtf8();
                LogUtil.i(logTag, "parseData feedId is: " + videoData.vid);
                // Set.add returns false for an id already present, so an item is skipped whether
                // its id repeats within this response or matches an earlier batch.
                if (!feedIdFilterSet.add(videoData.vid)) {
                    isFilterData = true;
                    LogUtil.i(logTag, "parseData mFilterSet.contains(videoData.id): " + videoData.vid);
                }

                // The flag is reset right away, so it only ever skips the current item.
                if (isFilterData) {
                    isFilterData = false;
                } else {
                    videoData.commentNum = videoInfo.comment_num.get();
                    videoData.playUrl = shortVideoInfo.video_url.get().toStringUtf8();
                    videoData.picUrl = shortVideoInfo.pic_url.get().toStringUtf8();
                    preLoadCoverImage(videoData.picUrl);
                    videoData.doodlePicUrl = shortVideoInfo.doodle_pic_url.get().toStringUtf8();
                    videoData.shareUrl = shortVideoInfo.jump_url.get().toStringUtf8();
                    videoData.likeCount = shortVideoInfo.like_num.get();
                    videoData.commentCount = shortVideoInfo.view_times.get();
                    videoData.videoCreateTime = shortVideoInfo.create_time.get();
                    videoData.liked = shortVideoInfo.is_listen.get() == 0 ? false : true;
                    videoData.followed = shortVideoInfo.is_like.get() == 0 ? false : true;
                    videoData.anchorId = shortVideoInfo.anchor_info.anchor_name.get().toStringUtf8();
                    videoData.roomId = shortVideoInfo.anchor_info.uid.get();
                    videoData.roomName = shortVideoInfo.anchor_info.head_img_url.get().toStringUtf8();
                    videoData.setPageIndex(shortVideoInfo.anchor_info.user_gender.get());
                    videoData.extraInfo = shortVideoInfo.user_info.anchor_name.get().toStringUtf8();
                    videoData.lastUpdateTime = shortVideoInfo.user_info.uid.get();
                    videoData.jumpUrl = shortVideoInfo.user_info.head_img_url.get().toStringUtf8();
                    videoData.createTime = shortVideoInfo.follow_uid.get();
                    videoData.width = shortVideoInfo.feed_type.get();
                    videoData.height = shortVideoInfo.video_hight.get();
                    videoData.status = shortVideoInfo.video_width.get();
                    videoData.selectedIndex = shortVideoInfo.feed_source.get();
                    videoData.tag = shortVideoInfo.file_id.get().toStringUtf8();

                    for (NowTeenageMode.RichTitleElement ele : shortVideoInfo.rpt_msg_rich_title.get()) {
                        MainPageShortVideoData.RichElement element = videoData.new RichElement(ele.type.get(),
                                                                                               ele.text.get().toStringUtf8(),
                                                                                               ele.url.get().toStringUtf8());
                        videoData.richElements.add(element);
                    }

                    // An empty LocationInfo is stored when lbs_info is null, so locationInfo is
                    // never null on an added item.
                    if (shortVideoInfo.lbs_info.get() != null) {
                        NowTeenageMode.LbsInfo lbsInfo = shortVideoInfo.lbs_info.get();
                        videoData.locationInfo = new LocationInfo();
                        videoData.locationInfo.setLocation(lbsInfo.lng.get().toStringUtf8(),
                                                 lbsInfo.lat.get().toStringUtf8(),
                                                 lbsInfo.city.get().toStringUtf8(),
                                                 lbsInfo.name.get().toStringUtf8());

                    } else {
                        videoData.locationInfo = new com.tencent.now.app.start.location.LocationInfo();
                    }

                    videoData.sourceType = shortVideoInfo.bg_color.get();

                    videoData.title = shortVideoInfo.vid.get().toStringUtf8();
                    videoData.coverUrl = shortVideoInfo.share_url.get().toStringUtf8();
                    videoData.videoUrl = shortVideoInfo.share_main_title.get().toStringUtf8();
                    videoData.anchorName = shortVideoInfo.share_subheading.get().toStringUtf8();

                    dataList.add(videoData);
                }
            }

            LogUtil.i(logTag, "parseData mdata list after is: " + dataList.size());
            // 全部是重复数据时，清空过滤集合后重新解析一次
            if ((dataList.size() == oldSize) && !isDuplicateData && dataList.size() > 0) {
                LogUtil.i(logTag, "parseData has same Data");
                duplicateIndex = dataList.size() - 1;
                feedIdFilterSet.clear();
                isDuplicateData = true;
                parseData(response, type);
            }

            // Makes the pager recheck each page through getCount and getItemPosition.
            notifyDataSetChanged();
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            parseFailed = true;
        }
    }

    /**
     * Handed to the pager through getPagerChangeListener; it forwards selection to onPageSelected4
     * and tracks the drag state.
     */
    public class ShortVideoPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position 0 recomputes isLastPage before any selection; with a single item, for
            // example, page 0 is already the last one.
            if (position == 0) {
                isLastPage = position == dataList.size() - 1;
            }

            // An offset of 0 while dragging on the last page means the drag cannot move any
            // further, so another batch is requested.
            if (isLastPage && isScrolling && 0 == positionOffsetPixels) {
                LogUtil.i(logTag, "onPageScrolled 最后一页 拉取新数据");
                if (null != dataManager) {
                    dataManager.getData(1, onGetDataListener);
                } else {
                    LogUtil.e(logTag, "onPageScrolled mShortVideoDataManager = null");
                }

            }
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.i(logTag, "onPageSelected position is: " + position);
            onPageSelected4(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The raw scroll state goes to the current page's manager before isScrolling is
            // updated.
            if (pluginManagers.get(currentPosition) != null) {
                pluginManagers.get(currentPosition).onPageUnselected(state);
            }

            isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
        }

    }

    /**
     * Warms the image loader's memory cache for the cover; RGB_565 uses 2 bytes per pixel instead
     * of the 4 of ARGB_8888. Blank URLs are only logged.
     */
    private void preLoadCoverImage(String coverUrl) {
        if (!StringUtil.isBlank(coverUrl))
        {
            ImageLoader.getInstance().loadImage(coverUrl,
                              new DisplayImageOptions.Builder().cacheInMemory(true)
                                      .bitmapConfig(Bitmap.Config.RGB_565).build(),
                              null);
        }
        else
        {
            LogUtil.d(logTag, "preLoadCoverImage coverUrl is empty");

        }
    }

    /**
     * View tag holding the position and feed id a page was built for; getItemPosition compares it
     * with dataList.
     */
    class TagSaveObject {
        public TagSaveObject(int position, String feedId) {
            this.position = position;
            this.feedId = feedId;
        }
        public int position;
        public String feedId;
    }

    /**
     * Paired with unregisterNotification, which onFragmentDestroyView calls.
     */
    private void registerNotification() {
        NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    private void unregisterNotification() {
        NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    }

    /**
     * Implemented by the owner: onDataLoaded or onDataError follows each response, error or
     * timeout, and onPageSelected follows each selection.
     */
    public interface PageSelectedCallback {

        void onDataLoaded();

        void onPageSelected(int position);

        void onDataError();
    }

    /**
     * 判断fragment是否可见
     */
    public  boolean isFragmentVisible() {
        // Dereferences fragment, so it is valid only before onFragmentDestroyView.
        return this.fragment.isFragmentResumed();
    }

    public boolean isFragmentActive() {
        return this.fragment.isFragmentShown();
    }
}
