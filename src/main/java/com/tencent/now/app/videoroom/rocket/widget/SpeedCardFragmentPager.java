/*
 * Shows one page of a rocket list inside a pull-to-refresh list view. The "first" argument picks
 * between the usable-card page (SpeedAdapter) and the record page (SpeedRecordAdapter). The data
 * manager has to be set before onCreate, because onCreate loads the stored list and cache from it,
 * and onCreateView builds the adapter over that same list. Pull-down, load-more and a delayed
 * check in onResume each ask the data manager to fetch. Results come back through the
 * RefreshListener callbacks, which under a lock replace or extend the shared list and update the
 * empty placeholder. The ready flag drops results that arrive before the views exist or after
 * destruction.
 */
package com.tencent.now.app.videoroom.rocket.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.rocket.adapter.CommonAdapter;
import com.tencent.now.app.videoroom.rocket.adapter.SpeedAdapter;
import com.tencent.now.app.videoroom.rocket.adapter.SpeedRecordAdapter;
import com.tencent.now.app.videoroom.rocket.entity.Rocket;
import com.tencent.now.app.videoroom.rocket.entity.RocketCache;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

public class SpeedCardFragmentPager extends Fragment implements ThreadCenter.HandlerKeyable, SpeedCardDataMgr.RefreshListener
{

    // 第一个pager为true，不是第一个pager为false
    private boolean first = false;

    private EasyPullRefreshListView listView;
    private LinearLayout emptyView;
    private TextView emptyText;
    private CommonAdapter adapter;
    /**
     * The adapter is built over this list object, so the handlers copy results into it and call
     * notifyDataSetChanged instead of swapping in the caller's list.
     */
    private List<Rocket> rockets = new ArrayList<Rocket>();

    private RoomContext roomContext;

    /**
     * Number of items loaded so far, passed to loadMoreData as the offset. For example, a refresh
     * returning 20 and a load-more returning 10 makes the next load-more start at 30.
     */
    private int rocketCount = 0;

    private RocketCache rocketCache;

    /**
     * Serializes the refresh and load-more handlers and requestInitialData, which all touch
     * rockets and rocketCount.
     */
    private final Object lock = new Object();

    private SpeedCardDataMgr dataMgr;

    /**
     * Set only at the end of onCreateView, once every view field is assigned, and cleared in
     * onDestroy.
     */
    private boolean ready = false; // 视图是否已经创建完毕

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a pager created without arguments fails at this
        // line.
        first = getArguments().getBoolean("first");
        if (dataMgr != null)
        {
            rockets = dataMgr.loadRockets(first);
            rocketCache = dataMgr.getRocketCache();
        }
        if (first)
        {
            // Only the first page asks the data manager to arrange the stored rockets together
            // with the cache.
            requestInitialData();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ready = false;
        // Removes delayed tasks keyed to this fragment, such as the pending resume check, so they
        // cannot run after destruction.
        ThreadCenter.clear(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        /**
         * 没有数据的话，在此请求数据
         */
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run()
            {
                if (dataMgr == null)
                {
                    return;
                }

                if (rockets == null || rockets.size() < 1)
                {
                    int loadType = first ? 0 : 1;
                    dataMgr.refreshData(loadType);
                }
            }
        }, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.layout_speed_card_pager,
                container, false
        );
        emptyView = (LinearLayout) rootView.findViewById(R.id.speed_card_empty);
        emptyText = (TextView) rootView.findViewById(R.id.speed_card_empty_text);
        listView = (EasyPullRefreshListView) rootView.findViewById(R.id.speed_card_pager_list);

        listView.setXListViewListener(new EasyPullRefreshListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                if (dataMgr != null)
                {
                    int loadType = first ? 0 : 1;
                    dataMgr.refreshData(loadType);
                }
            }
        });
        listView.initLoadMore();
        listView.setPullRefreshEnable(true);
        listView.setLoadMoreListener(new EasyPullRefreshListView.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                if (dataMgr != null)
                {
                    int loadType = first ? 0 : 1;
                    // Asks for items after the ones already shown, using rocketCount as the
                    // offset.
                    dataMgr.loadMoreData(loadType, rocketCount);
                }
            }
        });
        if (first)
        {
            adapter = new SpeedAdapter(getContext(), rockets, R.layout.layout_speed_card_item, roomContext);
        }
        else
        {
            adapter = new SpeedRecordAdapter(getContext(), rockets, R.layout.layout_speed_card_record_item);
        }

        /**
         * 第一次进来就拿缓存里面的数据显示出来
         */
        if (rocketCache != null)
        {
            // Drops expired cache entries before the list is first shown.
            rocketCache.clearExpired(); // 清空过期的cache
        }

        LogUtil.e("SpeedCardFragmentPager", "onCreateView --- cardId = " + -1);
        // -1 leaves no item selected when the page opens.
        adapter.setSelectedPosition(-1);

        listView.setAdapter(adapter);
        // A null or empty list shows the placeholder straight away with a page-specific message.
        rocketCount = rockets == null ? 0 : rockets.size();
        if (rocketCount == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(first ? "没有加速卡了" : "您还没有使用过加速卡");
            emptyView.setOnClickListener(null);
        }
        ready = true;
        return rootView;
    }

    public void setRoomContext(RoomContext roomContext)
    {
        this.roomContext = roomContext;
    }

    public void setDataMgr(SpeedCardDataMgr dataMgr)
    {
        this.dataMgr = dataMgr;
    }

    /**
     * Replaces the whole list with a refresh result. A successful empty result clears the shown
     * list. A non-empty one copies every item into the existing list and re-enables load-more.
     */
    public void handleRefresh(boolean success, List<Rocket> rockets, int sourceType)
    {
        synchronized (lock)
        {
            if (!ready)
            {
                return;
            }
            // Both indicators stop, because either gesture may have led to this result.
            listView.stopLoadMore();
            listView.stopRefresh();
            if (success)
            {
                if (rockets == null || rockets.size() < 1)
                {
                    rocketCount = 0;
                    if (this.rockets != null)
                    {
                        this.rockets.clear();
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyView(false, sourceType);
                }
                else
                {
                    updateEmptyView(true, sourceType);
                    rocketCount = rockets.size();
                    if (this.rockets == null)
                    {
                        this.rockets = new ArrayList<Rocket>();
                    }
                    // Clears and refills in place so the adapter keeps its reference to this list.
                    this.rockets.clear();
                    int size = rockets.size();
                    for (int i = 0; i < size; i++)
                    {
                        this.rockets.add(rockets.get(i));
                    }
                    listView.setNoMore(false); // 重新下拉刷新并且成功返回新数据的话，更新状态
                    adapter.notifyDataSetChanged();
                }

            }
            else
            {
                // A failure from source type 2 also marks the list as having no more items. The
                // placeholder shows only if the adapter is empty.
                if (sourceType == 2)
                {
                    listView.setNoMore(true);
                }
                updateEmptyView(false, sourceType);
            }
        }
    }

    /**
     * Appends a load-more result. Empty data with an empty list shows the placeholder, empty data
     * with items already shown only logs, and otherwise the items are appended and the offset
     * grows by their count.
     */
    public void handleLoadMore(boolean success, List<Rocket> rockets, int sourceType)
    {
        synchronized (lock)
        {
            if (!ready)
            {
                return;
            }
            listView.stopLoadMore();
            if (success)
            {
                if ((rockets == null || rockets.size() < 1) && (this.rockets == null || this.rockets.size() < 1))
                {
                    updateEmptyView(false, sourceType);
                }
                else if (rockets == null || rockets.size() < 1)
                {
                    LogUtil.e("SpeedCardFragmentPager", "load more failed, return list is null");
                }
                else
                {
                    updateEmptyView(true, sourceType);
                    if (this.rockets == null)
                    {
                        this.rockets = new ArrayList<Rocket>();
                    }
                    rocketCount += rockets.size();
                    int size = rockets.size();
                    for (int i = 0; i < size; i++)
                    {
                        this.rockets.add(rockets.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            else
            {
                // A failure from source type 2 only marks the end of the list, leaving the shown
                // rows alone. Other failures fall back to the placeholder if nothing is listed.
                if (sourceType == 2)
                {
                    listView.setNoMore(true);
                }
                else
                {
                    updateEmptyView(false, sourceType);
                }
            }
        }
    }

    /**
     * Hides the placeholder when showList is true. Otherwise it shows the placeholder only if the
     * adapter has no rows, so a failure never hides items already listed.
     */
    private void updateEmptyView(boolean showList, int loadType)
    {
        if (showList)
        {
            emptyView.setOnClickListener(null);
            emptyView.setVisibility(View.GONE);
            emptyText.setText(null);
        }
        else if (adapter.getCount() < 1)
        {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(first ? "没有火箭了..." : "您还没有使用过火箭...");
            emptyView.setOnClickListener(null);
        }
    }

    private void requestInitialData()
    {
        synchronized (lock)
        {
            if (dataMgr != null)
            {
                // Holds the lock so arranging the stored list cannot interleave with a result
                // handler changing it.
                dataMgr.arrangeRockets(rockets, rocketCache);
            }
        }
    }

    /**
     * Entry points from SpeedCardDataMgr; both delegate to the locked handlers above.
     */
    @Override
    public void onRefresh(boolean success, List<Rocket> rockets, int sourceType)
    {
        handleRefresh(success, rockets, sourceType);
    }

    @Override
    public void onLoadMore(boolean success, List<Rocket> rockets, int sourceType)
    {
        handleLoadMore(success, rockets, sourceType);
    }

}
