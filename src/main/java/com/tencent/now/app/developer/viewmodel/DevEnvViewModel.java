package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * Developer switch for the test environment flag (DebugSwitch.isTestEnv, logged at start as DEV_TEST_ENVIROMENT). It starts from the value Config loaded and is changed for this run only.
 */
public class DevEnvViewModel {

    private boolean enabled = false;

    public DevEnvViewModel(ActivityDeveloperBinding binding) {
        enabled = DebugSwitch.isTestEnv;
        binding.reactNativeToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                enabled = view.itemChecked;
                DebugSwitch.isTestEnv = enabled;
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }
}
