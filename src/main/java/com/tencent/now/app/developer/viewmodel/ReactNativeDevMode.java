/*
 * Wires the logToggle item to the React Native developer flag, mirroring its checked state into
 * DebugSwitch.isRnDev and persisting it under "RN_DEV".
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class ReactNativeDevMode {

    public boolean devModeEnabled = false;

    public ReactNativeDevMode(ActivityDeveloperBinding binding) {
        // The initial value comes from the multi-process store only, defaulting to false.
        devModeEnabled = MultiProcessStorageCenter.getBoolean("RN_DEV", false);
        binding.logToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                devModeEnabled = view.itemChecked;

                DebugSwitch.isRnDev = devModeEnabled;
                // The value is written to both StoreMgr and MultiProcessStorageCenter under the
                // same key, and the constructor reads back only the latter.
                StoreMgr.saveBoolean("RN_DEV", DebugSwitch.isRnDev);
                MultiProcessStorageCenter.putBoolean("RN_DEV", devModeEnabled);
                Toast.makeText(AppRuntime.getContext(), "设置成功, 请务必重启", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
