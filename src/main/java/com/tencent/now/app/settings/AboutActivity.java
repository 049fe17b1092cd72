package com.tencent.now.app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenex.Outsource;
import com.tencent.bugly.beta.Beta;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.update.AppUpdater;
import com.tencent.now.app.update.SoftUpdater;
import com.tencent.now.app.upgrade.AppUpgrade;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.nowod.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AboutActivity extends LiveCommonTitleActivity {

    /**
     * Tap counters for the version label and the hidden load button; each resets to 0 when its
     * unlock fires.
     */
    private int debugClickCount = 0;
    private int loadClickCount = 0;
    private SimpleDateFormat yearFormat;

    public AboutActivity() {
        yearFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        this.setTitle(getString(R.string.about_me));
        setupViews();
    }

    private void setupViews() {
        String versionName = "V" + BasicUtils.getVersionName();
        TextView versionTv = (TextView) findViewById(R.id.version_info);
        versionTv.setText(versionName);

        findViewById(R.id.aam_open_load_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post-increment compares the old count, so the unlock fires on the 12th tap (old
                // value 11 > 10), and the counter then restarts from 0.
                if (loadClickCount++ > 10) {
                    Toast.makeText(AboutActivity.this.getApplicationContext(), ".", Toast.LENGTH_SHORT).show();
                    findViewById(R.id.aam_load_tinker_btn).setVisibility(View.VISIBLE);
                    loadClickCount = 0;
                }
            }
        });

        findViewById(R.id.aam_load_tinker_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AboutActivity.this.getApplicationContext(), "...", Toast.LENGTH_SHORT).show();
                // The patch path is the app's external files directory plus
                // "/patch_signed_7zip.apk"; the toast is shown before the call.
                Beta.applyTinkerPatch(getApplication(), AppRuntime.getContext().getExternalFilesDir(null).getAbsolutePath() + "/" + "patch_signed_7zip.apk");
            }
        });

        findViewById(R.id.user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("url", "https://app.example/mobile/about.html?_bid=2334");
                StartWebViewHelper.startWebView(AboutActivity.this, intent);
            }
        });

        findViewById(R.id.privacy_protocol).setOnClickListener(v -> {
            Intent intent = new Intent(AboutActivity.this, WebActivity.class);
            intent.putExtra("url", "https://policy.example/yszc-m.htm");
            StartWebViewHelper.startWebView(AboutActivity.this, intent);
        });

        versionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same 12-tap rule as the load button, but sets the DebugSwitch flag
                // instead of revealing a view.
                if (debugClickCount++ > 10) {
                    DebugSwitch.debugMode = true;
                    Toast.makeText(AboutActivity.this.getApplicationContext(), "已打开开发者调试模式！！", Toast.LENGTH_SHORT).show();
                    debugClickCount = 0;
                }
            }

        });

        View updateBtn = findViewById(R.id.update);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The server-control flag picks which checker screen opens. The badge below reads
                // the same flag, so the badge and the screen use the same source of update
                // information.
                if (AppUpgrade.isServerControlEnabled()) {
                    intent = new Intent(AboutActivity.this, CheckUpgradeActivity.class);
                } else {
                    intent = new Intent(AboutActivity.this, CheckUpdateActivity.class);
                }
                startActivity(intent);
            }
        });
        // The badge is shown only when the chosen source reports a newer version. It is read once
        // while the screen is built, so it does not refresh when the user comes back to this
        // screen.
        if (AppUpgrade.isServerControlEnabled()) {
            updateBtn.findViewById(R.id.new_version_flag).setVisibility(
                    AppUpgrade.isNewVersionAvailable() ? View.VISIBLE : View.GONE
            );
        } else {
            SoftUpdater.NewSoftDetector els = AppUpdater.getInstance().getSoftUpdater().getDetector();
            updateBtn.findViewById(R.id.new_version_flag).setVisibility(
                    els.isUpdateAvailable() ? View.VISIBLE : View.GONE
            );
        }

        findViewById(R.id.rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Outsource.IAppApiDef.openRank();
            }
        });

        // 根据当前服务器时间更新版权时间
        String serverYear = "2020";
        // A non-positive server time keeps the default year literal. A positive value is formatted
        // as epoch milliseconds. If formatting throws, the default is also kept.
        long serverTime = TimeUtil.getServerCurTime();
        try {
            if (serverTime > 0) {
                serverYear = yearFormat.format(serverTime);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e("AboutActivity", "current year format error" + e.toString());
        }
        TextView copyRight = (TextView) findViewById(R.id.copy_right);
        copyRight.setText(String.format(getString(R.string.copyright), serverYear));
    }
}
