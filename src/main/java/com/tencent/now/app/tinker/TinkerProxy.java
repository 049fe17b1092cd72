package com.tencent.now.app.tinker;

import com.tencent.component.core.log.LogUtil;
import com.tencent.feedback.eup.RqdHotfix;

/**
 * The app's side of the hotfix: CrashTask hands the hotfix switchboard a NowPatchListener.
 */
public class TinkerProxy {
    private static final String TAG = "TinkerProxy";

    public static class NowPatchListener implements RqdHotfix.PatchListener {
        @Override
        public void onApplyResult(boolean success, String patchVersion) {
            LogUtil.i(TAG, "patch " + patchVersion + " applied: " + success);
        }
    }
}
