/*
 * Wires the debugToggle item to the web debug info switch, copying each click's checked state into
 * DebugSwitch.showWebDebugInfo and persisting it under "DEV_WEB_DEBUG_INFO".
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class WebDebugInfoViewModel {
    public boolean webDebugInfoEnabled = false;

    public WebDebugInfoViewModel(ActivityDeveloperBinding binding) {
        // Defaults to false when nothing is stored; DebugSwitch is only updated on a click.
        webDebugInfoEnabled = StoreMgr.getBoolean("DEV_WEB_DEBUG_INFO", false);
        binding.debugToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                webDebugInfoEnabled = view.itemChecked;
                DebugSwitch.showWebDebugInfo = webDebugInfoEnabled;
                StoreMgr.saveBoolean("DEV_WEB_DEBUG_INFO", webDebugInfoEnabled);
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
