/*
 * Adapts a flat list of HistoryEntity into an expandable list of day groups for
 * PinnedGroupExpandableListView. setHistory sorts the records newest first and buckets them into
 * today, previous day and earlier. Group rows and the pinned header show each bucket's title and
 * icon. Child rows show nick, gender icon, signature, an avatar loaded through Universal Image
 * Loader, and a divider chosen by whether the row is last in its group. The ChildHolder tag
 * doubles as the place HistoryActivity reads the clicked uin from.
 */
package com.tencent.now.app.visithistory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.PinnedGroupExpandableListView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryAdapter extends PinnedGroupExpandableListView.PinnedGroupAdapter {

  static final String TAG = HistoryAdapter.class.getSimpleName();
  ArrayList<HistoryGroup> groups = new ArrayList<>();

  /**
   * This is the width cap for nick and signature: screen width minus 96dp, computed once when the
   * class loads. For example, a 1080px screen at density 3 gives 1080 - 288 = 792px.
   */
  static final int avatarMaxWidth = DeviceManager.getScreenWidth(AppRuntime.getContext()) -
      DeviceManager.dip2px(AppRuntime.getContext(), 96.0F);

  public void setHistory(List<HistoryEntity> history) {
    // Off the main thread, the call logs a stack trace and returns, leaving the old groups and not
    // notifying the list.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      LogUtil.e(TAG, "must call on ui thread", new Throwable());
      return;
    }
    // Sorts the caller's list in place by visitTime in descending order. Collections.sort is
    // stable, so records with equal times keep their incoming order.
    Collections.sort(history, new Comparator<HistoryEntity>() {
      @Override
      public int compare(HistoryEntity lhs, HistoryEntity rhs) {
        return compareEntities(lhs, rhs);
      }

      public int compareEntities(HistoryEntity lhs, HistoryEntity rhs) {
        if (lhs.visitTime > rhs.visitTime) {
          return -1;
        } else if (lhs.visitTime < rhs.visitTime) {
          return 1;
        } else {
          return 0;
        }
      }
    });
    groups.clear();
    HistoryGroup currentGroup = null;
    int lastGroupType = -1;
    long now = System.currentTimeMillis();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(now);
    // Midnight is found by subtracting the time elapsed today. At 14:30:15.250 that is 250 + 15000
    // + 1800000 + 50400000 = 52215250 ms before now.
    long startOfToday =
        now - calendar.get(Calendar.MILLISECOND) - calendar.get(Calendar.SECOND) * 1000
            - calendar.get(Calendar.MINUTE) * 60000 - calendar.get(Calendar.HOUR_OF_DAY) * 3600000;
    // The previous day starts exactly 24 hours before today's midnight.
    long startOfLastDay = startOfToday - 86400000;
    int groupType;
    for (HistoryEntity entity : history) {

      if (entity.visitTime >= startOfToday) {
        groupType = HistoryGroup.TYPE_TODAY;
      } else if (entity.visitTime >= startOfLastDay) {
        groupType = HistoryGroup.TYPE_LASTDAY;
      } else {
        groupType = HistoryGroup.TYPE_EARLIER;
      }
      // The list is sorted newest first and the thresholds only decrease, so the types appear in
      // the order today, previous day, earlier. A new group starts only when the type changes, so
      // each type forms at most one group. An empty history leaves groups empty.
      if (lastGroupType != groupType) {
        currentGroup = new HistoryGroup(groupType);
        lastGroupType = groupType;
        groups.add(currentGroup);
      }
      // currentGroup is never null here, because lastGroupType starts at -1, which matches no
      // type, so the first entity always creates a group.
      currentGroup.entities.add(entity);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return groups.get(groupPosition).entities.size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return groups.get(groupPosition).entities.get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    // Group and child ids are simply their positions.
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    GroupHolder holder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_history_group, parent, false);
      holder = new GroupHolder();
      holder.titleView = (TextView) convertView.findViewById(com.qq.tencent.R.id.title);

      convertView.setTag(holder);
    } else {
      holder = (GroupHolder) convertView.getTag();
    }
    HistoryGroup group = (HistoryGroup) getGroup(groupPosition);
    // Today gets the today icon and green text. The other two types share the past icon and grey
    // text and differ only in title.
    if (group.type == HistoryGroup.TYPE_TODAY) {
      holder.titleView.setText(HistoryGroup.TITLE_TODAY);
      holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_today, 0, 0, 0);
      holder.titleView.setTextColor(0xFF05D380);
    } else {
      holder.titleView.setText(
          group.type == HistoryGroup.TYPE_LASTDAY ? HistoryGroup.TITLE_LAST_DAY
              : HistoryGroup.TITLE_EARLY_DAY);
      holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pass, 0, 0, 0);
      holder.titleView.setTextColor(0xFFBBBBBB);
    }

    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    ChildHolder holder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_watch_history, parent, false);

      holder = new ChildHolder((ImageView) convertView.findViewById(com.tencent.av.R.id.avatar),
          (TextView) convertView.findViewById(R.id.nick), (TextView) convertView.findViewById(
          R.id.signature), convertView.findViewById(R.id.divider_middle),
          convertView.findViewById(R.id.divider_end));
      // Widths are capped once per inflated row, and recycled rows keep the cap.
      holder.nickView.setMaxWidth(avatarMaxWidth);
      holder.signatureView.setMaxWidth(avatarMaxWidth);
      convertView.setTag(holder);
    } else {
      holder = (ChildHolder) convertView.getTag();
    }
    HistoryEntity entity = (HistoryEntity) getChild(groupPosition, childPosition);
    holder.nickView.setText(entity.nick);
    // Gender 1 shows the male icon at the right end, 2 shows the female icon, and any other value
    // shows none.
    holder.nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
        entity.gender == 1 ? com.tencent.av.R.drawable.icon_male
            : entity.gender == 2 ? com.tencent.av.R.drawable.icon_female : 0, 0);
    holder.signatureView.setText(entity.signature);

    String avatar = entity.avatar;
    // A null avatar becomes "", so the equals check below works and the loader gets an empty URI,
    // for which the options set a placeholder.
    if (avatar == null) {
      avatar = "";
    }
    // 优化：头像pic没变时，就不触发网络请求
    if (!avatar.equals(holder.avatarUrl)) {
      holder.avatarUrl = avatar;
      ImageLoader.getInstance().displayImage(holder.avatarUrl, holder.avatarAware, getDisplayOptions());
    }

    // The last child of a group shows the end divider; every other child shows the middle divider.
    if (childPosition == getChildrenCount(groupPosition) - 1) {
      holder.dividerEnd.setVisibility(View.VISIBLE);
      holder.dividerMiddle.setVisibility(View.GONE);
    } else {
      holder.dividerEnd.setVisibility(View.GONE);
      holder.dividerMiddle.setVisibility(View.VISIBLE);
    }
    // uin is refreshed on every bind, because HistoryActivity's click and long-press handlers read
    // it from the tag.
    holder.uin = entity.uin;
    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * One day bucket holding its type and the entities that fall in it, in sorted order.
   */
  static class HistoryGroup {
    /**
     * The titles are read once from the application resources in the static block, when the class
     * is first initialised.
     */
    static final String TITLE_TODAY;
    static final String TITLE_LAST_DAY;
    static final String TITLE_EARLY_DAY;
    /**
     * setHistory relies on -1 differing from all three values.
     */
    static final int TYPE_TODAY = 1;
    static final int TYPE_LASTDAY = 2;
    static final int TYPE_EARLIER = 3;

    static {
      Resources res = AppRuntime.getContext().getResources();
      TITLE_TODAY = res.getString(com.tencent.av.R.string.today);
      TITLE_LAST_DAY = res.getString(com.tencent.av.R.string.lastday);
      TITLE_EARLY_DAY = res.getString(com.tencent.av.R.string.earlyday);
    }

    List<HistoryEntity> entities;
    int type;

    public HistoryGroup(int type) {
      super();
      this.type = type;
      entities = new ArrayList<>();
    }
  }

  static class GroupHolder {
    TextView titleView;
  }

  /**
   * View holder for a history row; it is also the tag HistoryActivity inspects to find the row's
   * uin.
   */
  static class ChildHolder {
    View dividerMiddle;

    View dividerEnd;

    long uin;
    ImageViewAware avatarAware;

    ImageView avatarView;
    /**
     * This is the URL last sent to the loader for this row; getChildView compares against it to
     * skip repeat loads.
     */
    String avatarUrl;

    TextView nickView;
    TextView signatureView;

    public ChildHolder(ImageView avatar, TextView nick, TextView signature, View dividerMiddle,
        View dividerEnd) {
      super();
      this.avatarView = avatar;
      this.nickView = nick;
      this.signatureView = signature;
      this.avatarAware = new ImageViewAware(avatar);
      this.dividerMiddle = dividerMiddle;
      this.dividerEnd = dividerEnd;
    }
  }

  @Override
  public int getPinnedGroupLayoutId() {
    return R.layout.layout_history_group;
  }

  /**
   * The pinned header view may come without a tag, so a holder is created lazily and attached.
   * Unlike getGroupView, this sets only the title and icon, not the text colour.
   */
  @Override
  public void bindPinnedGroupView(View v, int position) {
    GroupHolder holder = (GroupHolder) v.getTag();
    if (holder == null) {
      holder = new GroupHolder();
      holder.titleView = (TextView) v.findViewById(com.qq.tencent.R.id.title);
      v.setTag(holder);
    }
    HistoryGroup group = (HistoryGroup) getGroup(position);
    if (group.type == HistoryGroup.TYPE_TODAY) {
      holder.titleView.setText(HistoryGroup.TITLE_TODAY);
      holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_today, 0, 0, 0);
    } else {
      holder.titleView.setText(
          group.type == HistoryGroup.TYPE_LASTDAY ? HistoryGroup.TITLE_LAST_DAY
              : HistoryGroup.TITLE_EARLY_DAY);
      holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pass, 0, 0, 0);
    }
  }

  protected DisplayImageOptions displayOptions = null;

  /**
   * Options are built lazily once per adapter and reused. The same placeholder is used for an
   * empty URI, while loading and on failure, with memory and disk caching and RGB_565 bitmaps.
   */
  protected DisplayImageOptions getDisplayOptions() {
    if (displayOptions == null) {
      displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(com.tencent.av.R.drawable.default_cover_small)
          .showImageOnLoading(com.tencent.av.R.drawable.default_cover_small)
          .showImageOnFail(com.tencent.av.R.drawable.default_cover_small)
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .considerExifParams(false)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .delayBeforeLoading(1)
          .displayer(new SimpleBitmapDisplayer())
          .build();
    }
    return displayOptions;
  }
}
