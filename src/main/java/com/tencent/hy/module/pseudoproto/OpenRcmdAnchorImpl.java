/*
 * Opens the subscription recommendation page, ignoring the request parameters and returning true.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.subscriberecommend.SubscribeRecommendActivity;

import java.util.Map;

public class OpenRcmdAnchorImpl implements Processor {

    @Override
    public boolean process(Map<String, String> extra, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(AppRuntime.getContext(), SubscribeRecommendActivity.class);
        // CLEAR_TOP finishes any activities above an existing instance of the page in its task;
        // NEW_TASK allows starting from the runtime context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(intent);
        return true;
    }
}
