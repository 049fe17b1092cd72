/*
 * Shows a set of pictures as a grid of 80dp rounded squares. The pictures come from either a feed
 * message's picture URLs or from local media file paths. Both setData overloads reduce their input
 * to a list of strings and hand it to the inner adapter. The adapter stores the list, picks the
 * column count and the grid's pixel size from how many entries there are, and then loads each cell
 * through the shared ImageLoader using this view's display options and listener. Null or empty
 * input leaves whatever was shown before.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.biz.qqstory.takevideo.localmedia.LocalMediaInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive_feeds.ilive_feeds_tmem;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowPicGridView extends FrameLayout
{
  public GridView gridView;
  ImageAdapter adapter;
  /**
   * Caches in memory and on disk, decodes at full ARGB_8888 quality, and shows the same default
   * cover while loading, for an empty URI and on failure.
   */
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.feed_default_cover).showImageForEmptyUri(R.drawable.feed_default_cover).showImageOnFail(R.drawable.feed_default_cover).displayer(new SimpleBitmapDisplayer()).build();
  /**
   * Start and completion are ignored; only failures (with the reason type) and cancellations are
   * logged.
   */
  private ImageLoadingListener loadingListener = new ImageLoadingListener()
  {
    @Override
    public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView) {}
    
    @Override
    public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason)
    {
      LogUtil.i("ImageTask", "failed   url=" + paramAnonymousString + " failreason:" + paramAnonymousFailReason.getType().name());
    }
    
    @Override
    public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap) {}
    
    @Override
    public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView)
    {
      LogUtil.i("ImageDownloadDataReportMgr", "cancel   url=" + paramAnonymousString);
    }
  };
  
  public FollowPicGridView(@NonNull Context paramContext)
  {
    super(paramContext);
    initView();
  }
  
  public FollowPicGridView(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView();
  }
  
  public FollowPicGridView(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView();
  }
  
  private void initView()
  {
    // Inflates with attachToRoot true, so the layout is added under this frame. Every constructor
    // runs this, so gridView and adapter exist before any setData call.
    this.gridView = ((GridView)LayoutInflater.from(getContext()).inflate(R.layout.view_follow_pic_gridview, this, true).findViewById(R.id.gv_pics));
    this.adapter = new ImageAdapter();
    this.gridView.setAdapter(this.adapter);
  }
  
  public void setData(ilive_feeds_tmem.PicFeed paramPicFeed)
  {
    // A null feed or one with no pictures returns without touching the adapter, so the previous
    // pictures stay on screen.
    if ((paramPicFeed != null) && (paramPicFeed.infos.get().size() > 0))
    {
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = paramPicFeed.infos.get().iterator();
      while (localIterator.hasNext()) {
        // Each picture URL is stored as bytes and is decoded here as a UTF-8 string.
        localArrayList.add(((ilive_feeds_tmem.PicInfo)localIterator.next()).url.get().toStringUtf8());
      }
      this.adapter.setImageUrls(localArrayList);
      this.adapter.notifyDataSetChanged();
    }
  }
  
  public void setData(List<LocalMediaInfo> paramList)
  {
    if ((paramList != null) && (paramList.size() > 0))
    {
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext()) {
        localArrayList.add(((LocalMediaInfo)localIterator.next()).path);
      }
      this.adapter.setImageUrls(localArrayList);
      this.adapter.notifyDataSetChanged();
    }
  }
  
  public class ImageAdapter
    extends BaseAdapter
  {
    /**
     * Owned by the adapter and replaced as a whole on each setImageUrls; getCount and getView read
     * from it.
     */
    List<String> urls = new ArrayList();
    
    public void setImageUrls(List<String> paramList)
    {
      if (paramList != null)
      {
        this.urls.clear();
        this.urls.addAll(paramList);
        FrameLayout.LayoutParams localLayoutParams2 = (FrameLayout.LayoutParams)FollowPicGridView.this.gridView.getLayoutParams();
        FrameLayout.LayoutParams localLayoutParams1;
        // If the grid has no layout params yet, a new wrap_content pair is used and then sized
        // below.
        if (localLayoutParams2 == null) {
          localLayoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
          localLayoutParams1 = localLayoutParams2;
        }
        // With 2 or 3 pictures everything sits on one row. For example, 3 pictures give 3 columns,
        // a width of 3*80dp + 2*5dp = 250dp and a height of 80dp. A single picture matches no
        // branch, so the column count and size stay as they already were.
        if ((paramList.size() > 1) && (paramList.size() <= 3))
        {
          FollowPicGridView.this.gridView.setNumColumns(paramList.size());
          localLayoutParams1.width = (DeviceManager.dip2px(80.0F) * paramList.size() + DeviceManager.dip2px(5.0F) * (paramList.size() - 1));
          localLayoutParams1.height = DeviceManager.dip2px(80.0F);
        }
        else if (paramList.size() == 4)
        {
          // Four pictures form a 2x2 block: 2*80dp + 5dp = 165dp wide and 165dp high.
          FollowPicGridView.this.gridView.setNumColumns(2);
          localLayoutParams1.width = (DeviceManager.dip2px(80.0F) * 2 + DeviceManager.dip2px(5.0F));
          localLayoutParams1.height = DeviceManager.dip2px(165.0F);
        }
        else if (paramList.size() >= 5)
        {
          // Five or more pictures use 3 columns, 250dp wide. Up to 6 pictures fill two rows (165dp
          // high); 7 or more get the three-row height of 250dp, and the height does not grow past
          // that.
          FollowPicGridView.this.gridView.setNumColumns(3);
          localLayoutParams1.width = (DeviceManager.dip2px(80.0F) * 3 + DeviceManager.dip2px(5.0F) * 2);
          if (paramList.size() <= 6) {
            localLayoutParams1.height = DeviceManager.dip2px(165.0F);
          } else {
            localLayoutParams1.height = DeviceManager.dip2px(250.0F);
          }
        }
        FollowPicGridView.this.gridView.setLayoutParams(localLayoutParams1);
      }
    }
    
    @Override
    public int getCount()
    {
      return this.urls.size();
    }
    
    @Override
    public Object getItem(int paramInt)
    {
      // Returns the boxed position rather than the URL; getItemId does the same.
      return paramInt;
    }
    
    @Override
    public long getItemId(int paramInt)
    {
      return paramInt;
    }
    
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      CircleImageView localImageView;
      // A recycled cell is reused as it is. A new cell is created as an 80dp square,
      // center-cropped, with 1.5dp corner rounding.
      if (paramView == null)
      {
        localImageView = new CircleImageView(FollowPicGridView.this.getContext());
        localImageView.setRoundRadius(DeviceManager.dip2px(1.5F));
        localImageView.setLayoutParams(new AbsListView.LayoutParams(DeviceManager.dip2px(80.0F), DeviceManager.dip2px(80.0F)));
        localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
      else
      {
        localImageView = (CircleImageView)paramView;
      }
      String path = this.urls.get(paramInt);
      String uri = path;
      if (path != null)
      {
        uri = path;
        if (!path.startsWith("http")) {
          uri = "file://" + path;
        }
      }
      ImageLoader.getInstance().displayImage(uri, localImageView, FollowPicGridView.this.displayOptions, FollowPicGridView.this.loadingListener);
      return localImageView;
    }
  }
}
