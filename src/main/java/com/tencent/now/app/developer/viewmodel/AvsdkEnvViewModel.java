package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * Developer switch for the open AV SDK test environment, stored under "DEV_OPENSDK_TEST_ENVIROMENT" (read by Config at start and by the room's AV info panel).
 */
public class AvsdkEnvViewModel {

    private boolean enabled = false;

    public AvsdkEnvViewModel(ActivityDeveloperBinding binding) {
        enabled = StoreMgr.getBoolean("DEV_OPENSDK_TEST_ENVIROMENT", false);
        binding.commonTestToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                enabled = view.itemChecked;
                DebugSwitch.isOpenSdkTestEnv = enabled;
                StoreMgr.saveBoolean("DEV_OPENSDK_TEST_ENVIROMENT", enabled);
                Toast.makeText(AppRuntime.getContext(), "设置成功, 重启生效", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }
}
