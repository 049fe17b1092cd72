/*
 * Shows the followed-anchor list on its own screen. onCreate registers this activity as
 * FollowDataMgr's listener, starts a request, then builds the views and an adapter over
 * followItems. onDataReady clears and refills that same list and notifies the adapter.
 * Pull-to-refresh asks for the data again and redraws after a fixed delay. A timeout or an error
 * only shows a toast, and the list keeps what it already showed.
 */
package com.tencent.now.app.followanchor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.followanchor.adapter.ListViewFollowAnchorAdapter;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.now.app.followanchor.logic.FollowDataMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表用二级页来展示
 */

public class FollowAnchorActivity extends AppActivity implements View.OnClickListener, ThreadCenter.HandlerKeyable, FollowDataMgr.OnDataReadyListener {

    //返回按钮
    private ImageView backButton;
    //展示关注列表的ListView
    private LiteLiveListView listView;
    //Adapter对象
    private ListViewFollowAnchorAdapter adapter;
    //拉取到的关注主播列表
    private List<SecondEntranceFollowItem> followItems = new ArrayList<SecondEntranceFollowItem>();
    //拉取关注列表的数据管理类
    private FollowDataMgr dataManager = new FollowDataMgr();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_follow_anchor_activity);

        // The listener is set before requestData so that a result coming back from the request has
        // somewhere to go.
        dataManager.setOnDataReadyListener(this);
        //拉取关注数据
        dataManager.requestData();

        initViews();
        //初始化 Adapter
        adapter = new ListViewFollowAnchorAdapter(followItems);
        listView.setAdapter(adapter);
        //设置上下拉的回调函数
        listView.setXListViewListener(new LiteLiveListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //onRefresh的时候需要重新拉去关注列表
                dataManager.requestData();
                // After 1000 ms the refresh indicator stops and the list redraws, whether or not
                // the new request has answered; onDataReady redraws again when the data arrives.
                ThreadCenter.postDelayedUITask(adapter, new Runnable() {
                    @Override
                    public void run() {
                        listView.stopRefresh();
                        adapter.notifyDataSetChanged();
                    }
                }, 1000L);
            }

            @Override
            public void onLoadMore() {//no loadmore
            }
        });
    }

    //初始化view
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.live_list_main_back);
        backButton.setOnClickListener(this);

        listView = (LiteLiveListView) findViewById(R.id.lite_live_list_view);
        listView.init();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setBackgroundColor(0xffffffff);
        listView.getFooterView().setHint("", "", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_list_main_back:
                this.finish();
                break;
        }

    }

    //拉取关注列表成功
    @Override
    public void onDataReady(List<SecondEntranceFollowItem> itemList) {
        // The list object is cleared and refilled rather than replaced, because it is the one
        // handed to the adapter.
        followItems.clear();
        for (SecondEntranceFollowItem item : itemList) {
            //设置listview展示模式
            item.setMode(1);
        }
        followItems.addAll(itemList);
        adapter.notifyDataSetChanged();
    }

    //拉取关注列表超时
    @Override
    public void onTimeOut() {
        // No retry follows; the earlier contents stay on screen.
        UIUtil.showToast("网络异常", false, 0);
    }

    //拉取关注列表失败
    @Override
    public void onError(int code, String msg) {
        UIUtil.showToast("网络异常", false, 0);
    }
}
