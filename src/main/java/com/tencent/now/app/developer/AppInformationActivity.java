/*
 * Shows app information by inflating a data-bound layout, using it as the content view, hiding its
 * device-information section and binding a new AppInfoViewModel that supplies the displayed
 * values.
 */
package com.tencent.now.app.developer;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.developer.viewmodel.AppInfoViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.ActivityAppinfoBinding;

public class AppInformationActivity extends LiveCommonTitleActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and attachToRoot false, so the root stays unattached until
        // setContentView adds it.
        ActivityAppinfoBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.activity_appinfo, null, false);
        setContentView(binding.getRoot());
        setTitle(getString(R.string.app_information));
        binding.deviceInfoLayout.setVisibility(View.GONE);
        binding.setViewModel(new AppInfoViewModel());
    }
}
