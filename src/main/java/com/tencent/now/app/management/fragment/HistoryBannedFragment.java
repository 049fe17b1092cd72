/*
 * Shows the banned-user history in a full-size HomeListView backed by a HistoryAdapter over a
 * HistoryBannedDataMgr built from the fragment's id arguments. List gestures call requestData or
 * loadMore. The manager reports back through the RefreshListener set here, which redraws the
 * adapter, stops the refresh indicator and turns load-more on or off. The first page is requested
 * at the end of onCreateView.
 */
package com.tencent.now.app.management.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.mainpage.logic.BaseLiteDataMgr;
import com.tencent.now.app.mainpage.logic.RefreshListener;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.HomeListView;

public class HistoryBannedFragment extends Fragment {

  private HomeListView listView;
  private BaseLiteDataMgr dataMgr;
  private HistoryAdapter adapter;


  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
      Bundle savedInstanceState) {
    listView = new HomeListView(inflater.getContext());
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    listView.setLayoutParams(params);
    // Pull-to-refresh stays off, and load-more starts off until a reply leads to setNoMore(false).
    listView.setPullRefreshEnable(false);
    listView.init();
    listView.setPullLoadEnable(false);

    // The fragment must be created with an arguments Bundle, or getArguments returns null and this
    // throws NullPointerException. A key that is absent falls back to -1.
    long anchorId = getArguments().getLong("anchorID",-1);
    long roomID = getArguments().getLong("roomID",-1);
    long subRoomID = getArguments().getLong("subRoomID",-1);
    LogUtil.e("HistoryBannedFragment","anchorID:"+anchorId+ " roomID:"+roomID+" subRoomID:"+subRoomID);
    dataMgr = new HistoryBannedDataMgr(anchorId,roomID,subRoomID);
    adapter = new HistoryAdapter(inflater.getContext(),dataMgr);
    listView.setAdapter(adapter);
    listView.setXListViewListener(new LiteLiveListView.IXListViewListener() {

      public void onRefresh() {
        if(dataMgr != null) {
          dataMgr.requestData(1);
        }
      }

      @Override
      public void onLoadMore() {

        if(dataMgr != null) {
          dataMgr.loadMore();
        }
      }
    });
    // Must be set before requestData, because the data manager calls stopLoading on its listener
    // without a null check.
    dataMgr.setRefreshListener(new RefreshListener() {
      @Override
      public void notifyDataChanged() {
        if(adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void stopLoading() {
        if(listView != null) {
          listView.stopRefresh();
        }
      }

      @Override
      public void startLoading() {

      }

      @Override
      public void setNoMore(boolean noMore) {
        if(listView != null){
          // noMore is true after a last-page reply or after the placeholder row is shown, and it
          // hides load-more.
          if(noMore){
            listView.setPullLoadEnable(false);
          }else{
            listView.setPullLoadEnable(true);
          }
        }
      }
    });
    // Starts the first-page load, and rows appear once the manager calls notifyDataChanged.
    dataMgr.requestData(2);
    return listView;
  }
}
