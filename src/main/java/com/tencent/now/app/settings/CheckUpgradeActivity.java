/*
 * Upgrade-check screen driven by AppUpgrade's server-controlled state. When a newer version
 * exists, it shows that version's name and description and an update button that downloads it.
 * Otherwise it shows the installed version. It sends app_upgrade_quality monitor reports each time
 * the screen is shown and on each online update tap. onResume resets the button so it can be
 * pressed again after the user returns.
 */
package com.tencent.now.app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.upgrade.AppUpgrade;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.nowod.R;

public class CheckUpgradeActivity extends LiveCommonTitleActivity {

    /**
     * Set in setupViews before onResume reads it; it is made visible only when a new version
     * exists.
     */
    protected TextView updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        this.setTitle(getString(R.string.check_update));
        setupViews();
    }

    private void setupViews() {
        TextView statusText = (TextView) findViewById(R.id.version_message);
        TextView versionText = (TextView) findViewById(R.id.version_info);
        updateButton = (TextView) findViewById(R.id.update_btn);

        if (AppUpgrade.isNewVersionAvailable()) {
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Offline taps only show a toast and send no report. Online taps report the
                    // click with the new and current version names, then disable the button and
                    // call downloadLatestApk(2).
                    if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
                        UIUtil.showToast(getString(R.string.no_network), false);
                    } else {
                        new MonitorReportTask()
                                .setModule("app_upgrade_quality")
                                .setAction("che_activity_clk_update")
                                .putInt("obj1", 1)
                                .putString("obj2", AppUpgrade.getNewVersionName())
                                .putString("obj3", BasicUtils.getVersionName())
                                .send();

                        updateButton.setEnabled(false);
                        updateButton.setText(R.string.update_downloading);
                        AppUpgrade.downloadLatestApk(2);
                    }
                }

            });

            TextView versionDescription = (TextView) findViewById(R.id.version_description);
            String text = AppUpgrade.getNewVersionDescription();
            // '|' becomes a line break, so "A|B" displays as two lines; a null description is set
            // as it is.
            if (null != text) {
                versionDescription.setText(text.replace("|", "\n"));
            } else {
                versionDescription.setText(text);
            }
            statusText.setText(R.string.new_verision);
            versionText.setText("V" + AppUpgrade.getNewVersionName());

            // Exposure report: obj1 is 1 when a newer version is shown, obj2 is that version's
            // name, and obj3 is the installed version.
            new MonitorReportTask()
                    .setModule("app_upgrade_quality")
                    .setAction("che_activity_exposure")
                    .putInt("obj1", 1)
                    .putString("obj2", AppUpgrade.getNewVersionName())
                    .putString("obj3", BasicUtils.getVersionName())
                    .send();
        } else {
            statusText.setText(R.string.no_new_verision);
            versionText.setText("V" + BasicUtils.getVersionName());

            // Same exposure action, with obj1 set to 0 and no obj2, since there is no new version
            // name to report.
            new MonitorReportTask()
                    .setModule("app_upgrade_quality")
                    .setAction("che_activity_exposure")
                    .putInt("obj1", 0)
                    .putString("obj3", BasicUtils.getVersionName())
                    .send();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the idle button state on every resume, including after a download was started.
        updateButton.setEnabled(true);
        updateButton.setText(R.string.update_now);
    }
}
