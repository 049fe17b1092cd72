/*
 * Wires the developer screen's React Native mode toggle. A checked toggle means the mode is
 * disabled, so the value written to DebugSwitch.isRnMode and the multi-process "RN_MODE" flag is
 * the opposite of the checked state.
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class ReactModeModel {

    /**
     * Stored "RN_MODE" defaults to true, so this starts false when nothing is stored.
     */
    public boolean reactModeDisabled = false;

    public ReactModeModel(ActivityDeveloperBinding binding) {
        reactModeDisabled = !MultiProcessStorageCenter.getBoolean("RN_MODE", true);
        binding.mainPageShortVideoToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                reactModeDisabled = view.itemChecked;

                DebugSwitch.isRnMode = !reactModeDisabled;
                MultiProcessStorageCenter.putBoolean("RN_MODE", !reactModeDisabled);
                Toast.makeText(AppRuntime.getContext(), "设置成功, 请务必重启", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
