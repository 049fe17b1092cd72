/*
 * Shows the current user's blacklist as a list loaded in pages of 20 through a CsTask request
 * whose reply, timeout and error all come back to this activity. The offset in start grows by the
 * number of users received, and the loading flag keeps at most one request in flight. A page
 * shorter than 20 ends paging. When the list is still empty, the empty view shows either an empty
 * tip or an error with a retry button that restarts from offset 0.
 */
package com.tencent.now.app.userinfomation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.userinfomation.logic.BlackListAdapter;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.nowod.R;

import java.util.List;

public class BlackListActivity
  extends LiveCommonTitleActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, LiteLiveListView.IXListViewListener, OnCsError, OnCsRecv, OnCsTimeout
{
  static final String logTag = BlackListActivity.class.getSimpleName();
  BlackListAdapter adapter;
  View actionButton;
  long currentUin;
  View emptyView = null;
  LiteLiveListView listView;
  /**
   * Set before a request is sent and cleared in every callback, so it guards against overlapping
   * loads.
   */
  boolean loading = false;
  /**
   * Offset of the next page; reset to 0 only by onRefresh.
   */
  int start = 0;
  TextView tipsView;
  
  /**
   * Sends a request for 20 users at the current offset, hiding the retry button while it is
   * pending.
   */
  protected void loadBlackList()
  {
    if (this.loading)
    {
      LogUtil.d(logTag, "already loading");
      return;
    }
    LogUtil.i(logTag, "fetch");
    this.actionButton.setVisibility(View.GONE);
    this.loading = true;
    AnchorFollowProtos.UserBlackListReq request = new AnchorFollowProtos.UserBlackListReq();
    request.uin.set(this.currentUin);
    request.start.set(this.start);
    request.size.set(20);
    new CsTask().setCmd(536).setSubCmd(33).setRecvCallback(this).setTimeoutCallback(this).setErrorCallback(this).sendMessage(request);
  }
  
  public void onClick(View view)
  {
    if (view.getId() == com.tencent.av.R.id.btn_action) {
      onRefresh();
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    User user = UserManager.getInstance().getCurrentUser();
    // With no logged-in user the request is sent for uin 0.
    this.currentUin = user == null ? 0L : user.getUin();
    setContentView(R.layout.layout_relationship_list_activity);
    this.actionBar.setTitle(getString(com.tencent.room.R.string.blacklist));
    this.listView = ((LiteLiveListView)findViewById(R.id.listview));
    this.adapter = new BlackListAdapter();
    this.listView.setAdapter(this.adapter);
    this.listView.getFooterView().setHint("", "", "");
    this.listView.setXListViewListener(this);
    // Only load-more paging is enabled; pull-to-refresh is off, so refreshing happens through the
    // retry button.
    this.listView.setPullLoadEnable(true);
    this.listView.setPullRefreshEnable(false);
    this.listView.setOnItemClickListener(this);
    this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    this.emptyView = findViewById(com.tencent.av.R.id.empty_view);
    this.tipsView = ((TextView)this.emptyView.findViewById(com.tencent.av.R.id.tips));
    this.actionButton = this.emptyView.findViewById(com.tencent.av.R.id.btn_action);
    this.actionButton.setOnClickListener(this);
    this.listView.setEmptyView(this.emptyView);
    loadBlackList();
  }
  
  public void onDestroy()
  {
    this.adapter.markDestroyed();
    super.onDestroy();
  }
  
  /**
   * Does nothing once the activity is finishing; otherwise it ends the load, and if nothing has
   * been loaded yet it shows the network error and the retry button.
   */
  public void onError(int code, String message)
  {
    LogUtil.i(logTag, "onError msg=" + message);
    if (isFinishing()) {
      return;
    }
    this.loading = false;
    this.listView.stopLoadMore();
    if (this.adapter.getCount() == 0)
    {
      this.tipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.tencent.av.R.drawable.prompt_error), null, null);
      this.tipsView.setText(com.tencent.av.R.string.network_failed_try_again);
      this.actionButton.setVisibility(View.VISIBLE);
    }
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // List positions include header rows, so they are shifted to adapter positions and anything
    // outside the adapter is ignored.
    position -= this.listView.getHeaderViewsCount();
    if ((position < 0) || (position >= this.adapter.getCount())) {
      return;
    }
    BaseUserCenterActivity.show(this, ((BlackListAdapter.CachedData)this.adapter.getItem(position)).getUin());
  }
  
  public void onLoadMore()
  {
    loadBlackList();
  }
  
  /**
   * A parse failure or a nonzero result falls through to the same error display as onError.
   * Example: a first page of 20 moves start to 20; a next page of 7 moves it to 27, marks no more
   * data and detaches the load-more listener.
   */
  public void onRecv(byte[] data)
  {
    LogUtil.i(logTag, "onReceive");
    if (isFinishing()) {
      return;
    }
    this.loading = false;
    this.listView.stopLoadMore();
    AnchorFollowProtos.UserBlackListRes response = new AnchorFollowProtos.UserBlackListRes();
    try
    {
      response.mergeFrom(data);
      if (response.result.get() == 0)
      {
        List<AnchorFollowProtos.UserInfo> userList = response.userInfoList.get();
        // a short page means there is nothing more to load
        if (userList.size() < 20)
        {
          this.listView.setNoMoreData();
          this.listView.setXListViewListener(null);
          if (this.adapter.getCount() == 0)
          {
            this.tipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_noting_ico), null, null);
            this.tipsView.setText(R.string.blacklist_empty_tips);
          }
        }
        this.start += userList.size();
        this.adapter.addItems(userList);
        return;
      }
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      LogUtil.logException(e);
    }
    if (this.adapter.getCount() == 0)
    {
      this.tipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.tencent.av.R.drawable.prompt_error), null, null);
      this.tipsView.setText(com.tencent.av.R.string.network_failed_try_again);
      this.actionButton.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Restarts from offset 0 with an empty adapter.
   */
  public void onRefresh()
  {
    this.start = 0;
    this.adapter.clearItems();
    loadBlackList();
  }
  
  /**
   * A timeout is handled exactly like an error with code 0 and no message.
   */
  public void onTimeout()
  {
    onError(0, null);
  }
}
