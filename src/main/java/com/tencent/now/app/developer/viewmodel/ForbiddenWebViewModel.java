/*
 * Wires two toggle items on the developer screen to two web flags. On each click the item's
 * checked state sets the matching DebugSwitch field for this run, is stored, and a toast confirms
 * it. The two checked fields start from the stored values and are read back through the getters.
 */
package com.tencent.now.app.developer.viewmodel;

import android.widget.Toast;

import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

/**
 * Two developer switches for web pages: the first forbids offline packages ("forbiddenOffline" in the multi-process
 * store, DebugSwitch.isForbiddenOffline, read by OfflineWebView), the second turns off the web cache
 * ("DEV_WEB_NO_CACHE", DebugSwitch.isWebNoCache). Config loads both at start.
 */
public class ForbiddenWebViewModel {

    private boolean firstOptionChecked = false;
    private boolean secondOptionChecked = false;

    public ForbiddenWebViewModel(ActivityDeveloperBinding binding) {
        // The two options use different stores: the first the multi-process store, the second
        // StoreMgr. Each option must be read and saved through the same store and key, or the
        // saved state and the state shown here drift apart.
        firstOptionChecked = MultiProcessStorageCenter.getBoolean("forbiddenOffline", false);
        secondOptionChecked = StoreMgr.getBoolean("DEV_WEB_NO_CACHE", false);
        binding.forbiddenWebToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                firstOptionChecked = view.itemChecked;
                // Setting the DebugSwitch field as well as the store means code that reads the
                // flag in this run sees the new value at once.
                DebugSwitch.isForbiddenOffline = firstOptionChecked;
                MultiProcessStorageCenter.putBoolean("forbiddenOffline", firstOptionChecked);
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
        // Despite the binding's name for this item, webProxyToggle, it drives the second option,
        // the web cache switch.
        binding.webProxyToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                secondOptionChecked = view.itemChecked;
                DebugSwitch.isWebNoCache = secondOptionChecked;
                StoreMgr.saveBoolean("DEV_WEB_NO_CACHE", secondOptionChecked);
                Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both getters return the state of the last click, or the stored value before any click.
     */
    public boolean isFirstOptionChecked() {
        return firstOptionChecked;
    }

    public boolean isSecondOptionChecked() {
        return secondOptionChecked;
    }
}
