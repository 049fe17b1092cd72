/*
 * Handles the call for a follow page by logging at error level and passing the params and bundle
 * unchanged to CreateFollowPageContentImpl, returning whatever it builds, which may be null.
 */
package com.tencent.hy.module.callproto;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.callproto.ICallProcessor;

import java.util.Map;

public class CreateFlutterFollowPage implements ICallProcessor {

    private static final String TAG = "CreateFlutterFollowPage";

    @Override
    @Nullable
    public Object process(Map<String, String> params, Bundle bundle) {
        LogUtil.e(TAG, "use native follow page!!!!");
        return new CreateFollowPageContentImpl().process(params, bundle);
    }
}
