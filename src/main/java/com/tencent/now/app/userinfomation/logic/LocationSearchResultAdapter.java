/*
 * Shows search results as a flat list of city rows, using the same layout and ChildHolder as
 * LocationListAdapter. getCount, getItem and getView all read the results list by position.
 */
package com.tencent.now.app.userinfomation.logic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchResultAdapter
  extends BaseAdapter
{
  static final String TAG = LocationSearchResultAdapter.class.getSimpleName();
  /**
   * Starts empty, so getCount returns 0 until results are added; after results change, the list
   * needs BaseAdapter's notifyDataSetChanged to redraw.
   */
  List<LocationListAdapter.LocationItem> results = new ArrayList();
  
  @Override
  public Object getItem(int paramInt)
  {
    return getLocationItem(paramInt);
  }
  
  @Override
  public int getCount()
  {
    return this.results.size();
  }
  
  public LocationListAdapter.LocationItem getLocationItem(int paramInt)
  {
    return this.results.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // The position doubles as the id because the results carry no id of their own.
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LocationListAdapter.ChildHolder localChildHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.layout_location_city, paramViewGroup, false);
      localChildHolder = new LocationListAdapter.ChildHolder();
      localChildHolder.addressView = ((TextView)paramView.findViewById(R.id.addr));
      paramView.setTag(localChildHolder);
    }
    else
    {
      // Recycled rows already hold a ChildHolder in their tag, set when the row was first
      // inflated.
      localChildHolder = (LocationListAdapter.ChildHolder)paramView.getTag();
    }
    LocationListAdapter.LocationItem localLocationItem = getLocationItem(paramInt);
    // The holder keeps the item so a click on the row can read it from the tag.
    localChildHolder.location = localLocationItem;
    localChildHolder.addressView.setText(localLocationItem.name);
    return paramView;
  }
}
