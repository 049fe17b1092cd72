/*
 * Base class for short-video plugins. The manager calls attach when a pager item is created;
 * attach stores the shared command center, adapter and item data, then calls the subclass
 * bindView. bindItem forwards to unbindView. Plugins reach each other through the command center
 * via registerExecutor and postCommand, and they get page, lifecycle and video notifications
 * through optional no-op hooks that the manager fans out.
 */
package com.tencent.mainpageshortvideo.shortvideo.framework;

import android.view.ViewGroup;

import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.ShortVideoViewPagerAdapter;

import java.util.ArrayList;

/**
 * 短视频业务插件的基类
 */
public abstract class BaseShortVideoPlugin {

    private ShortVideoViewPagerAdapter pagerAdapter;
    private ShortVideoUICommandCenter commandCenter; //插件公用的消息通信实例
    private MainPageShortVideoData data;

    // 和框架的接口（attach/bindItem），不需要业务subclass去调用
    // subclass中实现bindView/unbindView

    public final void attach(ShortVideoUICommandCenter commandCenter, ShortVideoViewPagerAdapter adapter, ViewGroup parent, int adapterPosition, MainPageShortVideoData data) {
        // One plugin instance is attached for every created item, so these fields are overwritten
        // each time and hold the values from the most recent attach.
        this.pagerAdapter = adapter;
        this.commandCenter = commandCenter;
        this.data = data;
        // The fields are assigned before bindView, so the subclass can already call getData,
        // getPagerAdapter and registerExecutor inside it.
        bindView(parent, adapterPosition);
    }

    public final void bindItem(ViewGroup parent, int adapterPosition, Object object) {
        unbindView(parent, adapterPosition, object);
    }

    /****
     * 和事件分发中心交互的frameworkAPI
     **********/
    protected void registerExecutor(Class seriesKey, ShortVideoIUICmdExecutor executor) {
        // Before the first attach the command center is null, and registering, unregistering and
        // posting are silently skipped. A plugin must therefore register from bindView or later.
        if (commandCenter != null)
            commandCenter.registerExecutor(seriesKey, executor);
    }


    protected void unregisterExecutor(Class seriesKey, ShortVideoIUICmdExecutor executor) {
        if (commandCenter != null)
            commandCenter.unregisterExecutor(seriesKey, executor);
    }

    public void postCommand(Object command) {
        if (commandCenter != null)
            commandCenter.sendCommand(command);
    }

    public ShortVideoViewPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public MainPageShortVideoData getData() {
        return data;
    }

    /**
     * 由attach调用，此时已设置好commandCenter、adapter和data
     */
    protected abstract void bindView(ViewGroup parent, int adapterPosition);


    /**
     * 由bindItem调用
     */
    protected abstract void unbindView(ViewGroup parent, int adapterPosition, Object object);


    //和整个短视频页面特定状态有关的回调，业务选择性的覆写

    public void onPageSelected(int position) {
    }

    public void onPageScrolled(int position) {
    }

    public void onPageHidden(int position) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy2() {
    }

    public void onRefresh() {
    }

    /**
     * 视频已经准备好时，回调
     */
    public void onVideoPrepared() {
    }

    public boolean isFirstPage() {
        // Reads pagerAdapter directly, so this and the other adapter-backed queries below throw
        // NullPointerException if called before attach.
        return pagerAdapter.isFragmentShow();
    }

    public boolean isLastPage() {
        return pagerAdapter.hasInitFragmentStartTime();
    }

    /**
     * 获取数据
     */
    public ArrayList<MainPageShortVideoData> getDataList2() {

        return pagerAdapter.getVideoDataList();
    }

    public ShortVideoViewPagerAdapter getAdapter() {
        return pagerAdapter;
    }


    // 框架的事件通知接口：注意，这些callback只是起个通知作用

    //下面是关于Video相关的
    public void onVideoStarted() {
    }

    public void onVideoStopped() {
    }

    public void onVideoPaused() {
    }

    public void onVideoCompleted() {
    }

    public void onVideoError() {
    }

    public void onVideoSeeked() {
    }

    public void onRecycle() {

    }

    public void onScreenRotated() {

    }

    /**
     * 插件覆写这个并返回true以拦截back键
     */
    public boolean interceptsBack() {
        // The manager stops at the first plugin that returns true, so plugins later in registry
        // order are not asked.
        return false;
    }

    public int getCurrentPosition() {

        return pagerAdapter.getPageType();
    }


}
