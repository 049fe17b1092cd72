/*
 * Hosts the vertical short-video pager in a main-page tab: onCreateView inflates the layout,
 * builds a ShortVideoViewPagerAdapter with the page_id argument and connects it to the
 * VerticalViewPager and the pull-to-refresh layout. Lifecycle callbacks and onShowChanged are
 * forwarded to the adapter, and the resumed and visible flags combine in isVisibleToUser. The
 * adapter's PageSelectedCallback stops the refresh spinner and drives a network error view, whose
 * animated APNG image is started on failure and stopped when data arrives. Block events received
 * through the Eventor ask the adapter to refresh its data, and tab shows, hides and refreshes emit
 * statistics and report events.
 */
package com.tencent.mainpageshortvideo.shortvideo;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.danikula.videocache.NowHttpProxyCacheServer;
import com.github.sahasbhop.apngview.ApngDrawable;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.github.sahasbhop.apngview.assist.ApngListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.CustomSwipeRefreshLayout;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.ShortVideoViewPagerAdapter;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.VerticalViewPager;
import com.tencent.mainpageshortvideo.shortvideo.util.ShortVideoReportTask;
import com.tencent.misc.widget.slidingdialog.BlockEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.misc.StatisticsUtil;
import com.tencent.now.app.shortvideo.ShortVideoPlayEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.ChannelRedPointMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;
import com.tencent.now.mainpage.logic.LiveMainTabMgr;

public class ShortVideoFragment extends Fragment {
    private final String tag = "ShortVideoFragment";
    private View rootView;

    private ShortVideoViewPagerAdapter pagerAdapter;
    private VerticalViewPager viewPager;
    private CustomSwipeRefreshLayout refreshLayout;

    /**
     * Set only by onShowChanged; read in onCreate to pick the show type and in isVisibleToUser.
     */
    private boolean visible = false;

    /**
     * Holds the block-event subscription registered in onCreate and cleared by removeAll in
     * onDestroy.
     */
    private Eventor eventor = new Eventor();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        LogUtil.i(tag, "onCreate");
        super.onCreate(savedInstanceState);
        // Only the getInstance call is made here, with the application context rather than the
        // activity; the returned server is not kept.
        NowHttpProxyCacheServer.getInstance(AppRuntime.getContext());

        //block user的消息注册
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                handleBlockEvent((BlockEvent) event);
            }

            // Only flags the adapter to refresh its data after a user is shielded; nothing happens
            // if the view, and so the adapter, has not been created yet.
            public void handleBlockEvent(BlockEvent event) {
                if (pagerAdapter != null) {
                    pagerAdapter.needUpdateDataWhenShielding();
                }
            }
        });
        // Start time and show type go to StatisticsUtil: type 1 when onShowChanged(true) already
        // ran before onCreate, otherwise 2, with fragmentPending set alongside.
        StatisticsUtil.fragmentStartTime = System.currentTimeMillis();
        if (visible) {
            StatisticsUtil.fragmentShowType = 1;
        } else {
            StatisticsUtil.fragmentShowType = 2;
        }
        StatisticsUtil.fragmentPending = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtil.i(tag, "onCreateView ");
        rootView = inflater.inflate(R.layout.fragment_mainpage_shortvideo, container, false);

        viewPager = (VerticalViewPager) rootView.findViewById(R.id.shortvideo_root_viewpager);
        refreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // The SwipeRefreshLayout progress indicator scales in and travels from 100 to 200 pixels
        // from the top.
        refreshLayout.setProgressViewOffset(true, 100, 200);
        // Falls back to -1 when there are no arguments or no page_id key; setUserVisibleHint
        // repeats the same lookup.
        int pageId = -1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageId = bundle.getInt("page_id", -1);
        }
        pagerAdapter = new ShortVideoViewPagerAdapter(viewPager, this, pageId);
        viewPager.setAdapter(pagerAdapter);
        // Page changes go to the adapter's own listener rather than to this fragment.
        viewPager.setOnPageChangeListener(pagerAdapter.getPageChangeListener());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pagerAdapter != null) {
                    // Reports only when the list has a non-null first item, taking isListening,
                    // vid and roomId from item 0 plus the adapter's current position; obj1 is 7 in
                    // both reports.
                    if (!pagerAdapter.getVideoDataList().isEmpty() && pagerAdapter.getVideoDataList().get(0) != null) {
                        MainPageShortVideoData data = pagerAdapter.getVideoDataList().get(0);
                        new ReportTask().setModule("tab_short_video").setAction("view_click").put("obj1", 7)
                                .put("obj2", data.isListening ? 1 : 0).put("res2", data.vid).put("anchor", data.roomId).send();
                        new ShortVideoReportTask(data, pagerAdapter.getCurrentPosition()).setModule(
                                "mainpage_short_video").setAction("view_click").put("obj1", 7).send();
                    }
                }
                // The reload runs after the reports whichever branch was taken; its outcome comes
                // back through onDataLoaded or onDataError below, both of which stop the spinner.
                pagerAdapter.updateData();
            }
        });

        pagerAdapter.setPageSelectedCallback(new ShortVideoViewPagerAdapter.PageSelectedCallback() {
            @Override
            public void onPageSelected(int index) {
                LogUtil.i(tag, "onPageSelected index is: " + index);
                // Passes true only for the first page: selecting index 0 sets it, selecting index
                // 3 clears it.
                refreshLayout.setIntercepted(index == 0 ? true : false);
            }

            @Override
            public void onDataLoaded() {
                LogUtil.i(tag, "onUpdateDataComplete");
                // Both outcomes stop the spinner; only a failure may show the error view, and only
                // when no data is held.
                refreshLayout.setRefreshing(false);
                hideNetworkErrorLoading();
            }

            @Override
            public void onDataError() {
                LogUtil.e(tag, "onUpdateDataError");
                refreshLayout.setRefreshing(false);
                checkAndShowNetworkError();
            }
        });

        initErrorView();
        return rootView;
    }

    /**
     * Decode options for the error animation: cached in memory and on disk, decoded as RGB_565,
     * which has no alpha channel.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    View errorView;
    APngImageView errorImage;
    /**
     * Set by the APNG listener once the animation loads, so hideNetworkErrorLoading can stop it;
     * null until the error view has first been shown.
     */
    ApngDrawable errorDrawable;


    private void initErrorView() {
        errorView = rootView.findViewById(R.id.root_network_error_view);
        errorImage = (APngImageView) rootView.findViewById(R.id.root_network_error_img);
        // Tapping the error view retries the load and hides the view at once; if the retry fails,
        // onDataError shows it again while the list is still empty.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pagerAdapter != null) {
                    pagerAdapter.updateData();
                    hideNetworkErrorLoading();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.i(tag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        LogUtil.i(tag, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtil.i(tag, "onStart");
        super.onStart();
    }

    /**
     * resumed follows onResume and onPause; shown follows onShowChanged and is exposed through
     * isShown.
     */
    boolean resumed = false;
    boolean shown = false;

    @Override
    public void onResume() {
        LogUtil.i(tag, "onResume");
        super.onResume();
        resumed = true;
        // pagerAdapter is only assigned in onCreateView, so these lifecycle forwards are skipped
        // while it is still null.
        if (pagerAdapter != null)
            pagerAdapter.onFragmentResume();
    }

    @Override
    public void onPause() {
        LogUtil.i(tag, "onPause");
        super.onPause();
        resumed = false;
        if (pagerAdapter != null)
            pagerAdapter.onFragmentPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(tag, "onStop");
        super.onStop();
        if (pagerAdapter != null)
            pagerAdapter.onFragmentStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(tag, "onDestroyView");
        super.onDestroyView();
        if (pagerAdapter != null)
            pagerAdapter.onFragmentDestroyView();
        // Clearing rootView makes onShowChanged and checkAndShowNetworkError skip view work;
        // pagerAdapter is kept, so later forwards still reach it.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        LogUtil.i(tag, "onDestroy");
        super.onDestroy();
        // Drops the block-event handler registered in onCreate.
        eventor.removeAll();
    }

    @Override
    public void onDetach() {
        LogUtil.i(tag, "onDetach");
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(tag, "onHiddenChanged hidden is: " + hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(tag, "onConfigurationChanged");
        if (pagerAdapter != null)
            pagerAdapter.onConfigurationChanged();
    }

    /**
     * is about to show 是否显示
     */
    public void onShowChanged(boolean show) {
        LogUtil.i(tag, "onShow is: " + show);
        visible = show;
        // Showing marks shown, lets the adapter handle selection, keeps the screen on, posts a
        // play event and sends two tab_view reports; the second report needs the adapter for its
        // current position.
        if (show) {
            shown = true;
            if (pagerAdapter != null)
                pagerAdapter.onFragmentSelected();
            if (rootView != null)
                rootView.setKeepScreenOn(true);
            EventCenter.post(new ShortVideoPlayEvent());
            new ReportTask().setModule("tab_short_video").setAction("tab_view").send();
            if (pagerAdapter != null) {
                new ShortVideoReportTask(pagerAdapter.getCurrentPosition()).setModule("mainpage_short_video")
                        .setAction("tab_view").send();
            }
        } else {
            // Type 3 marks a hide, set apart from the 1 and 2 chosen in onCreate, and
            // fragmentPending is set again as in onCreate.
            StatisticsUtil.fragmentShowType = 3;
            StatisticsUtil.fragmentPending = true;
            if (rootView != null)
                rootView.setKeepScreenOn(false);
            if (pagerAdapter != null)
                pagerAdapter.onFragmentShiftOut();
            shown = false;
        }
    }

    public boolean isVisibleToUser() {
        // True only while the latest onShowChanged call passed true and the fragment sits between
        // onResume and onPause.
        return visible && resumed;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);//.显示或隐藏当前页面。
        // Only a hint to visible acts here; a hint to hidden just updates the base class.
        if (isVisibleToUser) {
            int pagePositionId = -1;
            Bundle bundle = getArguments();
            if (bundle != null) {
                pagePositionId = bundle.getInt("page_id", -1);
            }
            // Example: with page_id 5 and getNewTab returning a tab with id 5, the first hint
            // keeps the red point, while a tab with id 2 or no tab cancels it; every later visible
            // hint cancels it for 5 either way.
            if (firstVisibleHint) {
                firstVisibleHint = false;

                PageModel map = LiveMainTabMgr.getNewTab();
                // on the first hint, only clear the red point when this page is not the current tab
                if (map == null || map.getId() != pagePositionId) {
                    AppRuntime.getComponent(ChannelRedPointMgr.class).cancelRedPoint(pagePositionId);
                }
            } else {
                AppRuntime.getComponent(ChannelRedPointMgr.class).cancelRedPoint(pagePositionId);
            }
        }
    }

    /**
     * Starts true and is cleared by the first visible hint only.
     */
    private boolean firstVisibleHint = true;

    public boolean isShown() {
        return shown;
    }

    public boolean hasPageData() {
        // False before onCreateView; otherwise reports whether the adapter has at least one page.
        if (pagerAdapter != null)
            return pagerAdapter.getCount() > 0;
        else
            return false;
    }

    private void showNetworkErrorLoading() {
        LogUtil.i(tag, "showNetworkErrorLoading");
        ApngImageLoader.ApngConfig apngConfig = new ApngImageLoader.ApngConfig(0, true, false);
        // The listener is kept in a field; its a callback stores and starts the delivered
        // drawable, while b and c only defer to the base class.
        errorListener = new ApngListener() {

            @Override
            public void a(ApngDrawable drawable) {
                super.a(drawable);
                errorDrawable = drawable;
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
        ApngImageLoader.getInstance()
                .displayApng("drawable://" + R.drawable.play_error_loading, errorImage, displayOptions,
                        apngConfig, errorListener);
        errorView.setVisibility(View.VISIBLE);
    }

    ApngListener errorListener = null;

    private void hideNetworkErrorLoading() {
        LogUtil.i(tag, "hideNetworkErrorLoading");
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // Stops only a running animation; errorDrawable stays set until the listener replaces it
        // on a later show.
        if (errorDrawable != null && errorDrawable.isRunning()) {
            errorDrawable.stop();
        }
    }

    private void checkAndShowNetworkError() {
        // The error view appears only when there is no adapter or its list is empty, and the view
        // still exists; a failed refresh over existing videos leaves them on screen.
        if (pagerAdapter == null || pagerAdapter.getVideoDataList().size() == 0) {
            if (rootView != null) {
                showNetworkErrorLoading();
            }
        }
    }

}
