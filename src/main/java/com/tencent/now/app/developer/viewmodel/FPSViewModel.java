/*
 * Keeps the checked state of the FPS test switch. It reads the state from the store when built,
 * and on each click copies the item's checked state to the debug flag and to the store.
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * Developer switch for the FPS test, stored under "DEV_FPS_TEST" (DebugSwitch.isFpsTest, loaded by Config at start).
 */
public class FPSViewModel {

    public boolean enabled = false;

    public FPSViewModel(ActivityDeveloperBinding binding) {
        // The key holds false until the switch is first saved, so the item then starts unchecked.
        enabled = StoreMgr.getBoolean("DEV_FPS_TEST", false);
        binding.fpsSettingItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                enabled = view.itemChecked;
                // The flag is set as well as the store, so code that reads it in this run sees the
                // change without a restart.
                DebugSwitch.isFpsTest = enabled;
                StoreMgr.saveBoolean("DEV_FPS_TEST", enabled);
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
