/*
 * Starts the companion Flutter screen, using a separate activity class on API level 26 only and
 * the standard one on every other level. Four extras are copied from extMap into the intent.
 * single_flutter_engine defaults to true when absent, and the three string extras pass through as
 * null when missing.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.flutter.activity.CompanionFlutterActivity;
import com.tencent.now.app.flutter.activity.CompanionFlutterOrientationBehindActivity;

import java.util.Map;

public class OpenCompanionFlutterActivityImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        Intent intent;
        // Android 8.0 上使用单独的 Activity
        if (Build.VERSION.SDK_INT == 26) {
            intent = new Intent(AppRuntime.getContext(), CompanionFlutterOrientationBehindActivity.class);
        } else {
            intent = new Intent(AppRuntime.getContext(), CompanionFlutterActivity.class);
        }
        intent.putExtra("single_flutter_engine", extMap.getBoolean("single_flutter_engine", true));
        intent.putExtra("select_flutter_tab", extMap.getString("select_flutter_tab"));
        intent.putExtra("select_flutter_page", extMap.getString("select_flutter_page"));
        intent.putExtra("companion_type", extMap.getString("companion_type"));
        // NEW_TASK is needed because the launch comes from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(intent);
        return true;
    }
}
