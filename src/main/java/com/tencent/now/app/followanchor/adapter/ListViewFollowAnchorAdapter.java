/*
 * Supplies a ListView with one row per SecondEntranceFollowItem, inflating a row binding only for
 * new views and keeping it in the view's tag for reuse. Each getView sets the item on the binding
 * and picks a live, friend or activity-icon presentation from the item's room type. It then
 * flushes the binding before returning the row.
 */
package com.tencent.now.app.followanchor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutFollowItemSecondEntranceBinding;

import java.util.List;

public class ListViewFollowAnchorAdapter extends BaseAdapter implements ThreadCenter.HandlerKeyable {
  private List<SecondEntranceFollowItem> items;

  public ListViewFollowAnchorAdapter(List<SecondEntranceFollowItem> items) {
    setItems(items);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    // No item object is returned; getView reads rows from the items list directly.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflate only when the ListView offers no recycled view. The binding stored as the tag lets
    // later calls skip inflation.
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      LayoutFollowItemSecondEntranceBinding binding = LayoutFollowItemSecondEntranceBinding.inflate(
          inflater, parent, false);

      convertView = binding.getRoot();
      convertView.setTag(binding);
    }

    LayoutFollowItemSecondEntranceBinding binding
        = (LayoutFollowItemSecondEntranceBinding) convertView.getTag();
    binding.setItem(items.get(position));
    // getRoomType reports 8001 as 0, so those rooms also get the live tips. Every branch sets the
    // visibility of all four views, because a recycled row still shows the state of the item it
    // held before.
    if (items.get(position).getRoomType() == 0) {
      binding.livingTipsLayout.setVisibility(View.VISIBLE);
      binding.livingTipsText.setVisibility(View.VISIBLE);
      binding.livingTipsText.setText(R.string.living_tips);
      binding.livingAnimView.setVisibility(View.VISIBLE);
      binding.livingAnimView.setAnimationRes(R.anim.follow_living_ani);
      binding.livingAnimView.startAnimation();
      binding.activityIcon.setVisibility(View.GONE);
    } else if (items.get(position).getRoomType() == 10001){
      binding.livingTipsLayout.setVisibility(View.VISIBLE);
      binding.livingTipsText.setVisibility(View.VISIBLE);
      binding.livingTipsText.setText(R.string.friend_tips);
      binding.livingAnimView.setVisibility(View.VISIBLE);
      binding.livingAnimView.setAnimationRes(R.anim.friend_living_ani);
      binding.livingAnimView.startAnimation();
      binding.activityIcon.setVisibility(View.GONE);
    } else {
      binding.livingTipsLayout.setVisibility(View.GONE);
      binding.livingTipsText.setVisibility(View.GONE);
      binding.livingAnimView.setVisibility(View.GONE);
      binding.activityIcon.setVisibility(View.VISIBLE);
      // For room types other than 1 and 2 this resource id keeps its last computed value, which
      // starts at 0.
      binding.activityIcon.setImageResource(items.get(position).getActivityIconRes());
    }

    // Applies the new item to the views now, so the returned row is already filled in rather than
    // updated on a later frame.
    binding.executePendingBindings();
    return convertView;
  }

  /**
   * Only swaps the list reference, without calling notifyDataSetChanged.
   */
  public void setItems(List<SecondEntranceFollowItem> items) {
    this.items = items;
  }
}
