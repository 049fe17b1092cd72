/*
 * Creates a FollowPageContentProxy for a call only when the params carry a versioncode no greater
 * than the running app's version from BasicUtils.getVersionCode(). With null params, an empty
 * versioncode or a newer required version, it returns null.
 */
package com.tencent.hy.module.callproto;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.module.MainPageContentProxy.FollowPageContentProxy;
import com.tencent.now.framework.callproto.ICallProcessor;

import java.util.Map;

/**
 * 创建关注页
 * 错误处理，比如参数为空，version问题等统一处理
 */
public class CreateFollowPageContentImpl implements ICallProcessor {

    private static final String TAG = "CreateFollowPageContentImpl";

    @Override
    public Object process(Map<String, String> params, Bundle bundle) {
        FollowPageContentProxy proxy = null;
        if (params != null) {
            String versionCode = params.get("versioncode");
            if (TextUtils.isEmpty(versionCode)) {
                LogUtil.i(TAG, "versioncode is empty!");
                return proxy;
            }

            // A versioncode that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException, which ends this method.
            Integer code = Integer.valueOf(versionCode);
            if (code == null) {
                LogUtil.i(TAG, "code is empty!");
            } else if (code > BasicUtils.getVersionCode()) {
                LogUtil.i(TAG, "code=" + code + ", curCode= " +
                               BasicUtils.getVersionCode() + ", is limited!");
                return proxy;
            } else {
                proxy = new FollowPageContentProxy();
                proxy.setPageDesc(params.get("rightbutton"));
                proxy.initFragment(bundle);
            }
        } else {
            LogUtil.i(TAG, "params is empty!");
        }
        return proxy;
    }

}
