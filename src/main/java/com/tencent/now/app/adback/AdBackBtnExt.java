/*
 * Routes extension commands to the shared AdBackBtnHelper component. process reads the "cmd"
 * string, which defaults to "" when absent. It calls the matching helper method and pulls the
 * Intent, Activity or uid argument from the same ExtensionData. Unknown or missing commands are
 * only logged, and the lifecycle callbacks do nothing.
 */
package com.tencent.now.app.adback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;

/**
 * Parsing Ad ext data
 *
 * {@link com.tencent.now.app.adback.AdBackBtnHelper}
 */
public class AdBackBtnExt implements IExtension {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void process(ExtensionData extensionData) {
        String cmd = extensionData.getString("cmd", "");
        switch (cmd) {
            case "startup": {
                // The "intent" value is cast directly. getLaunchType returns at once if it is
                // null.
                AdBackBtnHelper.getInstance().getLaunchType((Intent) extensionData.get("intent"));
                break;
            }
            case "handle_tnow": {
                AdBackBtnHelper.getInstance().handleTnow();
                break;
            }
            case "show": {
                AdBackBtnHelper.getInstance().show((Activity) extensionData.get("activity"));
                break;
            }
            case "clear": {
                AdBackBtnHelper.getInstance().clearState();
                break;
            }
            case "finish": {
                AdBackBtnHelper.getInstance().checkGoBack((Activity) extensionData.get("activity"));
                break;
            }
            case "share": {
                // A missing uid becomes -1L, and the helper reports only when the uid equals the
                // anchor uid it stored from the ad link.
                AdBackBtnHelper.getInstance().share(extensionData.getLong("uid", -1L));
                break;
            }
            case "subscribe": {
                AdBackBtnHelper.getInstance().subscribe(extensionData.getLong("uid", -1L));
                break;
            }
            default: {
                LogUtil.e(AdBackBtnHelper.TAG, "exDataCmdNotFound:" + cmd);
            }
        }
    }
}
