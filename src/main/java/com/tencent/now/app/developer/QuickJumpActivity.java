/*
 * Shows a screen driven by QuickJumpViewModel. The layout is inflated through data binding, and
 * the model is built from the activity. The model is then given the binding and set as the
 * layout's viewModel variable.
 */
package com.tencent.now.app.developer;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.developer.viewmodel.QuickJumpViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.ActivityQuickJumpBinding;

public class QuickJumpActivity extends LiveCommonTitleActivity {
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    ActivityQuickJumpBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_quick_jump,
                                                                  null, false);
    setContentView(binding.getRoot());

    setTitle(getString(R.string.app_information));

    QuickJumpViewModel viewModel = new QuickJumpViewModel(this);
    viewModel.setBinding(binding);
    binding.setViewModel(viewModel);
  }
}
