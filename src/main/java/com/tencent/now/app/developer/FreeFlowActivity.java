/*
 * Shows a settings screen backed by FreeFlowViewModel, built from the activity and fed the
 * inflated binding.
 */
package com.tencent.now.app.developer;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.developer.viewmodel.FreeFlowViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.ActivityFreeFlowBinding;

public class FreeFlowActivity extends LiveCommonTitleActivity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityFreeFlowBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_free_flow,
                                                                  null, false);
    setContentView(binding.getRoot());
    setTitle("免流设置");

    FreeFlowViewModel viewModel = new FreeFlowViewModel(this);
    // The model receives the binding and runs init before it is set as the layout's viewModel
    // variable, so the layout only ever sees an initialised model.
    viewModel.setBinding(binding);
    viewModel.init();
    binding.setViewModel(viewModel);
  }
}
