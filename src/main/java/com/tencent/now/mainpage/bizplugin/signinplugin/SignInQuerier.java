/*
 * Stores, for each account uid, the wall-clock time in milliseconds of the user's last local
 * sign-in. Instances carry only a flag that dismiss() sets.
 */
package com.tencent.now.mainpage.bizplugin.signinplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;

public class SignInQuerier {

    private static boolean pendingFlag = false;
    private static boolean enabledFlag = true;
    private boolean dismissed = false;

    public static void saveSignInStatus2() {
        LogUtil.d("SignInQuerier", "saveSignInStatus()");

        long currenttime = System.currentTimeMillis();
        // The key joins a fixed prefix and the uid, so each account keeps its own value; uid 42
        // gives is_local_sign_in_42.
        StoreMgr.saveLong("is_local_sign_in_" + AppRuntime.getAccountInfo().getUid(), currenttime);
    }


    public void dismiss() {
        dismissed = true;
    }

    public interface SignQueryListener {
    }
}
