package com.tencent.now.app.developer.viewmodel;

import android.view.View;
import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * Developer check switch: each click flips DebugSwitch.debugToast, the on-screen debug toasts (StartWebViewHelper
 * shows the page settings it applies with them). Not stored: it holds for this run.
 */
public class DataReportCheckModel {

    public DataReportCheckModel(ActivityDeveloperBinding binding) {
    }

    public void onItemClick(View view) {
        DebugSwitch.debugToast = !DebugSwitch.debugToast;
        Toast.makeText(AppRuntime.getContext(), DebugSwitch.debugToast ? "已打开" : "已关闭", Toast.LENGTH_SHORT).show();
    }
}
