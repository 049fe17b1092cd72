/*
 * Builds a fresh set of main-page plugin instances on each call and returns them as one ordered
 * list, with MiscellaneousPlugin in the first slot and the rest in the order they are added below.
 */
package com.tencent.now.mainpage.bizplugin.config;

import com.tencent.now.mainpage.bizplugin.actplugin.ActPlugin;
import com.tencent.now.mainpage.bizplugin.anchoracompany.AnchorCompanionPlugin;
import com.tencent.now.mainpage.bizplugin.clipboardtokenplugin.ClipboardTokenPlugin;
import com.tencent.now.mainpage.bizplugin.deeplinkplugin.AnchorNewPlugin;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.loginprogressplugin.LoginProgressPlugin;
import com.tencent.now.mainpage.bizplugin.miscellaneousplugin.MiscellaneousPlugin;
import com.tencent.now.mainpage.bizplugin.redflowerplugin.RedFlowerPlugin;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.RedPointManagerPlugin;
import com.tencent.now.mainpage.bizplugin.signinplugin.SignInPlugin;
import com.tencent.now.mainpage.bizplugin.startupabtest.StartupAbTestPlugin;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.now.mainpage.bizplugin.teenageplugin.TeenagePlugin;

import java.util.List;

public class PluginRegistry {

  public static List<BasePlugin> buildPlugins() {
    // The first plugin must be a MiscellaneousPlugin, or PluginContainer throws
    // IllegalStateException at this call, so a new plugin belongs in an addPlugin line and never
    // here.
    PluginContainer pluginsContainer = PluginContainer.create(new MiscellaneousPlugin());
    pluginsContainer.addPlugin(new TabPlugin());
    pluginsContainer.addPlugin(new ActPlugin());
    pluginsContainer.addPlugin(new LoginProgressPlugin());
    pluginsContainer.addPlugin(new SignInPlugin());
    pluginsContainer.addPlugin(new RedPointManagerPlugin());
    pluginsContainer.addPlugin(new RedFlowerPlugin());
    pluginsContainer.addPlugin(new ClipboardTokenPlugin());
    pluginsContainer.addPlugin(new TeenagePlugin());
    pluginsContainer.addPlugin(new AnchorNewPlugin());
    pluginsContainer.addPlugin(new StartupAbTestPlugin());
    pluginsContainer.addPlugin(new AnchorCompanionPlugin());
    // The returned list is the container's own list, not a copy, and its order matches the
    // addPlugin calls above.
    return pluginsContainer.getPlugins();
  }

}
