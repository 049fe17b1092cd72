/*
 * Shows a row of followed anchors as one horizontal list that fills the item's width. The adapter
 * is made on the first setParams and reused after that, so a recycled row only swaps its items.
 */
package com.tencent.now.app.followanchor.view;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.now.app.followanchor.adapter.ListViewFollowAnchorAdapter;
import com.tencent.now.app.followanchor.data.HorizontalViewData;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;

/**
 * The follow feed's row of followed anchors who are live (HorizontalViewData, type 23): one
 * sideways list of their entries.
 */
public class FollowLiveAnchorView extends BaseHomepageListItem {

  private HListView listView;
  private ListViewFollowAnchorAdapter adapter;

  public FollowLiveAnchorView(Context context) {
    super(context);
    listView = new HListView(context);
    addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  @Override
  public void setParams(BaseHomepageData data) {
    // The cast requires HorizontalViewData; data of any other type throws ClassCastException.
    HorizontalViewData viewData = (HorizontalViewData) data;
    // Creating the adapter only once avoids calling setAdapter on every bind; later binds hand the
    // new items to the same adapter.
    if (adapter == null) {
      adapter = new ListViewFollowAnchorAdapter(viewData.getItems());
      listView.setAdapter(adapter);
    } else {
      adapter.setItems(viewData.getItems());
    }
  }
}
