package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * Developer switch that shows the video debug info on the main page's short videos (DebugSwitch.showVideoDebugInfo, read by PlayerBusinessPlugin). Not stored: it holds for this run.
 */
public class MainPageShortVideoModel {

    public boolean enabled = false;

    public MainPageShortVideoModel(ActivityDeveloperBinding binding) {
        enabled = DebugSwitch.showVideoDebugInfo;
        binding.reportCheckToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                enabled = view.itemChecked;
                DebugSwitch.showVideoDebugInfo = enabled;
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
