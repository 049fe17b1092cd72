/*
 * Owns one set of plugin instances and one command center for a pager adapter, and fans every
 * item, page, lifecycle and video event out to each plugin. Events are delivered in registry
 * order, so the player plugin sees them first. The same instances serve every page, so
 * onItemCreated re-attaches all plugins with the new item's data. The command center is shared, so
 * a command one plugin posts reaches executors registered by the others.
 */
package com.tencent.mainpageshortvideo.shortvideo.framework;

import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mainpageshortvideo.shortvideo.config.ShortVideoPluginRegistry;
import com.tencent.mainpageshortvideo.shortvideo.framework.widget.viewpager.ShortVideoViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频插件管理类
 * 依赖ShortVideoViewPagerAdapter，shortVideoPlugin
 */
public class BizShortVideoPluginManager {
    /**
     * Created once per manager and handed to every plugin in attach, which makes it the shared
     * channel between plugins.
     */
    private ShortVideoUICommandCenter commandCenter = new ShortVideoUICommandCenter();
    private List<BaseShortVideoPlugin> plugins;  //shortvideo video plugin collection
    private ShortVideoViewPagerAdapter pagerAdapter;
    private int currentPosition;

    public BizShortVideoPluginManager(ShortVideoViewPagerAdapter shortVideoViewPagerAdapter){
        this.pagerAdapter = shortVideoViewPagerAdapter;
        ShortVideoPluginRegistry pluginMgr = new ShortVideoPluginRegistry();
        List<BaseShortVideoPlugin> tmpP = null;
        // createPlugins returns the registry's internal list. Copying it detaches the manager's
        // list from any later clear and refill on that registry.
        tmpP = pluginMgr.createPlugins();
        if (tmpP != null && tmpP.size() > 0) {
            plugins = new ArrayList<>();
            plugins.addAll(tmpP);
        } else {
            LogUtil.e("BizShortVideoPluginManager", "BizShortVideoPluginManager error!!!");
            // Failing here means a constructed manager always holds a non-empty list, so the null
            // checks in the loops below never stop them.
            throw new IllegalStateException("BizShortVideoPluginManager error!!!");//保证创建的一定要有list，否则直接抛错
        }
    }

    /**
     * Called when the adapter creates an item. Every plugin is attached, in order, with the data
     * the adapter returns for adapterPosition. For example, position 3 attaches all plugins to
     * getItemData(3) and replaces whatever item they held before.
     */
    public void onItemCreated(ViewGroup parent, int adapterPosition) {
        LogUtil.i("BizShortVideoPluginManager", "onItemCreated position is: " + adapterPosition);
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            BaseShortVideoPlugin v = plugins.get(i);
            v.attach(commandCenter,pagerAdapter, parent, adapterPosition, pagerAdapter.getItemData(adapterPosition));
            //在这里派发了commandCenter和pagerAdapter给每个plugin
        }
    }


    /**
     * Passes the adapter's object through bindItem, which calls each plugin's unbindView with it.
     */
    public void onItemBound(ViewGroup parent, int adapterPosition, Object data) {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).bindItem(parent, adapterPosition, data);
        }
    }

    public void onPageSelected(int position) {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onPageSelected(position);
        }
    }


    public void onPageScrolled(int position) {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onPageScrolled(position);
        }
    }

    public void onResume() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onResume();
        }
    }


    public void onPause() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onPause();
        }
    }

    public void onPageHidden(int position) {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onPageHidden(position);
        }
    }


    public void onStop() {
        //逐个调plugin的onStop
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onStop();
        }
    }

    /**
     * Calls onDestroy2 on each plugin. The plugin list and the command-center registrations are
     * left in place.
     */
    public void onDestroy() {
        //逐个调plugin的onDestroy
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onDestroy2();
        }
    }

    public void onRefresh() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onRefresh();
        }
    }

    public void onVideoPrepared() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onVideoPrepared();
        }
    }


    public void onVideoStarted() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onVideoStarted();
        }
    }

    public void onVideoStopped() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onVideoStopped();
        }
    }

    public void setCurrentPosition(int position){
        currentPosition = position;
    }

    /**
     * Returns true at the first plugin whose interceptsBack is true, so later plugins in registry
     * order are not queried. It returns false only when every plugin declines.
     */
    public boolean shouldInterceptBack() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            if (plugins.get(i).interceptsBack()) {
                return true;
            }
        }
        return false;
    }

    public void onVideoPaused() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onVideoPaused();
        }
    }

    public void onVideoCompleted() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onVideoCompleted();
        }
    }

    public void onVideoError() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onVideoError();
        }
    }

    public void onVideoSeeked() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onVideoSeeked();
        }
    }

    public void onRecycle(){
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onRecycle();
        }
    }

    public void onScreenRotated() {
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            plugins.get(i).onScreenRotated();
        }
    }
}
