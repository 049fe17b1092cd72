/*
 * Manages the performance-test toggle. The stored flag seeds the public field, and each click on
 * the binding's toggle copies the checked state into the field, DebugSwitch and storage.
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class PerformanceViewModel {
  public boolean performanceTest = false;

  public PerformanceViewModel(ActivityDeveloperBinding binding) {
    performanceTest = StoreMgr.getBoolean("DEV_PERFORMANCE_TEST", false);
    binding.pushAllSwitchToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
      @Override
      public void onItemClicked(SettingItemView view) {
        // Every click saves the value and shows a toast, even when the value has not changed.
        performanceTest = view.itemChecked;
        DebugSwitch.isPerformanceTest = performanceTest;
        StoreMgr.saveBoolean("DEV_PERFORMANCE_TEST", performanceTest);
        Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
      }
    });
  }
}
