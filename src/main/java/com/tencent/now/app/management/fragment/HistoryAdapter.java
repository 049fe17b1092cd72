/*
 * Presents the rows held by a BaseLiteDataMgr as a list, building each row view with
 * ListItemFactory from the row's type and filling it through BaseHomepageListItem. Every query
 * reads the manager's homepage list afresh, so the adapter keeps no copy of its own. Only
 * notifyDataSetChanged is needed after the manager changes that list. A null manager or a null
 * list gives zero rows.
 */
package com.tencent.now.app.management.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.logic.BaseLiteDataMgr;
import com.tencent.now.app.mainpage.logic.ListItemFactory;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;

public class HistoryAdapter extends BaseAdapter {

  private Context context;
  private BaseLiteDataMgr dataMgr;
  private int viewTypeCount;

  public Object getItem(int position) {
    return this.getItemData(position);
  }

  public HistoryAdapter(Context context, BaseLiteDataMgr dataMgr) {
    // Thirty view types are reported, so the type field of every row must lie from 0 to 29,
    // because a list adapter's getItemViewType must stay below getViewTypeCount.
    this.viewTypeCount = 30;
    this.context = context;
    this.dataMgr = dataMgr;
  }

  public int getCount() {
    return this.dataMgr != null && this.dataMgr.getHomepageDataList() != null ? this.dataMgr.getHomepageDataList().size() : 0;
  }

  public int getViewTypeCount() {
    return this.viewTypeCount;
  }

  public int getItemViewType(int position) {
    return this.dataMgr != null && this.dataMgr.getHomepageDataList() != null ? this.dataMgr.getHomepageDataList().get(position).type : 0;
  }

  public BaseHomepageData getItemData(int position) {
    return this.dataMgr != null && this.dataMgr.getHomepageDataList() != null ? this.dataMgr.getHomepageDataList().get(position) : null;
  }

  public long getItemId(int position) {
    return (long)position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    if(this.dataMgr != null && this.dataMgr.getHomepageDataList() != null) {
      View item = convertView;
      // A recycled view is reused as it is, which relies on the list passing back only views of
      // the same view type. Every view must be a BaseHomepageListItem for the casts below to work.
      if(item == null) {
        item = ListItemFactory.createItem(this.context, this.dataMgr.getHomepageDataList().get(position).type);
      }

      ((BaseHomepageListItem)item).setPosition(position);
      ((BaseHomepageListItem)item).setParams(this.dataMgr.getHomepageDataList().get(position));
      return item;
    } else {
      return convertView;
    }
  }

  public boolean areAllItemsEnabled() {
    return false;
  }

  public boolean isEnabled(int position) {
    // Rows whose data is not showable are disabled, and areAllItemsEnabled returning false makes
    // the list ask about each row.
    return this.getItemData(position).isShowable();
  }
}
