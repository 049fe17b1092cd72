/*
 * Forwards page and lifecycle events from the teenage-mode view pager to the plugins built by the
 * registry. The constructor creates the plugins once and throws if there are none. Every later
 * method loops over those same instances in registry order and forwards the event. Each created
 * page item reuses these instances through attach, so all plugins share the one command center
 * owned here and hold the latest item's data. Most methods forward to the plugin hook of the same
 * name, but onClear forwards to onEnter and onClear2 forwards to onClear.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.framework;

import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mainpageshortvideo.shortvideo.framework.ShortVideoUICommandCenter;
import com.tencent.mainpageshortvideo.shortvideo.teenage.config.TeenageModeShortVideoPluginRegistry;
import com.tencent.mainpageshortvideo.shortvideo.teenage.viewpager.TeenageModeShortVideoViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeenageModeBizShortVideoPluginManager {
    private List<BaseTeenageShortVideoPlugin> plugins;
    /**
     * One command center per manager, handed to every plugin on attach. Commands posted by one
     * plugin therefore reach executors registered by any of the others.
     */
    private ShortVideoUICommandCenter commandCenter = new ShortVideoUICommandCenter();
    private TeenageModeShortVideoViewPagerAdapter viewPagerAdapter;
    private int pageIndex;

    public TeenageModeBizShortVideoPluginManager(TeenageModeShortVideoViewPagerAdapter adapter) {
        viewPagerAdapter = adapter;
        TeenageModeShortVideoPluginRegistry registry = new TeenageModeShortVideoPluginRegistry();
        List<BaseTeenageShortVideoPlugin> plugins = registry.createPlugins();
        // A null or empty plugin list throws IllegalStateException, so construction fails instead
        // of producing a manager with nothing to drive.
        if (plugins == null || plugins.size() <= 0) {
            LogUtil.e("Teenage|BizShortVideoPluginManager", "BizShortVideoPluginManager error!!!");
            throw new IllegalStateException("BizShortVideoPluginManager error!!!");
        }
        // Copies the plugins into a list owned by this manager, separate from the registry's list.
        this.plugins = new ArrayList<>();
        this.plugins.addAll(plugins);
    }

    public void onItemCreated(ViewGroup container, int position) {
        LogUtil.i("Teenage|BizShortVideoPluginManager", "onItemCreated position is: " + position);
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                // The item's video data is looked up by position and passed to attach. Because the
                // same plugin instances serve every item, creating page 3 after page 2 replaces
                // each plugin's stored data and fields with page 3's.
                plugins.get(i).attach(commandCenter, viewPagerAdapter, container, position, viewPagerAdapter.getVideoData(position));
            }
        }
    }

    /**
     * Forwards to refresh, which hands container, position and payload unchanged to updateView.
     */
    public void onItemUpdated(ViewGroup container, int position, Object payload) {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).refresh(container, position, payload);
            }
        }
    }

    /**
     * Loops run in registry order, so the player plugin at index 0 hears about page selection
     * before the teenage button plugin at index 4.
     */
    public void onPageSelected(int position) {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onPageSelected(position);
            }
        }
    }

    public void onPageUnselected(int position) {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onPageUnselected(position);
            }
        }
    }

    public void onResume() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onResume();
            }
        }
    }

    public void onPause() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onPause();
            }
        }
    }

    public void onScrollStateChanged(int state) {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onScrollStateChanged(state);
            }
        }
    }


    public void onStart() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onStart();
            }
        }
    }

    public void onStop() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onStop();
            }
        }
    }

    public void onDestroy() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onDestroy();
            }
        }
    }

    public void onVisible() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onVisible();
            }
        }
    }

    public void onInvisible() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onInvisible();
            }
        }
    }

    public void onReset() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onReset();
            }
        }
    }

    /**
     * Only stores the index; no plugin receives it.
     */
    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    /**
     * Forwards onEnter, not onClear, to each plugin.
     */
    public void onClear() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onEnter();
            }
        }
    }

    public void onExit() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onExit();
            }
        }
    }

    public void onSwitchIn() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onSwitchIn();
            }
        }
    }

    public void onSwitchOut() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onSwitchOut();
            }
        }
    }

    public void onRelease() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onRelease();
            }
        }
    }

    /**
     * This is the method that reaches each plugin's onClear hook.
     */
    public void onClear2() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).onClear();
            }
        }
    }
}
