/*
 * Builds a general settings screen. It offers voice and vibration toggles kept in
 * PushSettingController, rows that open NotifyMsgSwitchActivity and LiveMsgRemindActivity, a
 * background-video pause flag in the "saveUser" preferences, a floating-window switch gated by a
 * permission request, a quiet-upgrade switch and a cache size and clean entry. initViews must run
 * before the rest of onCreate because it assigns cacheSizeText, which the background size lookup
 * then fills in. Slow cache work runs on ThreadCenter background tasks, and each result is posted
 * back to the UI thread with this activity as the handler key. Most user changes are also reported
 * through ReportTask or MonitorReportTask.
 */
package com.tencent.now.app.pushsetting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.widget.CommonToggleButton;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.pushsetting.PushSettingController;
import com.tencent.now.app.room.floatwindow.FloatPermissionRequestActivity;
import com.tencent.now.app.room.floatwindow.listener.PermissionListener;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.now.app.settings.ToggleClickSettingItemView;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.now.app.settings.util.CleanCacheUtil;
import com.tencent.now.app.upgrade.AppUpgrade;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * HandlerKeyable lets this activity be passed as the key to ThreadCenter.postUITask and
 * postDelayedUITask.
 */
public class CommonSettingActivity extends LiveCommonTitleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ThreadCenter.HandlerKeyable
{
    public static final String TAG = "MsgRemindActivity";

    private CommonToggleButton voiceToggle;
    private CommonToggleButton vibrateToggle;
    /**
     * Assigned in initViews from the clean-cache item's custom layout, and updated by both the
     * size lookup and the clean callback.
     */
    private TextView cacheSizeText;
    private View notifyContentView;
    private View liveContentView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_commom_setting_activity);
        initViews();

        // The text stays disabled until the cache size, computed off the main thread, is set back
        // on the UI thread.
        if (cacheSizeText != null)
        {
            cacheSizeText.setEnabled(false);
            ThreadCenter.postBackgroundTask(new Runnable() {
                public void run() {
                    final String cacheSizeTextStr = CleanCacheUtil.getCacheSizeText(CommonSettingActivity.this);
                    ThreadCenter.postUITask(CommonSettingActivity.this, new Runnable() {
                        public void run() {
                            CommonSettingActivity.this.cacheSizeText.setText(cacheSizeTextStr);
                            CommonSettingActivity.this.cacheSizeText.setEnabled(true);
                        }
                    });
                }

            });
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the notify-content and live-content rows register this listener, so other ids fall
        // through to the default branch.
        switch (v.getId()) {
            case R.id.msg_remind_notify_content:
                Intent intent = new Intent();
                intent.setClass(this, NotifyMsgSwitchActivity.class);
                startActivity(intent);
                break;
            case R.id.msg_remind_live_content:
                Intent in = new Intent();
                in.setClass(this, LiveMsgRemindActivity.class);
                startActivity(in);
                new ReportTask()
                    .setModule("push")
                    .setAction("live_click")
                    .send();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The listener is detached while setChecked runs so the call cannot re-enter this method;
        // the new state is then saved and reported, with obj1 set to 0 for on and 1 for off.
        if (buttonView.getId() == R.id.msg_voice_remind)
        {
            this.voiceToggle.setOnCheckedChangeListener(null);
            this.voiceToggle.setChecked(isChecked);
            this.voiceToggle.setOnCheckedChangeListener(this);
            PushSettingController.getInstance().setVoiceEnabled(isChecked);
            new ReportTask()
                    .setModule("push_voice" )
                    .setAction("state")
                    .put("obj1", isChecked ? 0 : 1)
                    .send();
        }
        else if (buttonView.getId() == R.id.msg_vibrate_remind)
        {
            this.vibrateToggle.setOnCheckedChangeListener(null);
            this.vibrateToggle.setChecked(isChecked);
            this.vibrateToggle.setOnCheckedChangeListener(this);
            PushSettingController.getInstance().setVibrateEnabled(isChecked);
            new ReportTask()
                    .setModule("push_vibration" )
                    .setAction("state")
                    .put("obj1", isChecked ? 0 : 1)
                    .send();

        }
    }

    /**
     * Each toggle's stored state is applied before its listener is attached, so setting the
     * initial state neither saves nor reports anything.
     */
    private void initViews()
    {
        this.setTitle(getString(R.string.common_setting));
        this.voiceToggle = ((CommonToggleButton)findViewById(R.id.msg_voice_remind));
        this.vibrateToggle = ((CommonToggleButton)findViewById(R.id.msg_vibrate_remind));

        this.voiceToggle.setChecked(PushSettingController.getInstance().isVoiceEnabled());
        this.voiceToggle.setOnCheckedChangeListener(this);
        this.vibrateToggle.setChecked(PushSettingController.getInstance().isVibrateEnabled());
        this.vibrateToggle.setOnCheckedChangeListener(this);

        this.notifyContentView = findViewById(R.id.msg_remind_notify_content);
        this.notifyContentView.setOnClickListener(this);

        this.liveContentView = findViewById(R.id.msg_remind_live_content);
        this.liveContentView.setOnClickListener(this);

        //暂停背景自动播放video触底开关
        ToggleSettingItemView backgroundToggleItemView = (ToggleSettingItemView)findViewById(R.id.background_avplay_toggleview);

        backgroundToggleItemView.setVisibility(View.VISIBLE);
        // Reads the "saveUser" preference file; a missing key counts as false, so background
        // playback is not paused by default.
        final SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppRuntime.getContext(), "saveUser");
        if (sharePreferenceUtil.getPreferences().getBoolean("isPauseAVPlayBackground_key", false)) {
            backgroundToggleItemView.setCheck(true);
        } else {
            backgroundToggleItemView.setCheck(false);
        }
        backgroundToggleItemView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView settingItemView) {
                // Stores the item's new checked state under the same key read above, then commits
                // it.
                sharePreferenceUtil.getEditor().putBoolean("isPauseAVPlayBackground_key", settingItemView.itemChecked);
                sharePreferenceUtil.getEditor().commit();
            }
        });

        //悬浮窗
        final ToggleClickSettingItemView floatToggleItemView = (ToggleClickSettingItemView)findViewById(R.id.floatwindow_avplay_toggleview);

        floatToggleItemView.setVisibility(View.VISIBLE);

        if (FloatWindowUtils.getShowSetting()) {
            floatToggleItemView.setCheck(true);
        } else {
            floatToggleItemView.setCheck(false);
        }
        // The decision uses the persisted setting, not the item state: an enabled window is
        // switched off at once, while enabling it first asks for permission, and the toggle only
        // turns on after a grant; a denial keeps it off.
        floatToggleItemView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView settingItemView) {
                if (FloatWindowUtils.getShowSetting()) {
                    floatToggleItemView.setCheck(false);
                    FloatWindowUtils.setShowSetting(false);
                } else {
                    FloatPermissionRequestActivity.request(AppRuntime.getContext(), new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            FloatWindowUtils.setShowSetting(true);
                            floatToggleItemView.setCheck(true);
                        }

                        @Override
                        public void onPermissionDenied() {
                            FloatWindowUtils.setShowSetting(false);
                            floatToggleItemView.setCheck(false);
                        }
                    });
                }
                // Sent at click time with the item's checked state then, before any permission
                // answer arrives.
                new ReportTask()
                        .setModule( "float_window" )
                        .setAction( "switch" )
                        .put( "obj1", settingItemView.itemChecked ? 1 : 0)
                        .send();
            }
        });

        ToggleSettingItemView quietUpgradeToggle = (ToggleSettingItemView) findViewById( R.id.quiet_upgrade );
        // The quiet-upgrade row is shown and wired only when AppUpgrade allows server control;
        // otherwise it is hidden and gets no listener.
        if (AppUpgrade.isServerControlEnabled())
        {
            quietUpgradeToggle.setVisibility(View.VISIBLE);
            if( Config.isQuietUpgrade )
            {
                quietUpgradeToggle.setCheck(true);
            } else
            {
                quietUpgradeToggle.setCheck(false);
            }

            quietUpgradeToggle.setItemClickAction(new SettingItemView.OnSettingItemClickListener()
            {
                @Override
                public void onItemClicked( SettingItemView settingItemView )
                {
                    // The static Config flag changes in memory first, and saveUpgradeCfg then
                    // persists it.
                    Config.isQuietUpgrade = settingItemView.itemChecked;
                    Config.saveUpgradeCfg( CommonSettingActivity.this );

                    new MonitorReportTask()
                        .setModule( "app_upgrade_quality" )
                        .setAction( "quiet_upgrade_click" )
                        .putInt( "obj1", settingItemView.itemChecked ? 1 : 0 ).send();
                }
            });
        }
        else
        {
            quietUpgradeToggle.setVisibility(View.GONE);
        }

        //清理缓存
        SettingItemView cleanCacheItemView = (SettingItemView) findViewById(R.id.clean_cache);
        // Pads the row's root 16dp on the left and 10dp on the right, converted to pixels for this
        // device.
        View root = cleanCacheItemView.findViewById(com.tencent.av.R.id.root);
        int dip2px10 = DeviceManager.dip2px(this,10.0f);
        int dip2px16 = DeviceManager.dip2px(this,16.0f);
        root.setPadding(dip2px16, 0, dip2px10, 0);
        //下面３句作用分别是，去掉右箭头，更改自定义布局为文字控件,并找到控件
        cleanCacheItemView.findViewById(com.tencent.av.R.id.item_right_detail_icon).setVisibility(View.GONE);
        cleanCacheItemView.setCustomizeLayoutId(R.layout.layout_text_view);
        cacheSizeText = (TextView) cleanCacheItemView.findViewById(R.id.cache_size);
        findViewById(R.id.clean_cache).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A non-cancelable dialog blocks the screen until the background clean reports
                // back.
                final ProgressDialog dialog = new ProgressDialog(CommonSettingActivity.this);
                dialog.setCancelable(false);
                dialog.show();
                dialog.setContentView(com.tencent.av.R.layout.loading_progress_dialog);
                ((TextView) dialog.findViewById(com.tencent.av.R.id.photo_prievew_progress_dialog_text)).setText("正在清理...");

                ThreadCenter.postBackgroundTask(new Runnable() {
                    @Override
                    public void run() {
                        final boolean isClean = CleanCacheUtil.clearCache(CommonSettingActivity.this);
                        // The result is posted 500 ms later; dismiss is wrapped in a try block so
                        // a dialog whose window is gone cannot throw, and on success the size text
                        // is reset to "0M".
                        ThreadCenter.postDelayedUITask(CommonSettingActivity.this,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            LogUtil.logException(e);
                                        }
                                        if (isClean) {
                                            cacheSizeText.setText("0M");
                                            UIUtil.showToast("清除完成", false);
                                        } else {
                                            UIUtil.showToast("清理缓存失败", false);
                                        }
                                    }
                                }, 500L);
                    }
                });
                // The report is sent as soon as the user clicks, before the clean finishes.
                new ReportTask()
                        .setModule("myprofile_tab")
                        .setAction("cache")
                        .send();
            }
        });
    }
}
