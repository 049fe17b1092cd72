/*
 * Shows a screen driven by OfflineWebViewModel, built from the activity. The inflated binding is
 * handed to the model first, so the model already holds it by the time setupListeners runs. The
 * model is not set as a binding variable here.
 */
package com.tencent.now.app.developer;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.developer.viewmodel.OfflineWebViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.ActivityOfflineWebDeveloperBinding;

public class OfflineWebActivity extends LiveCommonTitleActivity {
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityOfflineWebDeveloperBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_offline_web_developer,
                                                                  null, false);
    setContentView(binding.getRoot());
    setTitle("离线包管理");
    OfflineWebViewModel offlineWebViewModel = new OfflineWebViewModel(this);
    offlineWebViewModel.setBinding(binding);
    offlineWebViewModel.setupListeners();
  }
}
