/*
 * Extension that creates one ApkDownloadButtonExt per ExtensionData on the first process call,
 * stores it under "impl", and passes it the saved Context and the data on each call.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.ApkDownloadButtonExt;

/**
 * 下载按钮 扩展
 */
public class DownloadExt implements IExtension {

    Context context;

    @Override
    public void onCreate(Context context) {
        // process hands this context on, so onCreate has to run first.
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void process(ExtensionData data) {
        ApkDownloadButtonExt impl = data.getObject("impl");
        if (impl == null) {
            impl = new ApkDownloadButtonExt();
            data.put("impl", impl);
        }

        impl.handleCommand(context, data);
    }
}
