/*
 * Abstract base for the medal and car list fragments. onCreateView inflates a shared layout and
 * sets up the list view. onActivityCreated then fetches the DataHandler view model. Subclasses
 * rely on that order: listView exists after onCreateView, but dataHandler only after
 * onActivityCreated. The scroll-listener methods are left for subclasses to implement.
 */
package com.tencent.now.noble.medalpage.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.tencent.now.app.common.widget.listview.IScrollDirection;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.noble.R;
import com.tencent.now.noble.medalpage.data.DataHandler;

import java.util.ArrayList;
import java.util.List;

public  abstract  class BaseMedalFragment extends Fragment implements AbsListView.OnScrollListener
{
    protected LiteLiveListView listView;
    protected IScrollDirection scrollDirection;
    protected DataHandler dataHandler;
    public List<BaseHomepageData> homepageDataList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is scoped to the activity rather than the fragment, so sibling pages get the
        // same DataHandler and its loaded data.
        dataHandler = ViewModelProviders.of(getActivity()).get(DataHandler.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = null;
        try
        {
            // Inflates with no parent. Any exception here or in initViews is logged and becomes a
            // null view.
            root = inflater.inflate(R.layout.fragment_lite_base_pager, null);
            initViews(root);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            Log.e("BaseLiteHomePager", "inflate layout error");
            // A null root tells subclasses to skip their own view setup, and each subclass checks
            // for it.
            root = null;
        }
        return root;
    }


    public View getListView(){
        return listView;
    }

    private void initViews(final View root)
    {
        listView = (LiteLiveListView) root.findViewById(R.id.llnoblelist);
        listView.setFooterViewEnable(false);
        listView.setUpDownListener(scrollDirection);
    }


    protected void showNetworkError(){
        UIUtil.showToast("网络失败，请重试", false);
    }
}
