/*
 * Shows a contribution ranking with a large row at position 0 and compact rows for every later
 * position. setItems replaces the list on the main thread and wraps each entry in CachedData,
 * which caches the avatar URL. getView picks the layout by position in the same way as
 * getItemViewType, so a recycled view always comes back with the matching holder. Avatars load
 * through the image loader with options built once and shared. A pending load is cancelled when a
 * row is rebound to a different URL. Rank type 1 adds a time range label and makes the top row
 * taller.
 */
package com.tencent.now.app.userinfomation.logic;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;
import com.tencent.pb.ProtocalVipRank;

import java.util.ArrayList;
import java.util.List;

public class ContributionRankAdapter extends BaseAdapter
{
  private static final String TAG = ContributionRankAdapter.class.getSimpleName();
  /**
   * Maximum width of the nickname: screen width minus 232 dp, computed once when the class loads.
   */
  private static final int itemTextWidth = DeviceManager.getScreenWidth(AppRuntime.getContext()) - DeviceManager.dip2px(AppRuntime.getContext(), 232.0F);
  /**
   * Top row height is 220 dp without the time range label and 265 dp with it.
   */
  private static final int rankHeight = DeviceManager.dip2px(AppRuntime.getContext(), 220.0F);
  private static final int rankHeightWithRange = DeviceManager.dip2px(AppRuntime.getContext(), 265.0F);
  private DisplayImageOptions imageOptions = null;
  private ArrayList<CachedData> items = new ArrayList(10);
  /**
   * Non-null only when rankType is 1. It decides the top row's height and whether its label is
   * shown.
   */
  private String timeRange = null;

  public ContributionRankAdapter(int rankType)
  {
    if (rankType == 1)
      this.timeRange = AppRuntime.getContext().getString(R.string.contribution_time_range);
  }

  /**
   * Built on first use and then reused. The default head image covers empty, loading and failed
   * loads. RGB_565 stores 2 bytes per pixel instead of 4.
   */
  private DisplayImageOptions buildImageOptions()
  {
    if (this.imageOptions == null)
      this.imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(com.tencent.av.R.drawable.default_head_img).showImageOnLoading(com.tencent.av.R.drawable.default_head_img).showImageOnFail(com.tencent.av.R.drawable.default_head_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1).displayer(new SimpleBitmapDisplayer()).build();
    return this.imageOptions;
  }

  @Override
  public int getCount()
  {
    if (this.items == null)
      return 0;
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    if (this.items == null)
      return null;
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  public View getNormalItemView(int position, View convertView, ViewGroup parent)
  {
    ContributionItemViewHolder holder;
    CachedData item;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contribution_rank_normal, parent, false);
      TextView positionView = (TextView)convertView.findViewById(R.id.position);
      CircleImageView avatarView = (CircleImageView)convertView.findViewById(com.tencent.av.R.id.avatar);
      TextView nickView = (TextView)convertView.findViewById(R.id.nick);
      TextView contributionView = (TextView)convertView.findViewById(R.id.contribution);
      holder = new ContributionItemViewHolder(positionView, avatarView, nickView, contributionView);
      holder.nickView.setMaxWidth(itemTextWidth);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ContributionItemViewHolder)convertView.getTag();
    }
    item = this.items.get(position);
    String avatarUrl = item.getAvatarUrl();
    if (!avatarUrl.equals(holder.boundAvatarUrl))
    {
      // Cancels any load still running for the old URL so it cannot overwrite the new avatar on
      // this recycled view.
      ImageLoader.getInstance().cancelDisplayTask(holder.avatarAware);
      holder.boundAvatarUrl = avatarUrl;
      ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarAware, buildImageOptions());
    }
    // Later rows show their 1-based rank as text, so position 3 shows "4". Positions 1 and 2 show
    // only a medal background. Position 0 never gets here through getView.
    if (position > 2)
    {
      holder.positionView.setText(String.valueOf(position + 1));
      holder.positionView.setBackgroundResource(0);
    }
    else
    {
      holder.positionView.setText("");
      // Position 1 gets the second-place medal; the only other case here, position 2, gets the
      // third-place medal.
      holder.positionView.setBackgroundResource(position == 1 ? com.tencent.room.R.drawable.metal_contribution_no2 : com.tencent.room.R.drawable.metal_contribution_no3);
    }
    holder.nickView.setText(item.info.qt_name.get());
    holder.nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.info.user_gender.get() == 1 ? com.tencent.av.R.drawable.icon_male : item.info.user_gender.get() == 2 ? com.tencent.av.R.drawable.icon_female : 0, 0);
    holder.contributionView.setText(Integer.toString(item.info.con_num.get()));
    return convertView;
  }

  @Override
  public int getItemViewType(int position)
  {
    // Type 0 is the top row and type 1 is every other row. This must match getView, or a recycled
    // normal row could reach getTopItemView with a null timeRangeView, or a top row could reach
    // getNormalItemView with a null positionView.
    if (position > 0)
      return 1;
    return 0;
  }

  public View getTopItemView(int position, View convertView, ViewGroup parent)
  {
    ContributionItemViewHolder holder;
    CachedData item;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contribution_rank_no1, parent, false);
      CircleImageView avatarView = (CircleImageView)convertView.findViewById(com.tencent.av.R.id.avatar);
      TextView nickView = (TextView)convertView.findViewById(R.id.nick);
      TextView contributionView = (TextView)convertView.findViewById(R.id.contribution);
      // The top layout has no position view, so positionView stays null for this holder.
      holder = new ContributionItemViewHolder(null, avatarView, nickView, contributionView);
      holder.timeRangeView = ((TextView)convertView.findViewById(R.id.time_range));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ContributionItemViewHolder)convertView.getTag();
    }
    item = this.items.get(position);
    String avatarUrl = item.getAvatarUrl();
    if (!avatarUrl.equals(holder.boundAvatarUrl))
    {
      ImageLoader.getInstance().cancelDisplayTask(holder.avatarAware);
      holder.boundAvatarUrl = avatarUrl;
      ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarAware, buildImageOptions());
    }
    holder.nickView.setText(item.info.qt_name.get());
    holder.nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.info.user_gender.get() == 1 ? com.tencent.av.R.drawable.icon_male : item.info.user_gender.get() == 2 ? com.tencent.av.R.drawable.icon_female : 0, 0);
    holder.contributionView.setText(Integer.toString(item.info.con_num.get()));
    // Inflating with a parent gives the row layout params, and the height is changed on them
    // directly each time the row is bound.
    ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
    if (this.timeRange != null)
    {
      layoutParams.height = rankHeightWithRange;
      holder.timeRangeView.setVisibility(View.VISIBLE);
      holder.timeRangeView.setText(this.timeRange);
    }
    else
    {
      layoutParams.height = rankHeight;
      holder.timeRangeView.setVisibility(View.GONE);
    }
    return convertView;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (position == 0)
      return getTopItemView(position, convertView, parent);
    return getNormalItemView(position, convertView, parent);
  }

  @Override
  public int getViewTypeCount()
  {
    return 2;
  }

  public void setItems(List<ProtocalVipRank.UserILiveVipInfo> infoList)
  {
    // A call from another thread is logged and dropped, and the old items stay.
    if (Looper.myLooper() != Looper.getMainLooper())
    {
      LogUtil.e(TAG, "must call on ui thread", new Throwable());
      return;
    }
    // Replaces every row with the new list; infoList must be non-null.
    this.items.clear();
    int size = infoList.size();
    for (int i = 0; i < size; i++)
      this.items.add(new CachedData(infoList.get(i)));
    notifyDataSetChanged();
  }

  public static class CachedData
  {
    String avatarUrlCache;
    ProtocalVipRank.UserILiveVipInfo info;

    public CachedData(ProtocalVipRank.UserILiveVipInfo info)
    {
      this.info = info;
    }

    /**
     * Prefers logo_full_url. If it is empty, the URL is built from head_url with size 80 and the
     * logo timestamp, and the result is cached either way.
     */
    public String getAvatarUrl()
    {
      if (this.avatarUrlCache == null)
      {
        String logo = this.info.logo_full_url.get();
        String head = this.info.head_url.get();
        long timestamp = this.info.user_log_time_stamp.get();
        if (!TextUtils.isEmpty(logo))
        {
          this.avatarUrlCache = logo;
          return this.avatarUrlCache;
        }
        this.avatarUrlCache = UrlConfig.getHeadUrlLegacy(head, 80, timestamp);
      }
      return this.avatarUrlCache;
    }

    public long getUin()
    {
      return this.info.user_uin.get();
    }
  }

  public static class ContributionItemViewHolder
  {
    /**
     * Wraps the avatar view so the image loader can track and cancel the load tied to this view.
     */
    public ImageViewAware avatarAware;
    public CircleImageView avatarView;
    /**
     * The URL last requested for this row, used to skip reloading the same image; null until the
     * first bind.
     */
    public String boundAvatarUrl;
    public TextView contributionView;
    public TextView nickView;
    public TextView positionView;
    public TextView timeRangeView;

    public ContributionItemViewHolder(TextView positionView, CircleImageView avatarView, TextView nickView, TextView contributionView)
    {
      this.positionView = positionView;
      this.avatarView = avatarView;
      this.avatarAware = new ImageViewAware(avatarView);
      this.nickView = nickView;
      this.contributionView = contributionView;
    }
  }
}
