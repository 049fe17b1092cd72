/*
 * Keeps the checked state of the force-http switch. It is read from StoreMgr when the developer
 * screen builds this model, and each click of the performance toggle copies it to
 * DebugSwitch.isWebForceHttp for this run and to the store for later starts.
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * Developer switch that forces web pages to http, stored under "DEV_WEB_FORCE_HTTP" (DebugSwitch.isWebForceHttp, read by StartWebViewHelper).
 */
public class HttpSwitchViewModel {

    private boolean enabled = false;

    public HttpSwitchViewModel(ActivityDeveloperBinding binding) {
        // Defaults to false when the key was never saved.
        enabled = StoreMgr.getBoolean("DEV_WEB_FORCE_HTTP", false);
        binding.performanceToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                enabled = view.itemChecked;
                DebugSwitch.isWebForceHttp = enabled;
                StoreMgr.saveBoolean("DEV_WEB_FORCE_HTTP", enabled);
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the state of the last click, or the stored value before any click.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
