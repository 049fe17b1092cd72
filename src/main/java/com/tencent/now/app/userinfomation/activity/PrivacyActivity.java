/*
 * Shows the privacy settings screen: three entries open the black list or BlockDetailActivity, and
 * a toggle stores the personal recommendation choice in the privacy_setting preferences. The
 * toggle's initial state is read from the same key it writes, so the user's choice appears on the
 * next visit.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.now.app.settings.ToggleSettingItemView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * 隐私设置
 *
 */
public class PrivacyActivity extends LiveCommonTitleActivity implements View.OnClickListener,
        SettingItemView.OnSettingItemClickListener {
    SettingItemView watchHimItem;
    SettingItemView watchMeItem;
    SettingItemView disallowListItem;
    ToggleSettingItemView recommendationItem;
    /**
     * Backed by the privacy_setting preferences file; only the personal_recommendation_open key is
     * used here.
     */
    final SharePreferenceUtil preferences = new SharePreferenceUtil(AppRuntime.getContext(),
            "privacy_setting");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        setTitle("隐私");

        disallowListItem = (SettingItemView) findViewById(R.id.disallow_list);
        watchHimItem = (SettingItemView) findViewById(R.id.watch_him_privacy);
        watchMeItem = (SettingItemView) findViewById(R.id.watch_me_privacy);
        recommendationItem = (ToggleSettingItemView) findViewById(R.id.personal_recommondation);

        disallowListItem.setOnClickListener(this);
        watchHimItem.setOnClickListener(this);
        watchMeItem.setOnClickListener(this);
        recommendationItem.setItemClickAction(this);
        // The toggle starts from the stored value, which is on when nothing has been saved yet.
        recommendationItem.setCheck(isRecommendationOpen());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.disallow_list: {
            Intent intent = new Intent(PrivacyActivity.this, BlackListActivity.class);
            startActivity(intent);
            // Opening the black list also sends a report with module black and action click.
            new ReportTask().setModule("black").setAction("click").send();
        }
            break;
        case R.id.watch_him_privacy: {
            Intent intent = new Intent(PrivacyActivity.this, BlockDetailActivity.class);
            // Both detail entries open BlockDetailActivity; the type extra, 1 here and 2 below, is
            // the only difference between them.
            intent.putExtra("type", 1);
            startActivity(intent);
        }
            break;
        case R.id.watch_me_privacy: {
            Intent intent = new Intent(PrivacyActivity.this, BlockDetailActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
            break;
        }
    }

    @Override
    public void onItemClicked(SettingItemView view) {
        switch (view.getId()) {
        case R.id.personal_recommondation:
            // itemChecked is the toggle state the view holds when it reports the click, and it is
            // saved as is.
            saveRecommendationSetting(view.itemChecked);
            break;
        default:
            break;
        }
    }

    private void saveRecommendationSetting(boolean open) {
        SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putBoolean("personal_recommendation_open", open);
        // commit writes the change synchronously before returning.
        editor.commit();
    }

    private boolean isRecommendationOpen() {
        // Defaults to true, so recommendations count as open until the user turns them off.
        return preferences.getPreferences().getBoolean("personal_recommendation_open", true);
    }
}
