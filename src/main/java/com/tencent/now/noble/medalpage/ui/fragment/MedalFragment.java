/*
 * Base for medal tabs. onCreateView reads the owner uin and sets up the list, the MedalAdapter,
 * the error view and the empty view. onActivityCreated registers the fragment for both medal and
 * noble-medal updates and starts both loads, and onDestroyView removes both listeners.
 * onMedalUpdate only toggles the list and error views, so subclasses call super and then fill the
 * adapter. onNobleMedalUpdate passes the noble level to the adapter. Later resumes and a click on
 * the error view start fresh loads.
 */
package com.tencent.now.noble.medalpage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.noble.R;
import com.tencent.now.noble.medalpage.data.IMedalDataUpdateNotify;
import com.tencent.now.noble.medalpage.data.INobleMedalDataUpdateNotify;
import com.tencent.now.noble.medalpage.data.MedalData;
import com.tencent.now.noble.medalpage.data.NobleMedalData;
import com.tencent.now.noble.medalpage.ui.BaseMedalFragment;

import talvarix.internal.MedalAdapter;

/**
 * 所有勋章（基类）
 */
public class MedalFragment extends BaseMedalFragment
        implements View.OnClickListener, IMedalDataUpdateNotify, INobleMedalDataUpdateNotify {
    protected MedalAdapter adapter;

    protected RelativeLayout noItemLayout;
    protected ImageView noItemIcon;
    protected LinearLayout networkErrorLayout;
    /**
     * Set to false by the first onResume, which loads nothing because onActivityCreated has just
     * started both loads.
     */
    private boolean firstResume = true;
    protected long uin = 0;
    protected int nobleLevel = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(dataHandler != null){
            dataHandler.removeNobleMedalListener(this);
            dataHandler.removeMedalListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = super.onCreateView(inflater,container,savedInstanceState);

        if(root == null)
        {
            return null;
        }
        // Read before initViews, where the adapter copies uin. A missing key gives 0.
        uin = getArguments().getLong("uin", 0);

        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are added before the loads start, so the results reach this fragment.
        if(dataHandler != null){
            dataHandler.addMedalListener(this);
            dataHandler.addNobleMedalListener(this);
            dataHandler.loadMedalInfo(uin, true);
            dataHandler.loadNobleMedalInfo(uin, true);
        }
    }

    private void initViews(View root)
    {

        // Without a list view none of the other views are looked up, so noItemLayout, noItemIcon
        // and networkErrorLayout stay null.
        if (listView != null)
        {
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(false);
            listView.stopRefresh();
            listView.setFooterViewEnable(false);
            listView.setDivider(null);
            listView.setDividerHeight(DeviceManager.dip2px(getContext(), 15));
            // Assumes the list's parent in the layout is a FrameLayout; any other parent makes
            // this cast throw.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.topMargin = DeviceManager.dip2px(getContext(), 10);
            layoutParams.bottomMargin = DeviceManager.dip2px(getContext(), 10);
            listView.setLayoutParams(layoutParams);

            adapter = new MedalAdapter(getContext());
            adapter.setUin(uin);
            listView.setAdapter(adapter);
            networkErrorLayout = (LinearLayout) root.findViewById(R.id.ll_network_error);
            networkErrorLayout.setOnClickListener(this);
            setErrorViewVisible(false);
            noItemLayout = (RelativeLayout) root.findViewById(R.id.no_item_layout);
            noItemIcon = (ImageView) noItemLayout.findViewById(R.id.no_item_icon);
            setNoItemVisible(false);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(!firstResume){
            if (dataHandler != null)
            {
                // Later resumes reload medals with false but noble medals with true, the same flag
                // the first noble load used.
                dataHandler.loadMedalInfo(uin, false);
                dataHandler.loadNobleMedalInfo(uin, true);
            }
        }
        else firstResume = false;
    }

    protected void setNoItemVisible(boolean visible)
    {
        noItemLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setListViewVisible(boolean visible)
    {
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setErrorViewVisible(boolean visible)
    {
        networkErrorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_network_error) {
            if (null != dataHandler) {
                // Retry reloads only the medal data; the noble-medal data is not requested again
                // here.
                dataHandler.loadMedalInfo(uin, false);
            }
        }
    }

    @Override
    public void onMedalUpdate(MedalData medalData) {
        // Returns early when the view was never created, because the view toggles below need the
        // list.
        if (null == listView)
        {
            return;
        }
        if (null == medalData) {
            showNetworkError();
            // When no rows are shown yet, the error view takes the list's place. If rows are
            // already shown, only the toast appears.
            if (listView.getCount() == 0) {
                setListViewVisible(false);
                setNoItemVisible(false);
                setErrorViewVisible(true);
            }
        } else {
            setListViewVisible(true);
            setErrorViewVisible(false);
        }
    }

    @Override
    public void onNobleMedalUpdate(NobleMedalData info) {
        // Missing data or missing noble info keeps the previous nobleLevel, which starts at 0.
        if (null == info || info.nobleInfo == null) {
            return;
        }
        // nobleInfo.type becomes the level. The adapter is null when the view was not created, and
        // then only the field is updated.
        nobleLevel = info.nobleInfo.type;
        if (adapter != null) {
            adapter.setNobleLevel(nobleLevel);
        }
    }
}
