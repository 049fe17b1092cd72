/*
 * Binds one SecondEntranceFollowItem into the horizontal anchor layout used by
 * FollowAnchorAdapter, which passes the item's 0-based index with the header excluded.
 */
package com.tencent.now.app.followanchor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.now.framework.feedsreport.FeedsReport;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutLiveAnchorHorizontalBinding;

public class MyViewHolder extends RecyclerView.ViewHolder {

  private final LayoutLiveAnchorHorizontalBinding binding;

  public MyViewHolder(LayoutLiveAnchorHorizontalBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  /**
   * The room-type images are found by id under the root view; a missing view or a null item simply
   * skips them.
   */
  public void bind(SecondEntranceFollowItem item, int index) {
    binding.setItem(item);
    binding.executePendingBindings();
    View mView = binding.getRoot();
    if (mView != null && item != null) {
      ImageView decorateView = (ImageView) mView.findViewById(R.id.follow_item_bg_img);
      if (decorateView != null) {
        decorateView.setBackgroundResource(item.getAvatarDecorateRes());
      }
      ImageView typeView = (ImageView) mView.findViewById(R.id.follow_item_type_img);
      if (typeView != null) {
        typeView.setImageResource(item.getTypeIconRes());
      }
      // Tags the row view for feed reporting with the anchor id, the 0-based index and the room
      // type as res2, where getRoomType reports 8001 as 0.
      FeedsReport.createItemData(mView).setExtraId(item.getAnchorId()).setIndex(index)
          .putExtra("res2", String.valueOf(item.getRoomType()));
    }
  }
}
