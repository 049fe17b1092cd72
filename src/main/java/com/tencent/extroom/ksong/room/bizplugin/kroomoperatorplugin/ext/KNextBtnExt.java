/*
 * Extension that delegates each process call to an OperaNextButton, along with the Context kept
 * from onCreate.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.OperaNextButton;

public class KNextBtnExt implements IExtension {
    Context context;

    public KNextBtnExt() {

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
        OperaNextButton presenter = (OperaNextButton) extensionData.get("impl");
        // Reuses the OperaNextButton cached under "impl" in this ExtensionData, creating and
        // storing one only on the first call.
        if (presenter == null) {
            presenter = new OperaNextButton();
            extensionData.put("impl", presenter);
        }
        presenter.handleCommand(context, extensionData);
    }
}
