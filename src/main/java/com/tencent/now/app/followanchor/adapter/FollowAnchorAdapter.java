/*
 * Feeds a RecyclerView with a fixed header at position 0 and one row per SecondEntranceFollowItem
 * at positions 1 to n. A footer follows at n+1 only when there are four or fewer items.
 * getItemCount, getItemViewType and onBindViewHolder all assume the same one-slot header offset,
 * so any change to it must be made in all three. Binding an item row also sends an exposure report
 * for that row's position.
 */
package com.tencent.now.app.followanchor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.followanchor.data.HorizontalViewData;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutFootViewBinding;
import com.tencent.nowod.databinding.LayoutLiveAnchorHorizontalBinding;

public class FollowAnchorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
    ThreadCenter.HandlerKeyable {

  public static final int TYPE_HEAD_VIEW = 0;
  public static final int TYPE_COMMON_VIEW = 1;
  public static final int TYPE_FOOT_VIEW = 2;
  private HorizontalViewData data;

  public FollowAnchorAdapter(HorizontalViewData data) {
    setData(data);
  }

  public void setData(HorizontalViewData data) {
    this.data = data;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    RecyclerView.ViewHolder holder;
    if (viewType == TYPE_HEAD_VIEW) {
      View view = inflater.inflate(R.layout.layout_head_view, parent, false);
      holder = new HeadViewHolder(view);
    } else if (viewType == TYPE_FOOT_VIEW) {
      LayoutFootViewBinding binding = LayoutFootViewBinding.inflate(inflater, parent, false);
      holder = new FootViewHolder(binding.getRoot());
    } else {
      LayoutLiveAnchorHorizontalBinding binding = LayoutLiveAnchorHorizontalBinding.inflate(
          inflater, parent, false);
      holder = new MyViewHolder(binding);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The footer check comes first. Position 0 (the header) falls through both branches and binds
    // nothing. With 3 items, positions 1-3 bind items 0-2 and position 4 is the footer.
    if (isFootPosition(position)) {
      ((FootViewHolder) holder).bind();
    } else if (position != 0) {
      // The header shifts every item by one, so the item index is position - 1. The report's obj1
      // is the 1-based position capped at 10, so position 12 reports 10.
      SecondEntranceFollowItem item = data.getItems().get(position - 1);
      ((MyViewHolder) holder).bind(item, position - 1);
      // 二级入口位置
      new ReportTask().setModule("sub_tab").setAction("location_exposure")
          .put("obj1", position > 10 ? 10 : position)
          .put("obj2", item.getRoomType()).send();
    }
  }

  @Override
  public int getItemCount() {
    // A short list counts header plus footer, a long one only the header: 3 items give 5 and 6
    // items give 7.
    return isShortList() ? data.getItems().size() + 2 : data.getItems().size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // The footer type needs both a short list and a position past the last item, so long lists
    // never produce it.
    return position == 0 ? TYPE_HEAD_VIEW : (isShortList() && isFootPosition(position))
                                             ? TYPE_FOOT_VIEW : TYPE_COMMON_VIEW;
  }

  public boolean isShortList() {
    // At 4 items the footer is shown; at 5 it is not.
    return data.getItems().size() <= 4;
  }

  public boolean isFootPosition(int position) {
    return position > data.getItems().size();
  }
}
