/*
 * Creates a PrivateMessagePageContentProxy from the call params only when versioncode is present
 * and not greater than BasicUtils.getVersionCode(). Null params, an empty versioncode or a newer
 * required version yield null.
 */
package com.tencent.hy.module.callproto;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.module.MainPageContentProxy.PrivateMessagePageContentProxy;
import com.tencent.now.framework.callproto.ICallProcessor;

import java.util.Map;

public class CreatePrivateMsgPageContentImpl implements ICallProcessor {

    private static final String TAG = "CreatePrivateMsgPageContentImpl";

    @Override
    public Object process(Map<String, String> params, Bundle bundle) {
        PrivateMessagePageContentProxy proxy = null;
        if (params != null) {
            String versionCode = params.get("versioncode");
            if (TextUtils.isEmpty(versionCode)) {
                LogUtil.i(TAG, "versioncode is empty!");
                return proxy;
            }

            // Integer.valueOf throws NumberFormatException for values such as "v2", so callers
            // must pass plain digits.
            Integer code = Integer.valueOf(versionCode);
            if (code == null) {
                LogUtil.i(TAG, "code is empty!");
            } else if (code > BasicUtils.getVersionCode()) {
                LogUtil.i(TAG, "code=" + code + ", curCode= " +
                               BasicUtils.getVersionCode() + ", is limited!");
                return proxy;
            } else {
                proxy = new PrivateMessagePageContentProxy();
                // The page description is set from rightbutton, and then initFragment builds the
                // fragment from the bundle.
                proxy.setPageDesc(params.get("rightbutton"));
                proxy.initFragment(bundle);
            }
        } else {
            LogUtil.i(TAG, "params is empty!");
        }
        return proxy;
    }
}
