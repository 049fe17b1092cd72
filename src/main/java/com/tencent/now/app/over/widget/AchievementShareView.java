/*
 * A RelativeLayout that inflates the achievement share binding into itself and pairs it with an
 * AchievementShareViewModel. Callers pass data and the anchor uin through this view, which
 * forwards them to the view model.
 */
package com.tencent.now.app.over.widget;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.common.widget.redpacket.logic.OnCloseListener;
import com.tencent.now.app.over.data.AchievementImgInfo;
import com.tencent.now.app.over.viewmodel.AchievementShareViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.AchievementShareLayoutBinding;

import java.util.List;

public class AchievementShareView extends RelativeLayout {

  private AchievementShareLayoutBinding binding;
  private AchievementShareViewModel viewModel;

  public AchievementShareView(Context context) {
    super(context);
    initViews(context);
  }

  public AchievementShareView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public AchievementShareView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Called by every constructor, so the binding and view model exist whether the view comes from
   * XML or from code.
   */
  private void initViews(Context context) {
    // attachToParent is true, so the inflated layout becomes a child of this view.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context),
      R.layout.achievement_share_layout, this, true);

    viewModel = new AchievementShareViewModel(context, binding);
    // Connects the layout's expressions to the view model's bindable getters and click handlers.
    binding.setViewModel(viewModel);
  }

  public void setData(Activity activity, String title, List<String> descList, AchievementImgInfo imgInfo,
                      ShareInfo shareInfo, OnCloseListener closeListener) {
    viewModel.bindData(activity, title, descList, imgInfo, shareInfo, closeListener);
  }

  /**
   * Must be called before the user taps share, so the share config and its reports get a non-zero
   * anchor.
   */
  public void setAnchorUin(long anchorUin) {
    viewModel.setAnchorUin(anchorUin);
  }

}
