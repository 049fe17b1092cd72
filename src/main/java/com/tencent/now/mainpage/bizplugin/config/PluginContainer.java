/*
 * Holds the ordered plugin list for one build. The constructor accepts only a MiscellaneousPlugin
 * as the first entry and otherwise throws IllegalStateException. addPlugin appends later plugins
 * in call order, and getPlugins returns that same list object, not a copy.
 */
package com.tencent.now.mainpage.bizplugin.config;

import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.miscellaneousplugin.MiscellaneousPlugin;

import java.util.ArrayList;
import java.util.List;

public class PluginContainer {

  private List<BasePlugin> plugins = new ArrayList<>();

  private PluginContainer(BasePlugin plugin) {
    // 第一个必须是MiscellaneousPlugin
    checkMiscellaneousFirst(plugin);
    this.plugins.add(plugin);
  }

  static PluginContainer create(BasePlugin plugin) {
    return new PluginContainer(plugin);
  }

  void addPlugin(BasePlugin plugin) {
    this.plugins.add(plugin);
  }

  public List<BasePlugin> getPlugins() {
    return plugins;
  }

  private void checkMiscellaneousFirst(BasePlugin basePlugin) {
    if (!(basePlugin instanceof MiscellaneousPlugin)) {
      throw new IllegalStateException("init error. MiscellaneousPlugin must be No.1");
    }
  }
}
