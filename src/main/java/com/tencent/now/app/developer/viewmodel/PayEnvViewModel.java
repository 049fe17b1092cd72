/*
 * Manages the pay sandbox toggle on the developer screen. The constructor loads the saved flag and
 * registers a click handler on the binding's toggle row, which updates DebugSwitch and storage
 * when the value changes.
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class PayEnvViewModel {
  /**
   * Starts from the stored DEV_PAY_SANDBOX value and then follows the toggle's checked state.
   */
  private boolean sandboxEnabled = false;

  public PayEnvViewModel(ActivityDeveloperBinding binding) {
    if (StoreMgr.getBoolean("DEV_PAY_SANDBOX", false)) {
      sandboxEnabled = true;
    }
    binding.mediaPerformanceToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
      @Override
      public void onItemClicked(SettingItemView view) {
        sandboxEnabled = view.itemChecked;
        // Only a real change is applied, saved and shown in a toast, and the toast says it takes
        // effect after a restart.
        if (DebugSwitch.isPaySandbox != sandboxEnabled) {
          DebugSwitch.isPaySandbox = sandboxEnabled;
          StoreMgr.saveBoolean("DEV_PAY_SANDBOX", sandboxEnabled);
          Toast.makeText(AppRuntime.getContext(), "设置成功, 重启生效", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  public boolean getSandboxEnabled() {
    return sandboxEnabled;
  }
}
