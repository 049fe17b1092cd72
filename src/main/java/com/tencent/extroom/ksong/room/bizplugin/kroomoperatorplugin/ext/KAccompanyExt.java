/*
 * Extension that hands each process call to a MusicSettingPlugin, passing the Context saved by
 * onCreate.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.MusicSettingPlugin;

public class KAccompanyExt implements IExtension {
    Context context;

    public KAccompanyExt() {

    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void process(ExtensionData extensionData) {
        // 获取缓存
        MusicSettingPlugin presenter = (MusicSettingPlugin) extensionData.get("impl");
        // The handler is cached in the ExtensionData under "impl": the first call creates and
        // stores it, and later calls on the same data reuse it. Before onCreate runs, context is
        // still null when passed on.
        if (presenter == null) {
            presenter = new MusicSettingPlugin();
            extensionData.put("impl", presenter);
        }
        presenter.handleCommand(context, extensionData);
    }
}
