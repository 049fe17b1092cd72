/*
 * Feeds a pinned-header expandable list of cities. Group 0 holds one placeholder item labelled
 * with the locating string, group 1 holds five fixed hot cities built in the constructor, and
 * groups 2 onward come from cityGroups. Every count, item and view method resolves positions
 * through getGroupItem. GroupHolder and ChildHolder cache row views in view tags, and ChildHolder
 * also carries the row's LocationItem so a click handler can read it from the tag.
 * LocationSearchResultAdapter reuses LocationItem, ChildHolder and the city row layout.
 */
package com.tencent.now.app.userinfomation.logic;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.PinnedGroupExpandableListView;
import com.tencent.nowod.R;

import java.util.ArrayList;

public class LocationListAdapter
  extends PinnedGroupExpandableListView.PinnedGroupAdapter
{
  /**
   * Groups shown after the two fixed ones. They are read by index, and SparseArray orders entries
   * by ascending key, so the key decides the display order rather than insertion order.
   */
  SparseArray<GroupItem> cityGroups = new SparseArray();
  /**
   * Its one item sets only a name, so level and all three codes stay 0.
   */
  GroupItem locatingGroup;
  
  public LocationListAdapter()
  {
    GroupItem localGroupItem = new GroupItem();
    localGroupItem.title = AppRuntime.getContext().getString(R.string.lbs_city);
    LocationItem localLocationItem = new LocationItem();
    localLocationItem.name = AppRuntime.getContext().getString(com.tencent.av.R.string.locating);
    localGroupItem.locations.add(localLocationItem);
    this.locatingGroup = localGroupItem;
    localGroupItem = new GroupItem();
    // Each hot city carries fixed level and code values. Level 1 items set no thirdCode, which
    // stays 0.
    localGroupItem.title = "热门城市";
    localLocationItem = new LocationItem();
    localLocationItem.name = "北京";
    localLocationItem.level = 1;
    localLocationItem.firstCode = 49;
    localLocationItem.secondCode = 12593;
    localGroupItem.locations.add(localLocationItem);
    localLocationItem = new LocationItem();
    localLocationItem.name = "上海";
    localLocationItem.level = 1;
    localLocationItem.firstCode = 49;
    localLocationItem.secondCode = 13105;
    localGroupItem.locations.add(localLocationItem);
    localLocationItem = new LocationItem();
    localLocationItem.name = "广州";
    localLocationItem.level = 2;
    localLocationItem.firstCode = 49;
    localLocationItem.secondCode = 13364;
    localLocationItem.thirdCode = 49;
    localGroupItem.locations.add(localLocationItem);
    localLocationItem = new LocationItem();
    localLocationItem.name = "深圳";
    localLocationItem.level = 2;
    localLocationItem.firstCode = 49;
    localLocationItem.secondCode = 13364;
    localLocationItem.thirdCode = 51;
    localGroupItem.locations.add(localLocationItem);
    localLocationItem = new LocationItem();
    localLocationItem.name = "杭州";
    localLocationItem.level = 2;
    localLocationItem.firstCode = 49;
    localLocationItem.secondCode = 13107;
    localLocationItem.thirdCode = 49;
    localGroupItem.locations.add(localLocationItem);
    this.hotCityGroup = localGroupItem;
  }
  
  GroupItem hotCityGroup;
  
  /**
   * An invalid child index throws from ArrayList.get.
   */
  public LocationItem getLocationItem(int paramInt1, int paramInt2)
  {
    return getGroupItem(paramInt1).locations.get(paramInt2);
  }
  
  // group 0 is the located city, group 1 the hot cities, the rest come from cityGroups
  public GroupItem getGroupItem(int paramInt)
  {
    if (paramInt == 0) {
      return this.locatingGroup;
    }
    if (paramInt == 1) {
      return this.hotCityGroup;
    }
    // Position 2 maps to the first entry of cityGroups and position 3 to the second, both in key
    // order.
    return this.cityGroups.valueAt(paramInt - 2);
  }
  
  @Override
  public int getGroupCount()
  {
    // The count is at least 2 even when cityGroups is empty, because the two fixed groups are
    // always shown.
    return 2 + this.cityGroups.size();
  }
  
  @Override
  public int getChildrenCount(int paramInt)
  {
    return getGroupItem(paramInt).locations.size();
  }
  
  @Override
  public Object getGroup(int paramInt)
  {
    return getGroupItem(paramInt);
  }
  
  @Override
  public Object getChild(int paramInt1, int paramInt2)
  {
    return getLocationItem(paramInt1, paramInt2);
  }
  
  @Override
  public long getGroupId(int paramInt)
  {
    // The group id is the position, so it identifies the same group only while cityGroups keeps
    // its entries in place.
    return paramInt;
  }
  
  @Override
  public long getChildId(int paramInt1, int paramInt2)
  {
    // The cast to long must come before the shift: an int shifted by 32 is not shifted at all in
    // Java. For example, group 2 and child 3 give 8589934592 + 3 = 8589934595.
    return ((long) paramInt1 << 32) + paramInt2;
  }
  
  @Override
  public boolean hasStableIds()
  {
    return true;
  }
  
  @Override
  public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    LocationListAdapter.GroupHolder localGroupHolder;
    // A row is inflated only when no recycled view is passed; otherwise its cached holder is
    // reused.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.layout_location_header, paramViewGroup, false);
      localGroupHolder = new LocationListAdapter.GroupHolder();
      localGroupHolder.headerView = ((TextView)paramView.findViewById(R.id.header));
      paramView.setTag(localGroupHolder);
    }
    else
    {
      localGroupHolder = (LocationListAdapter.GroupHolder)paramView.getTag();
    }
    GroupItem localGroupItem = getGroupItem(paramInt);
    localGroupHolder.headerView.setText(localGroupItem.title);
    return paramView;
  }
  
  @Override
  public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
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
      localChildHolder = (LocationListAdapter.ChildHolder)paramView.getTag();
    }
    // The isExpanded parameter is reused here to hold whether the row belongs to group 0.
    paramBoolean = paramInt1 == 0;
    LocationItem localLocationItem = getLocationItem(paramInt1, paramInt2);
    // Storing the item on the holder lets a click handler get it from the row's tag.
    localChildHolder.location = localLocationItem;
    localChildHolder.addressView.setText(localLocationItem.name);
    TextView localTextView = localChildHolder.addressView;
    // only the located city shows the location icon
    paramInt1 = R.drawable.icon_location_green;
    if (!paramBoolean) {
      paramInt1 = 0;
    }
    // The explicit 0 clears any icon left on a recycled row that was last used for group 0.
    localTextView.setCompoundDrawablesWithIntrinsicBounds(paramInt1, 0, 0, 0);
    return paramView;
  }
  
  @Override
  public boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }
  
  @Override
  public int getPinnedGroupLayoutId()
  {
    // The pinned header uses the same layout as group rows, so bindPinnedGroupView can find
    // R.id.header in it.
    return R.layout.layout_location_header;
  }
  
  @Override
  public void bindPinnedGroupView(View paramView, int paramInt)
  {
    // The pinned view may arrive without a tag the first time, so its holder is created and
    // attached on demand.
    LocationListAdapter.GroupHolder localGroupHolder = (LocationListAdapter.GroupHolder)paramView.getTag();
    if (localGroupHolder == null)
    {
      localGroupHolder = new LocationListAdapter.GroupHolder();
      localGroupHolder.headerView = ((TextView)paramView.findViewById(R.id.header));
      paramView.setTag(localGroupHolder);
    }
    String localTitle = getGroupItem(paramInt).title;
    localGroupHolder.headerView.setText(localTitle);
  }
  
  /**
   * A header title plus the cities under it; the list starts empty.
   */
  public static class GroupItem
  {
    public String title;
    public ArrayList<LocationListAdapter.LocationItem> locations = new ArrayList();
  }
  
  /**
   * Fields left unset keep 0 or null, as in the locating placeholder.
   */
  public static class LocationItem
  {
    public int firstCode;
    public int level;
    public String name;
    public int secondCode;
    public int thirdCode;
  }
  
  public static class GroupHolder
  {
    TextView headerView;
  }
  
  /**
   * Shared by both location adapters; location is filled at bind time so click handlers can read
   * it from the row tag.
   */
  public static class ChildHolder
  {
    TextView addressView;
    public LocationListAdapter.LocationItem location;
  }
}
