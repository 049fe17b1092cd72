/*
 * Opens the start-live screen, but only after the short-video offline resource check reports
 * success. The optional isAuto param is parsed as an int and passed to StartLiveActivity.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.shortvideo.SvManagerMgr;
import com.tencent.now.app.shortvideo.logic.SvCheckOfflineRes;
import com.tencent.now.app.start.StartLiveActivity;

import java.util.Map;

/**
 * 打开开播
 */
public class OpenStartLiveImpl implements Processor {

    @Override
    public boolean process(Map<String, String> parameters, Bundle bundle) {
        // Becomes true once the check is requested, even if it later fails; any exception, such as
        // a non-numeric isAuto, leaves it false.
        boolean isHandle = false;
        try {
            int isAuto = 0;
            if (parameters != null && parameters.containsKey("isAuto")) {
                isAuto = Integer.valueOf(parameters.get("isAuto"));
            }
            final Intent intent =
                    new Intent(AppRuntime.getContext(), StartLiveActivity.class);
            intent.putExtra("isAuto", isAuto);
            // NEW_TASK is needed because the activity is started from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SvManagerMgr.getInstance().checkSvOfflineRes(AppRuntime.getContext(),
                    1,
                    new SvCheckOfflineRes.OnCheckListener() {

                        @Override
                        public void onCheckSucceed() {
                            AppRuntime.getContext().startActivity(intent);
                        }

                        // A failed check opens nothing and has no effect on the value already
                        // returned.
                        @Override
                        public void onCheckFailed(int errCode) {
                        }
                    });
            isHandle = true;
        } catch (Exception e) {

        }
        return isHandle;
    }

}
