/*
 * Wires the networkToggle item to the WNS test environment setting, held in DebugSwitch.wnsTestEnv
 * and AppUtils.config.
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class WnsEnvViewModel {

    private boolean testEnv = false;

    public WnsEnvViewModel(ActivityDeveloperBinding binding) {
        // The initial state comes from AppUtils.config rather than DebugSwitch, so the two sources
        // can differ until the first click.
        testEnv = AppUtils.config.isTestEnv();
        LogUtil.e("test_env", "test env " + testEnv);

        binding.networkToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                testEnv = view.itemChecked;
                // Only a click whose state differs from DebugSwitch.wnsTestEnv updates the switch
                // and config and shows the toast; a matching click only updates the local field.
                if(testEnv != DebugSwitch.wnsTestEnv){
                    DebugSwitch.wnsTestEnv = testEnv;
                    AppUtils.config.setTestEnv2(testEnv);
                    LogUtil.e("test_env", "set test env " + testEnv);
                    Toast.makeText(AppRuntime.getContext(), "设置成功, 重启生效", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public boolean getTestEnv() {
        return testEnv;
    }
}
