/*
 * Keeps one GiftIconExt per ExtensionData under "impl", creating it on first use, and forwards
 * every process call with the context from onCreate to its handleCommand.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.GiftIconExt;

public class GiftExt implements IExtension {

    Context context;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void process(ExtensionData extensionData) {
        GiftIconExt impl = (GiftIconExt) extensionData.get("impl");
        if (impl == null) {
            impl = new GiftIconExt();
            extensionData.put("impl", impl);
        }
        impl.handleCommand(this.context, extensionData);

    }
}
