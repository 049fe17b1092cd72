/*
 * Shows whether the soft updater's detector has a newer build. If it does, the screen shows that
 * build's version and description and an update button that starts the download. Availability is
 * read once in setupViews, and onResume restores the button to its idle state each time the screen
 * returns.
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
import com.tencent.now.app.update.AppUpdater;
import com.tencent.now.app.update.SoftUpdater;
import com.tencent.nowod.R;

public class CheckUpdateActivity extends LiveCommonTitleActivity {

    /**
     * Assigned in setupViews from onCreate, so it is set before onResume touches it. It is made
     * visible only when an update is available.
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
        SoftUpdater.NewSoftDetector nld = AppUpdater.getInstance().getSoftUpdater().getDetector();

        if (nld.isUpdateAvailable()) {
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no network, only a toast is shown. Otherwise the button is disabled and
                    // relabelled before startUpdate(false), so further taps are ignored until
                    // onResume re-enables it.
                    if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
                        UIUtil.showToast(getString(R.string.no_network), false);
                    }else {
                        updateButton.setEnabled(false);
                        updateButton.setText(R.string.update_downloading);
                        AppUpdater.getInstance().getSoftUpdater().startUpdate(false);
                    }
                }

            });

            TextView versionDescription = (TextView) findViewById(R.id.version_description);
            String text = nld.getDescription();
            // '|' separates description lines, so "Fixes|Faster" shows as two lines; a null
            // description is passed through unchanged.
            if (null!=text) {
                versionDescription.setText(text.replace("|", "\n"));
            }else {
                versionDescription.setText(text);
            }
            statusText.setText(R.string.new_verision);
            versionText.setText("V" + nld.getCoreVersion());
        } else {
            statusText.setText(R.string.newest_version);
            versionText.setText("V" + BasicUtils.getVersionName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, re-enabling the button and restoring its label
        // even if a download was started earlier.
        updateButton.setEnabled(true);
        updateButton.setText(R.string.update_now);
    }
}
