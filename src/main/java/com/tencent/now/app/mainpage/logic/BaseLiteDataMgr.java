/*
 * Base for home-page data managers. It owns the shared row list, a set of seen data ids and the
 * refreshListener used to update the UI. Subclasses implement requestData and loadMore.
 * refreshAsync posts a first-page request (direction 2) to the UI thread, waiting one second when
 * needsDelay returns true. clear resets the list, the ids and the offset, and cancels tasks posted
 * under this key.
 */
package com.tencent.now.app.mainpage.logic;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.mainpage.data.BaseHomepageData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 负责数据层的相关操作(拼装数据)，在需要的时候通过{@link #refreshListener} 更新ui层
 */

public abstract class BaseLiteDataMgr implements ThreadCenter.HandlerKeyable
{
    /**
     * A copy-on-write list, so loops can remove rows while iterating over a snapshot.
     */
    public List<BaseHomepageData> homepageDataList = new CopyOnWriteArrayList<>();
    // 记录数据是否存在，存在则不加入
    public Set<String> dataIds = new HashSet<>();

    public RefreshListener refreshListener;
    protected int offset = 0;
    protected boolean shown = false;

    protected boolean initialized = false;

    public BaseLiteDataMgr()
    {
    }

    public void setRefreshListener(RefreshListener listener)
    {
        this.refreshListener = listener;
    }

    /**
     * 去重
     * @param dataList
     * @param mLogPrefix log前缀，方便区分
     */
    public void removeDuplicates(List<BaseHomepageData> dataList, String mLogPrefix)
    {
        // Removes in place the items whose dataId is already known, and records the new ones. The
        // --i makes the loop revisit the slot an item shifted into. For example, with an empty
        // set, ids [a, b, a] keep a and b and drop the last, giving a count of 1.
        int duplicateCount = 0;
        for (int i = 0; i < dataList.size(); i++)
        {
            BaseHomepageData temp = dataList.get(i);
            if (dataIds.contains(temp.dataId))
            {
                LogUtil.i(mLogPrefix, "duplicate：" + temp.dataId);
                dataList.remove(i);
                duplicateCount++;
                --i;
            }
            else
            {
                dataIds.add(temp.dataId);
            }
        }
        LogUtil.i(mLogPrefix, "del repeat count:" + duplicateCount);
    }

    /**
     * 异步refresh，需要延迟时延迟1秒再请求
     */
    public void refreshAsync()
    {
        ThreadCenter.postUITask(this, new Runnable()
        {
            @Override
            public void run()
            {
                if (needsDelay())
                {
                    ThreadCenter.postDelayedUITask(BaseLiteDataMgr.this, new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            requestData(2);
                        }
                    }, 1 * 1000);
                }
                else
                {
                    requestData(2);
                }
            }
        });

    }

    public abstract void requestData(int dir);

    /**
     * 是否需要延迟页面首次数据加载
     */
    public boolean needsDelay()
    {
        return false;
    }

    public abstract void loadMore();

    /***
     * 一级tab切换了
     */
    public void onTabChanged(int index)
    {

    }

    public void enterPage()
    {
        shown = true;
    }

    public void leavePage()
    {
        shown = false;
    }

    public void onCreate()
    {

    }


    public List<BaseHomepageData> getHomepageDataList()
    {
        return homepageDataList;
    }

    public void clear()
    {
        dataIds.clear();
        homepageDataList.clear();
        offset = 0;
        ThreadCenter.clear(this);
    }

    /**
     * Pairs a RetInfo with a list of rows.
     */
    class RetInfoHolder
    {
        public RetInfo retInfo = new RetInfo();
        public List<BaseHomepageData> dataList = new ArrayList<>();
    }
}
