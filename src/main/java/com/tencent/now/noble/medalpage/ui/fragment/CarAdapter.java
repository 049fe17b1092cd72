/*
 * Adapter for car lists. For each position it picks a row view: ExclusiveCarItem for exclusive
 * cars and CarListItem otherwise. It builds a new view on every getView call without reusing
 * convertView. Each row gets the shared DataHandler and a status-change callback. That callback
 * posts a DataHandler.CarUpdateEvent tagged with the list owner's uin and the row's exclusive
 * flag, so the reload is left to whoever listens on EventCenter.
 */
package com.tencent.now.noble.medalpage.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.component.core.event.EventCenter;
import com.tencent.now.noble.datacenter.data.CarInfo;
import com.tencent.now.noble.medalpage.data.DataHandler;
import com.tencent.now.noble.medalpage.ui.item.CarListItem;
import com.tencent.now.noble.medalpage.ui.item.ExclusiveCarItem;

import java.util.List;

public class CarAdapter extends BaseAdapter{
    private Context context;
    private List<CarInfo> carList;
    private DataHandler dataHandler;
    private long uin; //该列表是谁的

    public CarAdapter(Context context){
        this.context = context;
    }

    public void setDataHandler2(DataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setCarList(List<CarInfo> dataList) {
        this.carList = dataList;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows before setCarList is called.
        return carList != null ? carList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }

    public CarInfo getCar(int position) {
        if (carList != null) {
            // Out-of-range positions throw. Only a null list yields null.
            return carList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarListItem item;
        if(carList == null){
            return convertView;
        }
        // Captured as final so the callback reports the flag of the car this row was built for.
        final boolean exclusive = carList.get(position).exclusive;
        if (exclusive) {
            item = new ExclusiveCarItem(context);
        } else {
            item = new CarListItem(context);
        }
        item.setPosition(position);
        item.setParams(getCar(position));
        item.setDataHandler(dataHandler);
        item.setCarStatusChangeListener(new CarListItem.ICarStatusChangeListener() {
            @Override
            public void onStatusChanged() {
                DataHandler.CarUpdateEvent event = new DataHandler.CarUpdateEvent();
                event.uin = uin;
                event.exclusive = exclusive;
                EventCenter.post(event);
            }
        });
        return item;
    }
}
