/*
 * Extension that creates one CleanScreenButtonExt per ExtensionData on the first process call,
 * stores it under "impl", and passes it the saved Context and the data on each call.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;

import talvarix.internal.CleanScreenButtonExt;

/**
 * 清屏
 */
public class CleanScreenExt implements IExtension {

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
        CleanScreenButtonExt impl = data.getObject("impl");
        if (impl == null) {
            impl = new CleanScreenButtonExt();
            data.put("impl", impl);
        }
        impl.handleCommand(context, data);
    }
}
