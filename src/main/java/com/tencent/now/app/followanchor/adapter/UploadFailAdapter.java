/*
 * Lists failed uploads, or shows a single full-screen placeholder when the list is empty.
 * getItemViewType separates the two row kinds. Because getViewTypeCount declares two, the ListView
 * only hands each kind its own recycled views, which the binding cast in getView relies on.
 */
package com.tencent.now.app.followanchor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.followanchor.entity.UploadFailItem;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutUploadFailItemBinding;

import java.util.List;

public class UploadFailAdapter extends BaseAdapter {

  private List<UploadFailItem> items;

  public void setItems(List<UploadFailItem> items) {
    this.items = items;
  }

  public UploadFailAdapter(List<UploadFailItem> items) {
    setItems(items);
  }

  @Override
  public int getCount() {
    // An empty list still yields one row for the placeholder: 0 items give 1, 3 items give 3.
    return items.size() == 0 ? 1 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is the placeholder and type 1 an upload row; the placeholder appears only at position
    // 0 of an empty list.
    return items.size() == 0 && position == 0 ? 0 : 1;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    int type = getItemViewType(position);
    if (type == 1) {

      if (convertView == null) {
        LayoutUploadFailItemBinding binding = LayoutUploadFailItemBinding.inflate(
            inflater, parent, false);

        convertView = binding.getRoot();
        convertView.setTag(binding);
      }

      LayoutUploadFailItemBinding binding = (LayoutUploadFailItemBinding) convertView.getTag();
      binding.setItem(items.get(position));
      binding.executePendingBindings();
    } else {
      if (convertView == null) {
        // The placeholder is sized once, on inflation, to the full screen width and the screen
        // height minus 49dp. On a 1920px-tall screen at 3x density the height is about 1920 - 147
        // = 1773px. The resize is skipped if the root is not a LinearLayout.
        convertView = inflater.inflate(R.layout.item_upload_fail_empty_widget, parent, false);
        if (convertView instanceof LinearLayout) {
          LinearLayout empty = (LinearLayout) convertView;
          ViewGroup.LayoutParams params = empty.getLayoutParams();
          Context mContext = convertView.getContext();
          params.width = DeviceManager.getScreenWidth(mContext);
          params.height = DeviceManager.getScreenHeight(mContext)
                          - DeviceManager.dip2px(mContext, 49.0F);
          empty.setLayoutParams(params);
        }
      }
    }
    return convertView;
  }

}
