/*
 * Creates a ShortVideoPageContentProxy for a call when its versioncode is at most
 * BasicUtils.getVersionCode(). It returns null when params are null, when versioncode is missing
 * or empty, or when the required version is newer.
 */
package com.tencent.hy.module.callproto;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.module.MainPageContentProxy.ShortVideoPageContentProxy;
import com.tencent.now.framework.callproto.ICallProcessor;

import java.util.Map;

public class CreateShortVideoContentImpl implements ICallProcessor {

    private final String TAG = "CreateShortVideoContentImpl";

    @Nullable
    @Override
    public Object process(Map<String, String> params, Bundle bundle) {

        ShortVideoPageContentProxy proxy = null;
        if (params == null) {
            LogUtil.i(TAG, "params is empty!");
        } else {
            String versionString = params.get("versioncode");
            if (TextUtils.isEmpty(versionString)) {
                LogUtil.i(TAG, "versioncode is empty!");
                return proxy;
            }

            // Text that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, which leaves this method.
            Integer versionCode = Integer.valueOf(versionString);
            if (versionCode == null) {
                LogUtil.i(TAG, "code is empty!");
            } else if (versionCode > BasicUtils.getVersionCode()) {
                LogUtil.i(TAG, "code=" + versionCode + ", curCode= " +
                               BasicUtils.getVersionCode() + ", is limited!");
                return proxy;
            } else {
                proxy = new ShortVideoPageContentProxy();
                // The fragment is created from the bundle before the rightbutton description is
                // set.
                proxy.initFragment(bundle);
                proxy.setPageDesc(params.get("rightbutton"));
            }
        }
        return proxy;
    }
}
