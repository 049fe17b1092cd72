/*
 * Shows one related-live tile by inflating a data-binding layout into itself and handing each
 * RelatedLiveInfo to a view model bound to that layout.
 */
package com.tencent.now.app.over.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.now.app.over.data.RelatedLiveInfo;
import com.tencent.now.app.over.viewmodel.RelatedLiveViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.RelatedLiveLayoutBinding;

public class RelatedLiveLayout extends FrameLayout
{
  private RelatedLiveLayoutBinding binding;
  private RelatedLiveViewModel viewModel;
  public RelatedLiveLayout(Context context)
  {
    super(context);
    init(context);
  }

  public RelatedLiveLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public RelatedLiveLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context)
  {
    // Passing this with attach true makes the inflated layout a child of this frame; the view
    // model then keeps the binding so it can update the views.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.related_live_layout, this, true);
    viewModel = new RelatedLiveViewModel(context, binding);
    binding.setViewModel(viewModel);
  }

  /**
   * The info is handed to the view model, which pushes its values through the binding; this works
   * only after init has run in a constructor.
   */
  public void setData(RelatedLiveInfo info)
  {
    viewModel.bindInfo(info);
  }
}
