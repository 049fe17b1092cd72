/*
 * App extension whose process step puts a new PlayModuleProxy into the ExtensionData under the key
 * "obj". Creation and destruction do nothing.
 */
package com.tencent.now.app.shortvideo;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.now.app.shortvideo.logic.PlayModuleProxy;

public class PlayModuleProxyExt implements IExtension {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void process(ExtensionData extensionData) {
        extensionData.putObject("obj", new PlayModuleProxy());
    }
}
