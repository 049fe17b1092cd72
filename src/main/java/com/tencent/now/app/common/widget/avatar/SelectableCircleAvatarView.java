/*
 * Shows a circular avatar with a checkbox overlay whose selected state is kept by
 * SelectableCircleAvatarViewModel. setData loads the URL and resets the selection to true. It then
 * sizes the avatar and checkbox from dp values, scaled by scaleRate, so scaleRate must be set
 * before setData to have an effect.
 */
package com.tencent.now.app.common.widget.avatar;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.avatar.viewmodel.SelectableCircleAvatarViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutAvatarWithCheckBoxBinding;

public class SelectableCircleAvatarView extends FrameLayout {

  private SelectableCircleAvatarViewModel viewModel;

  private Context context;

  private LayoutAvatarWithCheckBoxBinding binding;

  /**
   * Multiplier applied to both pixel sizes. It is read only inside setData, so later changes apply
   * on the next call.
   */
  public float scaleRate = 1.0f;

  public SelectableCircleAvatarView(Context context) {
    super(context);
    initView(context);
  }

  public SelectableCircleAvatarView(Context context, AttributeSet attrs,
                                    int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  public SelectableCircleAvatarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView(Context context){
    this.context = context;
    // Inflated without attaching and then added explicitly by addView, so the binding root becomes
    // the single child.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_avatar_with_check_box, this, false);
    viewModel = new SelectableCircleAvatarViewModel(context, binding);
    binding.setViewModel(viewModel);
    addView(binding.getRoot());
  }

  public void setData(String avatarUrl){
    // Defaults: a 70 dp avatar and a 20 dp checkbox.
    setData(avatarUrl, 70, 20);
  }

  public void setScaleRate(float scaleRate){
    this.scaleRate = scaleRate;
  }

  public void setData(String avatarUrl, int avatarDpSize, int checkBoxDpSize){
    viewModel.setAvatarUrl(avatarUrl);
    // Resets to selected on each load. If a listener is already set, it receives
    // onSelectedChanged(true) every time setData runs.
    viewModel.setSelected(true);

    ViewGroup.LayoutParams avatarParams = binding.avatar.getLayoutParams();
    // The pixel value is scaled and then truncated by the int cast. For example, if dip2px returns
    // 140 and scaleRate is 0.75, the size becomes 105.
    avatarParams.height = (int) (DeviceManager.dip2px(context, avatarDpSize) * scaleRate);
    avatarParams.width = (int) (DeviceManager.dip2px(context, avatarDpSize) * scaleRate);
    binding.avatar.setLayoutParams(avatarParams);

    ViewGroup.LayoutParams checkBoxParams = binding.selectedCheckBox.getLayoutParams();
    checkBoxParams.height = (int) (DeviceManager.dip2px(context, checkBoxDpSize) * scaleRate);
    checkBoxParams.width = (int) (DeviceManager.dip2px(context, checkBoxDpSize) * scaleRate);
    binding.selectedCheckBox.setLayoutParams(checkBoxParams);
  }

  public void setAvatarSelectedListener(SelectableCircleAvatarViewModel.AvatarSelectedListener listener){
    viewModel.setAvatarSelectedListener(listener);
  }
}
