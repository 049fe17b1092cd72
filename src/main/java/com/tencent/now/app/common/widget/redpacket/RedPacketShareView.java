/*
 * Custom layout that inflates the red-packet layout through data binding and delegates all
 * behaviour to a RedPacketShareViewModel. Each constructor runs init, so the binding and view
 * model exist before any setter is called. setData, setAnchorUin and setShareClickLisenter only
 * forward to the view model. The bound layout drives the view model's share and dismiss actions
 * through the binding variable set in init.
 */
package com.tencent.now.app.common.widget.redpacket;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.common.widget.redpacket.logic.OnCloseListener;
import com.tencent.now.app.common.widget.redpacket.logic.OnShareClickListener;
import com.tencent.now.app.common.widget.redpacket.viewmodel.RedPacketShareViewModel;
import com.tencent.room.R;
import com.tencent.room.databinding.OverRedPacketLayoutBinding;

import java.util.List;

/**
 * Description : View 层
 */

public class RedPacketShareView extends RelativeLayout {
  private RedPacketShareViewModel viewModel;
  private OverRedPacketLayoutBinding binding;

  public RedPacketShareView(Context context) {
    super(context);
    init(context);
  }

  public RedPacketShareView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public RedPacketShareView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // Inflates into this view and attaches it, so the red-packet layout becomes this view's child.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.over_red_packet_layout, this, true);
    viewModel = new RedPacketShareViewModel(context, binding);
    // The view model must be set as the binding variable so the layout's bound properties and
    // handlers reach it.
    binding.setViewModel(viewModel);
  }

  public void setData(Activity activity, String title, List<String> descList, ShareInfo shareInfo, OnCloseListener listener) {
    viewModel.bindData(activity, title, descList, shareInfo, listener);
  }

  /**
   * Must be called before the user shares; otherwise the anchor stays 0 and the share config
   * reports both anchor and room as 0.
   */
  public void setAnchorUin(long anchorUin) {
    viewModel.setAnchorUin(anchorUin);
  }

  public void setShareClickLisenter(OnShareClickListener shareClickListener) {
    viewModel.setShareClickListener(shareClickListener);

  }
}
