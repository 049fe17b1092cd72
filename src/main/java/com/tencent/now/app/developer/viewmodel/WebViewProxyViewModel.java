/*
 * Wires the fpsToggle item to the WebView proxy switch. Each click copies the checked state into
 * DebugSwitch.isWebProxy, persists it under "DEV_WEB_PROXY" and posts a MultiProcessEvent with the
 * same value.
 */
package com.tencent.now.app.developer.viewmodel;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class WebViewProxyViewModel {
    public boolean webProxyEnabled = false;

    public WebViewProxyViewModel(ActivityDeveloperBinding binding) {
        // Defaults to false when nothing is stored.
        webProxyEnabled = StoreMgr.getBoolean("DEV_WEB_PROXY", false);
        binding.fpsToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                LogUtil.i("webproxy", "isSelected : " + view.itemChecked);
                webProxyEnabled = view.itemChecked;
                DebugSwitch.isWebProxy = webProxyEnabled;
                StoreMgr.saveBoolean("DEV_WEB_PROXY", webProxyEnabled);

                // notify other processes through a multi-process event
                Bundle bundle = new Bundle();
                // The bundle key, event name and store key are the same string, so a receiver can
                // read the value with the event's own name.
                bundle.putBoolean("DEV_WEB_PROXY", webProxyEnabled);
                AppRuntime.getComponent(MultiProcessEvent.class).post(
                        "DEV_WEB_PROXY", bundle);
                Toast.makeText(AppRuntime.getContext(), "设置成功，重启生效",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
