/*
 * Feeds ItemModel entries into a grid, one anchor_more_item_layout cell per item, showing each
 * item's text, its icon and an optional red-dot badge. A null list is treated as empty.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.now.app.room.bizplugin.operatorplugin.RedDotLayout;
import com.tencent.nowod.R;

import java.util.List;

/***
 * 九宫格更多适配器
 */
public class GridAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  private List<ItemModel> items;

  public GridAdapter(Context context, List<ItemModel> items) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.items = items;
  }

  @Override
  public int getCount() {
    // A null list counts as zero items, so getView is not asked for any row.
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items != null ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    // The position itself serves as the id, so ids shift whenever the list changes.
    return position;
  }

  /**
   * Rows are recycled through the ViewHolder tag. The layout root must be a RedDotLayout, or the
   * casts below throw.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    View v = convertView;
    if (null == v) {
      v = inflater.inflate(R.layout.anchor_more_item_layout, parent, false);
      holder = new ViewHolder();
      holder.text = (TextView) v.findViewById(R.id.anchor_more_item_text);
      holder.icon = (ImageView) v.findViewById(R.id.anchor_more_item_image);
      v.setTag(holder);
    } else {
      holder = (ViewHolder) v.getTag();
    }
    // Text and icon are set on every bind, and the badge is either shown or hidden each time, so a
    // recycled cell does not keep the previous item's badge.
    ItemModel item = items.get(position);
    holder.text.setText(item.text);
    holder.icon.setImageResource(item.iconRes);
    if (item.hasRedDot) {
      ((RedDotLayout) v).showBadgeText(item.redDotText, 20, 0);
    } else {
      ((RedDotLayout) v).hideBadge();
    }
    return v;
  }

  /**
   * Caches the two child views so recycled cells skip findViewById.
   */
  final class ViewHolder {
    TextView text;
    ImageView icon;
  }
}
