/*
 * A homepage list item built on data binding. It inflates the card layout, wraps the binding in a
 * GameRoomCardViewModel, and forwards every setParams call to that view model's bind.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryRecordData;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.GameRoomCardViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutWhoIsSpyItemBinding;

public class GameRoomRecordView
  extends BaseHomepageListItem
{
  private GameRoomCardViewModel cardViewModel;
  private LayoutWhoIsSpyItemBinding mBinding;
  private Context mContext;
  
  public GameRoomRecordView(Context paramContext)
  {
    super(paramContext);
    this.mContext = paramContext;
    initBinding(paramContext);
  }
  
  @Override
  public void setParams(BaseHomepageData paramBaseHomepageData)
  {
    // Casts without checking the type, so passing data that is not a DiscoveryRecordData throws a
    // ClassCastException.
    this.cardViewModel.bind((DiscoveryRecordData)paramBaseHomepageData);
  }
  
  private void initBinding(Context paramContext)
  {
    // Inflated with attachToRoot false and attached by the addView below. The view model is set on
    // the binding before the root is added.
    this.mBinding = ((LayoutWhoIsSpyItemBinding)DataBindingUtil.inflate(LayoutInflater.from(paramContext), R.layout.layout_who_is_spy_item, this, false));
    this.cardViewModel = new GameRoomCardViewModel(paramContext, this.mBinding);
    this.mBinding.setViewModel(this.cardViewModel);
    addView(this.mBinding.getRoot());
  }
}
