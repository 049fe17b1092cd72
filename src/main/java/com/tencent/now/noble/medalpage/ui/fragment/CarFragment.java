/*
 * Base for car tabs. onCreateView reads the owner uin from the arguments and sets up the list, the
 * CarAdapter, the network-error view and the empty view. onActivityCreated registers the fragment
 * as a car-data listener and gives the DataHandler to the adapter; onDestroyView unregisters it.
 * onUpdate only switches between the list and error views and leaves the list content to
 * subclasses, which call super first.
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
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.medalpage.data.CarData;
import com.tencent.now.noble.medalpage.data.ICarDataUpdateNotify;
import com.tencent.now.noble.medalpage.ui.BaseMedalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 座驾列表（基类）
 */
public class CarFragment extends BaseMedalFragment implements View.OnClickListener, ICarDataUpdateNotify{
    /**
     * Lets the first onResume pass without loading, because subclasses such as ActivityCarFragment
     * start the first load in onActivityCreated. Every later resume calls loadCarInfo with false.
     */
    private boolean firstResume = true;
    protected CarAdapter adapter;
    protected LinearLayout networkErrorLayout;
    protected RelativeLayout noItemLayout;

    protected long uin = 0;

    @Override
    public void onStart()
    {
        super.onStart();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(!firstResume){
            if(dataHandler != null){
                dataHandler.loadCarInfo(uin, false);
            }
        }
        else {
            firstResume = false;
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(dataHandler != null){
            dataHandler.removeCarListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater,container,savedInstanceState);
        if(root == null){
            return null;
        }
        // Requires arguments to be set before the view is created; a missing uin key gives 0. It
        // is read before initViews so that adapter.setUin gets the real value.
        uin = getArguments().getLong("uin", 0);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(dataHandler != null){
            dataHandler.addCarListener(this);
        }
        if(adapter != null){
            // The adapter is created in onCreateView, which runs before onActivityCreated. The
            // handler it receives here is passed on to every row.
            adapter.setDataHandler2(dataHandler);
        }
    }

    private void initViews(View root){
        networkErrorLayout = (LinearLayout) root.findViewById(R.id.ll_network_error);
        networkErrorLayout.setOnClickListener(this);
        adapter = new CarAdapter(getActivity());
        adapter.setUin(uin);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.stopRefresh();
        listView.setFooterViewEnable(false);
        listView.setDivider(null);
        // With no divider drawable, the height alone leaves a 15dp empty gap between rows.
        listView.setDividerHeight(DeviceManager.dip2px(getContext(), 15));
        // Assumes the list view's parent in the layout is a FrameLayout; any other parent makes
        // this cast throw.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.topMargin = DeviceManager.dip2px(getContext(), 10);
        layoutParams.bottomMargin = DeviceManager.dip2px(getContext(), 10);
        listView.setLayoutParams(layoutParams);

        setErrorViewVisible(false);
        noItemLayout = (RelativeLayout) root.findViewById(R.id.no_item_layout);

        ImageView emptyIcon = (ImageView) noItemLayout.findViewById(R.id.no_item_icon);

        emptyIcon.setImageResource(R.drawable.car_gray_icon);
        noItemLayout.setVisibility(View.GONE);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    protected void setListViewVisible(boolean visible)
    {
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setErrorViewVisible(boolean visible)
    {
        networkErrorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setNoItemViewVisible(boolean visible)
    {
        noItemLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdate(CarData carData) {
        if (null == carData) {
            showNetworkError();
            // The error view replaces the list only when no rows are shown yet. If rows are
            // already present, the toast alone reports the failure and the old rows stay.
            if (listView.getCount() == 0) {
                setErrorViewVisible(true);
                setListViewVisible(false);
                setNoItemViewVisible(false);
            }
        } else {
            setErrorViewVisible(false);
            setListViewVisible(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_network_error) {
            if (null != dataHandler) {
                dataHandler.loadCarInfo(uin, false);
            }
        }
    }

    // Moves the first car in use to the top of the list
    protected List<CarInfo> sortCarList(List<CarInfo> carInfos){
        // Example: inUse flags [false, true, true] for cars A, B, C give i = 1, so the list
        // becomes [B, A, C]. If no car is in use, or the first car already is, i ends as 0 and the
        // same list comes back.
        if (carInfos != null) {
            int i = 0;
            for (i = 0; i < carInfos.size(); i++) {
                if (carInfos.get(i).inUse) {
                    break;
                }
            }
            if (i >= carInfos.size()) {
                i = 0;
            }
            if (i != 0) {
                // Works on a copy, so the list passed in keeps its order and the caller must use
                // the return value.
                List<CarInfo> carInfosTemp = new ArrayList<CarInfo>(carInfos);
                CarInfo temp = carInfosTemp.get(i);
                carInfosTemp.remove(i);
                carInfosTemp.add(0, temp);
                carInfos = carInfosTemp;
            }
        }
        return carInfos;
    }

}
