/*
 * Plugin that does nothing on init or release; once the layout is ready it runs the base handling,
 * then calls init followed by start on Outsource.ITeenageDef.
 */
package com.tencent.now.mainpage.bizplugin.teenageplugin;

import com.torbenex.Outsource;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;

public class TeenagePlugin extends BasePlugin {

    private static final String tag = TeenagePlugin.class.getSimpleName();

    @Override
    public void onInit() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        Outsource.ITeenageDef.init();
        Outsource.ITeenageDef.start();
    }
}
