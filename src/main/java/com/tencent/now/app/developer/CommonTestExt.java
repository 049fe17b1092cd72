/*
 * Standalone extension that only logs its creation, its destruction and the msg value of each
 * ExtensionData it processes, passing an empty string as the default when msg is absent.
 */
package com.tencent.now.app.developer;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;

public class CommonTestExt implements IExtension {

    String tag = "common_test";
    @Override
    public void onCreate(Context ctx) {
        LogUtil.e(tag, "common test ext create");
    }

    @Override
    public void onDestroy() {
        LogUtil.e(tag, "common test ext destroy");
    }

    @Override
    public void process(ExtensionData extData) {
        LogUtil.e(tag, "common test ext got ext, msg " + extData.getString("msg", ""));
    }
}
