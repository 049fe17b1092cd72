/*
 * Builds the plugin list from PluginRegistry, initializes each plugin with one shared
 * UICommandCenter, and forwards activity lifecycle calls and events to the plugins in list order.
 * If the registry returns null or an empty list, plugins stays null and every dispatch does
 * nothing. Only init catches exceptions thrown by a plugin; in every other dispatch a throwing
 * plugin ends the loop and the exception reaches the caller.
 */
package com.tencent.now.mainpage.bizplugin.framework;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.popup.IPopup;
import com.tencent.now.mainpage.bizplugin.config.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public class BizPluginManager {

    private UICommandCenter commandCenter;
    private List<BasePlugin> plugins;

    public void init(AppActivity activity, IPopup popup, Bundle bundle) {
        // A new command center on each init, shared by every plugin so that their commands reach
        // each other.
        commandCenter = new UICommandCenter();

        List<BasePlugin> pluginList = PluginRegistry.buildPlugins();
        if (pluginList != null && pluginList.size() > 0) {
            // The plugins are copied into a list owned here, so clearing it in dispatchDestroy
            // leaves the registry's list untouched.
            plugins = new ArrayList<>();
            plugins.addAll(pluginList);
        }

        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            try {
                plugins.get(i).init(commandCenter, activity, popup, bundle);
            } catch (Exception e) {
                //保证pm工作正常，不会因为单个插件抛exception而导致其他插件不能正常工作
                LogUtil.logException(e);
            }
        }
    }


    public void dispatchIntent(Intent intent) {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).handleIntent(intent);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchStart() {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).onStart();
        }
    }

    public void dispatchPause() {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).onPause();
        }
    }

    public void dispatchResume() {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).onResume();
        }
    }

    public void dispatchDestroy() {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).onDestroy();
        }
        // After clearing, later dispatches see an empty list and do nothing until init runs again.
        if (plugins != null) {
            plugins.clear();
        }
    }

    public boolean dispatchBackPressed() {
        if (plugins != null) {
            // Walks from the last plugin to the first and stops at the first that consumes the
            // press. With plugins A, B, C where B returns true, C is asked, then B, and A is never
            // called.
            for (int i = plugins.size() - 1; i >= 0; --i) {
                if (plugins.get(i).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void dispatchLowMemory() {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).onLowMemory();
        }
    }

    public void dispatchEvent(int evt, String arg) {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).onEvent(evt, arg);
        }
    }

    public void dispatchLayoutReady() {
        for (int i = 0; plugins != null && i < plugins.size(); ++i) {
            plugins.get(i).onLayoutReady();
        }
    }
}
