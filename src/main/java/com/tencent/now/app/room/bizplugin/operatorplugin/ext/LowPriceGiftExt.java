package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

/**
 * Keeps one talvarix.internal.LowPriceGiftExt per ExtensionData under "impl". It shares this class's
 * simple name, so the fully qualified name is required.
 */
public class LowPriceGiftExt implements IExtension {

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
        talvarix.internal.LowPriceGiftExt impl =
                (talvarix.internal.LowPriceGiftExt) extensionData.get("impl");
        if (impl == null) {
            impl = new talvarix.internal.LowPriceGiftExt();
            extensionData.put("impl", impl);
        }
        impl.handleCommand(this.context, extensionData);

    }
}
