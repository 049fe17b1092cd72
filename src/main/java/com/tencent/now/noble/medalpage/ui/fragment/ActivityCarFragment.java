/*
 * Car tab for activity cars. It reuses CarFragment's list, error and empty views and replaces the
 * empty-state text. It starts the first load from onActivityCreated, after the base class has
 * registered the listener. On each update it shows carData.exclusiveCars, sorted, with the in-use
 * car moved first.
 */
package com.tencent.now.noble.medalpage.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.noble.R;
import com.tencent.now.noble.medalpage.data.CarData;

import java.util.Collections;

public class ActivityCarFragment extends CarFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if(root == null){
            return null;
        }
        TextView emptyIndicator = (TextView) root.findViewById(R.id.no_item_desc);
        emptyIndicator.setText(getResources().getString(R.string.car_no_activity_car));
        return root;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(dataHandler != null){
            // Runs after super.onActivityCreated, so this fragment is registered as a car listener
            // before loading starts.
            dataHandler.loadCarInfo(uin, true);
        }
    }

    @Override
    public void onUpdate(CarData carData) {
        super.onUpdate(carData);
        if (carData != null) {
            // A null or empty list is still passed to the adapter, so old rows are cleared before
            // the empty view is shown.
            if(carData.exclusiveCars == null || carData.exclusiveCars.isEmpty()){
                if(adapter != null) {
                    adapter.setCarList(carData.exclusiveCars);
                    adapter.notifyDataSetChanged();
                }
                setNoItemViewVisible(true);
                return;
            }
            setNoItemViewVisible(false);
            if(adapter != null) {
                // Sorts by CarInfo's natural ordering first. sortCarList may then return a new
                // list, which is stored back into carData.
                Collections.sort(carData.exclusiveCars);
                carData.exclusiveCars = sortCarList(carData.exclusiveCars);
                adapter.setCarList(carData.exclusiveCars);
                adapter.notifyDataSetChanged();
            }
        }
    }


}
