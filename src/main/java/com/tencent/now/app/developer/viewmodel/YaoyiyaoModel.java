/*
 * Wires the dataReportCheckToggle item to the Yaoyiyao test flag, copying each click's state into
 * DebugSwitch.isYaoyiyaoTest and persisting it under "DEV_YAOYIYAO_TEST".
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class YaoyiyaoModel {

    public boolean yaoyiyaoTestEnabled = false;

    public YaoyiyaoModel(ActivityDeveloperBinding binding) {
        // Unlike the other developer flags here, this one defaults to true when nothing is stored.
        yaoyiyaoTestEnabled = StoreMgr.getBoolean("DEV_YAOYIYAO_TEST", true);
        binding.dataReportCheckToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                yaoyiyaoTestEnabled = view.itemChecked;
                DebugSwitch.isYaoyiyaoTest = yaoyiyaoTestEnabled;
                StoreMgr.saveBoolean("DEV_YAOYIYAO_TEST", yaoyiyaoTestEnabled);
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
