/*
 * Shows a list of LocationInfo rows, each with a name and an address, and marks the row whose name
 * equals the selected location's name. A tap on a row whose position is in range and whose entry
 * reports isValid makes that entry the selection, and the whole list is redrawn. The
 * ItemClickHelper set from outside is then told of the tap. setData and setSelectedLocation both
 * refresh every row. Subclasses can change how the name is drawn by overriding bindName.
 */
package com.tencent.biz.qqstory.location.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.biz.qqstory.R;
import com.tencent.now.app.common.widget.recyclerview.widget.CommonViewHolder;
import com.tencent.now.app.common.widget.recyclerview.widget.ItemClickHelper;
import com.tencent.now.app.start.location.LocationInfo;

import java.util.List;

/**
 * The places near the user: a row per place (name, address), the chosen one marked; a tapped place is marked.
 */
public class LocationListAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    protected final Context context;
    protected final int layoutId;
    public List<LocationInfo> data;
    /**
     * Matched to rows by name, not by identity, so any row with the same name as this one shows
     * the mark. The mark shows only while this location reports isSelectable.
     */
    private LocationInfo selectedLocation;
    private ItemClickHelper itemClickHelper;

    public LocationListAdapter(Context context, int layoutId, List<LocationInfo> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public void setItemClickHelper(ItemClickHelper helper) {
        itemClickHelper = helper;
    }

    public List<LocationInfo> getData() {
        return data;
    }

    public void setData(List<LocationInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectedLocation(LocationInfo location) {
        selectedLocation = location;
        notifyDataSetChanged();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.create(context, parent, layoutId);
        holder.setItemClickListener(new ItemClickHelper() {
            @Override
            public void onItemClick(int position, View view) {
                // a tapped place (one with a position: not the "no result" row) takes the mark
                if (position >= 0 && position < getItemCount() && data.get(position).isValid()) {
                    setSelectedLocation(data.get(position));
                }
                // Called for every tap, including taps the check above refused, and only after the
                // mark has moved.
                if (itemClickHelper != null) {
                    itemClickHelper.onItemClick(position, view);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        LocationInfo info = data.get(position);
        bindName((TextView) holder.getView(R.id.location_name), info.getName());
        holder.setText(R.id.location_address, info.getAddress());
        boolean selected = selectedLocation != null && selectedLocation.isSelectable()
                && selectedLocation.getName().equals(info.getName());
        holder.getView(R.id.location_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    protected void bindName(TextView view, String name) {
        view.setText(name);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which reads data without a null check,
        // is not asked to bind any row.
        return data == null ? 0 : data.size();
    }
}
