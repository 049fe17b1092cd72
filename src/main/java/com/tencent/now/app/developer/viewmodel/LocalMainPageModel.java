package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * Developer switch that makes the main page use its local tab config (DebugSwitch.useLocalTabConfig, read by HomeFrameMgr). Not stored: it holds for this run.
 */
public class LocalMainPageModel {

    public boolean enabled = false;

    public LocalMainPageModel(ActivityDeveloperBinding binding) {
        enabled = DebugSwitch.useLocalTabConfig;
        binding.localPageToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                enabled = view.itemChecked;
                DebugSwitch.useLocalTabConfig = enabled;
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
