/*
 * Fragment that shows teenage-mode short videos in a vertical pager. Loading, paging and playback
 * live in the adapter, and this fragment forwards its lifecycle calls to it. Pull-to-refresh is
 * allowed only on the first page. When a load fails and there is no data, a retry view with an
 * animated image is shown. Block events from the event centre make the adapter refresh its data,
 * and the subscription is removed in onDestroy.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage;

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
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.CustomSwipeRefreshLayout;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.VerticalViewPager;
import com.tencent.mainpageshortvideo.shortvideo.teenage.viewpager.TeenageModeShortVideoViewPagerAdapter;
import com.tencent.misc.widget.slidingdialog.BlockEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.apng.APngImageView;

public class TeenageModeShortVideoFragment extends Fragment{

    private final String tag = "Teenage|TeenageModeShortVideoFragment";

    private VerticalViewPager viewPager;

    private TeenageModeShortVideoViewPagerAdapter adapter;

    /**
     * Toggled by onPageSelected so a pull only starts a refresh on page 0.
     */
    private CustomSwipeRefreshLayout swipeLayout;

    /**
     * Holds the block event subscription until onDestroy calls removeAll.
     */
    private Eventor eventor = new Eventor();

    private View rootView;

    private View errorView;

    private APngImageView errorImage;

    /**
     * Set only once the error animation has loaded, so hideNetworkError can stop it.
     */
    private ApngDrawable errorDrawable;

    private ApngListener errorListener = null;

    /**
     * resumed and shown are read by other code through isFragmentResumed and isFragmentShown.
     */
    private boolean resumed = false;

    private boolean shown = false;

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4, which halves the memory per decoded frame;
     * frames are cached both in memory and on disk.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.i(tag, "onCreate");
        super.onCreate(savedInstanceState);

        // 初始化视频缓存
        NowHttpProxyCacheServer.getInstance(AppRuntime.getContext());

        // 监听屏蔽事件
        eventor.addOnEvent(new OnEvent() {
            // Casts every message it receives to BlockEvent.
            @Override
            public void onRecv(Object msg) {
                onBlockEvent((BlockEvent) msg);
            }

            public void onBlockEvent(BlockEvent msg) {
                // adapter is null until onCreateView runs, so an event that arrives earlier is
                // ignored.
                if (adapter != null) {
                    adapter.updateDataWhenShielding();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(tag, "onCreateView ");
        rootView = inflater.inflate(R.layout.fragment_mainpage_shortvideo_teenage, container, false);
        viewPager = rootView.findViewById(R.id.shortvideo_root_viewpager);
        swipeLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // With scale on, the spinner grows as it moves from 100 to 200 pixels below the top.
        swipeLayout.setProgressViewOffset(true, 100, 200);
        adapter = new TeenageModeShortVideoViewPagerAdapter(viewPager, this);
        viewPager.setAdapter(adapter);
        // The pager reports page changes to the adapter's own listener, and that listener calls
        // back through PageSelectedCallback.
        viewPager.setOnPageChangeListener(adapter.getPagerChangeListener());

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps turning until the adapter calls onDataLoaded or onDataError.
                adapter.updateData();
            }
        });
        adapter.setPageSelectedCallback(new TeenageModeShortVideoViewPagerAdapter.PageSelectedCallback() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.i(tag, "onPageSelected index is: " + position);
                // Example: position 0 turns interception on, so a pull refreshes. Position 3 turns
                // it off, so vertical swipes reach the pager.
                swipeLayout.setIntercepted(position == 0);
            }

            @Override
            public void onDataLoaded() {
                LogUtil.i(tag, "onUpdateDataComplete");
                swipeLayout.setRefreshing(false);
                // A successful load always hides the error view, even one shown by an earlier
                // failure.
                hideNetworkError();
            }

            @Override
            public void onDataError() {
                LogUtil.e(tag, "onUpdateDataError");
                swipeLayout.setRefreshing(false);
                showErrorIfEmpty();
            }
        });
        // Must run after rootView is inflated, because the error views are looked up inside it.
        initErrorView();
        return rootView;
    }

    private void initErrorView() {
        errorView = rootView.findViewById(R.id.root_network_error_view);
        errorImage = rootView.findViewById(R.id.root_network_error_img);

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts a reload and hides the error view at once; a new failure shows it
                // again through onDataError.
                if (adapter == null) {
                    return;
                }
                adapter.updateData();
                hideNetworkError();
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

    @Override
    public void onResume() {
        LogUtil.i(tag, "onResume");
        super.onResume();
        // setShown runs before resumed becomes true, so the adapter gets onFragmentSelected before
        // onFragmentResume.
        setShown(true);
        resumed = true;
        if (adapter != null) adapter.onFragmentResume();
    }

    @Override
    public void onPause() {
        LogUtil.i(tag, "onPause");
        super.onPause();
        // Pause reverses resume: the adapter is shifted out before onFragmentPause, and resumed is
        // cleared in between.
        setShown(false);
        resumed = false;
        if (adapter != null) adapter.onFragmentPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(tag, "onStop");
        super.onStop();
        if (adapter != null) adapter.onFragmentStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(tag, "onDestroyView");
        super.onDestroyView();
        if (adapter != null) adapter.onFragmentDestroyView();
        // With rootView null, setShown and showErrorIfEmpty skip their view work after the view is
        // gone.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        LogUtil.i(tag, "onDestroy");
        super.onDestroy();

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
        if (adapter != null) {
            adapter.onConfigurationChanged();
        }
    }

    /**
     * Showing sets shown before telling the adapter and keeps the screen on. Hiding lets the
     * screen sleep, tells the adapter, and only then clears shown, so shown stays true during both
     * adapter calls.
     */
    private void setShown(boolean onShow) {
        LogUtil.i(tag, "onShow is: " + onShow);
        if (onShow) {
            shown = true;
            if (adapter != null) adapter.onFragmentSelected();
            if (rootView != null) rootView.setKeepScreenOn(true);
        } else {
            if (rootView != null)rootView.setKeepScreenOn(false);
            if (adapter != null) adapter.onFragmentShiftOut();
            shown = false;
        }
    }

    /**
     * Example: a failed refresh with 5 items already loaded returns early and keeps the list. With
     * 0 items, or no adapter, the error view is shown as long as the root view still exists.
     */
    private void showErrorIfEmpty() {
        if (adapter != null && adapter.getDataList().size() > 0) {
            return;
        }
        if (rootView != null) {
            showNetworkError();
        }
    }
    /**
     * 展示网络异常加载界面
     */
    private void showNetworkError() {
        LogUtil.i(tag, "showNetworkErrorLoading");
        ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(0, true, false);
        // A new listener replaces the old one on each call; callback a keeps the loaded drawable
        // and starts it.
        errorListener = new ApngListener() {

            @Override
            public void a(final ApngDrawable drawable) {
                super.a(drawable);
                errorDrawable = drawable;
                errorDrawable.start();
            }

            @Override
            public void b(ApngDrawable drawable) {
                super.b(drawable);
            }

            @Override
            public void c(ApngDrawable drawable) {
                super.c(drawable);
            }
        };
        ApngImageLoader.getInstance().displayApng("drawable://" + R.drawable.play_error_loading, errorImage, imageOptions, config, errorListener);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络异常加载界面
     */
    private void hideNetworkError() {
        LogUtil.i(tag, "hideNetworkErrorLoading");
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // Stops the animation only if it is running; if it never loaded, errorDrawable is still
        // null.
        if (errorDrawable != null && errorDrawable.isRunning()) {
            errorDrawable.stop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean isFragmentResumed() {
        return resumed;
    }

    public boolean isFragmentShown() {
        return shown;
    }
}
