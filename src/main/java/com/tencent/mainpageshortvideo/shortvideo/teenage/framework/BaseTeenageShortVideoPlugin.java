/*
 * Base class for the teenage-mode short-video page plugins. The manager calls attach for each
 * created page item. attach stores the shared command center, the adapter and that item's video
 * data, then calls initView, and refresh forwards to updateView. Plugins talk to one another
 * through the command center with registerCmd, unregisterCmd and postCmd, each of which does
 * nothing before attach. The remaining lifecycle hooks are empty, so subclasses override only the
 * ones they need.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.framework;

import android.view.ViewGroup;

import com.tencent.mainpageshortvideo.shortvideo.datamanager.MainPageShortVideoData;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoIUICmdExecutor;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoUICommandCenter;
import com.tencent.mainpageshortvideo.shortvideo.teenage.viewpager.TeenageModeShortVideoViewPagerAdapter;

import java.util.ArrayList;

public abstract class BaseTeenageShortVideoPlugin {

    /**
     * These fields stay null until attach. Each attach overwrites them, so a plugin instance holds
     * only the state of the most recently created item.
     */
    protected TeenageModeShortVideoViewPagerAdapter viewPagerAdapter;
    protected ShortVideoUICommandCenter commandCenter;
    protected MainPageShortVideoData data;

    /**
     * 插件的初始化，画插件需要的UI
     */
    public final void attach(ShortVideoUICommandCenter commandCenter, TeenageModeShortVideoViewPagerAdapter viewPagerAdapter,
                             ViewGroup container, int position, MainPageShortVideoData data) {
        this.viewPagerAdapter = viewPagerAdapter;
        this.commandCenter = commandCenter;
        this.data = data;
        // initView runs after the fields are set, so subclasses can already use data, the adapter
        // and the command center inside it.
        initView(container, position);
    }

    /**
     * 插件的初始化，画插件需要的UI
     */
    protected abstract void initView(ViewGroup container, int position);

    /**
     * 插件的刷新方法
     */
    public final void refresh(ViewGroup container, int position, Object payload) {
        updateView(container, position, payload);
    }

    protected abstract void updateView(ViewGroup container, int position, Object payload);

    /**
     * 注册一个命令处理器
     */
    protected void registerCmd(Class cmd, ShortVideoIUICmdExecutor executor) {
        // The null check makes these helpers do nothing when called before attach has supplied a
        // command center.
        if (commandCenter != null) {
            commandCenter.registerExecutor(cmd, executor);
        }
    }

    /**
     * 与registerCmd对应的回收方法
     */
    protected void unregisterCmd(Class cmd, ShortVideoIUICmdExecutor executor) {
        if (commandCenter != null) {
            commandCenter.unregisterExecutor(cmd, executor);
        }
    }

    /**
     * 发送一个命令
     */
    public void postCmd(Object cmd) {
        if (commandCenter != null) {
            commandCenter.sendCommand(cmd);
        }
    }

    public TeenageModeShortVideoViewPagerAdapter getViewPagerAdapter() {
        return viewPagerAdapter;
    }


    public MainPageShortVideoData getData() {
        return data;
    }

    /**
     * Empty hooks. The manager calls each one on every plugin in registry order.
     */
    public void onPageSelected(int position) {

    }

    public void onPageUnselected(int position) {

    }

    public void onScrollStateChanged(int state) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStart() {

    }


    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onVisible() {

    }

    /**
     * Unlike the command helpers, these adapter accessors have no null check and need attach to
     * have run first.
     */
    public boolean isPageShowing() {
        return viewPagerAdapter.isFragmentVisible();
    }

    public boolean isListEnd() {
        return viewPagerAdapter.isFragmentActive();
    }

    public ArrayList<MainPageShortVideoData> getDataList() {
        return viewPagerAdapter.getDataList();
    }

    public void onInvisible() {

    }

    public void onReset() {

    }

    /**
     * Reached through the manager's onClear method.
     */
    public void onEnter() {

    }

    public void onExit() {

    }

    public void onSwitchIn() {

    }

    public void onSwitchOut() {

    }

    public void onRelease() {

    }

    /**
     * Reached only through the manager's onClear2, not through its onClear.
     */
    public void onClear() {

    }
}
