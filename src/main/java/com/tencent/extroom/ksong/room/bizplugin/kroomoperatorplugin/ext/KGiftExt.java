/*
 * Extension that forwards each process call to a GiftButton, together with the Context recorded in
 * onCreate.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.GiftButton;

public class KGiftExt implements IExtension {
    Context context;

    public KGiftExt() {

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
        GiftButton presenter = (GiftButton) extensionData.get("impl");
        // The first call on this ExtensionData creates the GiftButton and caches it under "impl";
        // after that, the cached one handles each command.
        if (presenter == null) {
            presenter = new GiftButton();
            extensionData.put("impl", presenter);
        }
        presenter.handleCommand(context, extensionData);
    }
}
