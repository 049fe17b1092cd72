/*
 * Wires the developer screen's push-all test environment toggle and its free-flow entry, sharing
 * state through the DebugSwitch.isPushTestEnv static flag and the stored
 * "DEV_PUSH_ALL_TEST_ENVIROMENT" boolean. The constructor reads the stored flag, then attaches
 * click handlers to the binding's views. When a toggle click changes the flag, the handler updates
 * the static switch and the store, may also turn on the common test toggle, shows or hides the
 * free-flow row and refreshes the default config.
 */
package com.tencent.now.app.developer.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.Toast;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.developer.PushAll.activity.PushAllActivity;
import com.tencent.now.app.developer.PushAll.fragment.DefaultConfigFragment;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

public class PushAllModel {

    /**
     * Starts false and is set true only when the stored flag is true; the layout can read it
     * through getPushAllTestEnv().
     */
    private boolean pushAllTestEnv = false;
    Context context;

    public PushAllModel(ActivityDeveloperBinding binding, Context context) {
        this.context = context;
        if (StoreMgr.getBoolean("DEV_PUSH_ALL_TEST_ENVIROMENT", false)) {
            pushAllTestEnv = true;
        }

        binding.channelToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // A click only acts when the new checked state differs from
                // DebugSwitch.isPushTestEnv, so a click that matches the current switch changes
                // nothing else.
                pushAllTestEnv = view.itemChecked;
                if(pushAllTestEnv != DebugSwitch.isPushTestEnv){
                    DebugSwitch.isPushTestEnv = pushAllTestEnv;
                    StoreMgr.saveBoolean("DEV_PUSH_ALL_TEST_ENVIROMENT",pushAllTestEnv);
                    // Enabling push test env also checks commonTestToggle, but only while
                    // "DEV_OPENSDK_TEST_ENVIROMENT" is not stored as true.
                    if(pushAllTestEnv && !StoreMgr.getBoolean("DEV_OPENSDK_TEST_ENVIROMENT",false)){
                        binding.commonTestToggle.setCheck(true);
                    }
                    binding.freeFlow.setVisibility(pushAllTestEnv ? View.VISIBLE : View.GONE);
                    Toast.makeText(AppRuntime.getContext(), "设置成功, 重新进房生效", Toast.LENGTH_SHORT).show();
                    // A new DefaultConfigFragment is made just to call refreshConfig with this
                    // model's context.
                    DefaultConfigFragment defaultConfigFragment = new DefaultConfigFragment();
                    defaultConfigFragment.refreshConfig(PushAllModel.this.context);
                }
            }
        });

        binding.freeFlow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Opening PushAllActivity needs a context, so a null context makes the click do
                // nothing.
                if(PushAllModel.this.context!=null){
                    Intent intent = new Intent(PushAllModel.this.context, PushAllActivity.class);
                    PushAllModel.this.context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Lets layouts set a toggleCheck attribute on a ToggleSettingItemView, which is forwarded to
     * setCheck.
     */
    @BindingAdapter({"toggleCheck"})
    public static void setToggleCheck(ToggleSettingItemView item, boolean check) {
        item.setCheck(check);
    }

    public boolean getPushAllTestEnv() {
        return pushAllTestEnv;
    }
}
