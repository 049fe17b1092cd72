/*
 * Shows a horizontally paged banner of images with dot indicators, and makes it loop by padding
 * the page list with copies. setParams asks needsReload whether the incoming BannerData differs or
 * whether an earlier image failed, and if so rebuilds pageViews, the adapter and the dots. With
 * more than one item, the real pages sit at keys 1..n, key 0 holds a copy of the last item and key
 * n+1 a copy of the first. The page-change listener keeps the lit dot on the matching real index
 * and, once scrolling stops on a copy, jumps without animation to the real page it mirrors. A tap
 * opens the item's link through the app's URI handler, after a login check and a one-second repeat
 * guard.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.data.BannerData;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class BannerView extends BaseHomepageListItem
{
  /**
   * Serves pages straight from pageViews by key, and getCount is the map size, so the keys must
   * run contiguously from 0 for every position to find a view.
   */
  class BannerPagerAdapter extends PagerAdapter
  {
    @Override
    public int getCount()
    {
      return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
      View view = pageViews.get(position);
      // The parent check avoids adding a page that is still attached to the pager. If a key is
      // missing, null is returned as the page object.
      if(view != null && view.getParent() != container)
      {
        container.addView(pageViews.get(position));
      }
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      // Only detaches the view; it stays in pageViews, so the same instance can be added again
      // later.
      container.removeView((View) object);
    }
  }

  /**
   * Keyed by pager position, including the two copy pages when there are at least two items.
   */
  private SparseArray<View> pageViews = new SparseArray<>();
  /**
   * Count of real items from the last rebuild.
   */
  private int itemCount = 0;
  /**
   * Replaced by a fresh instance on every rebuild.
   */
  PagerAdapter adapter = new BannerPagerAdapter();
  BannerData bannerData;
  LinearLayout pointContainer;
  private CycleViewPager cyclePager;
  private final float scaleFactor = 3;
  /**
   * Time of the latest ACTION_DOWN on any real page; openItem uses it to reject presses held
   * longer than 500 ms.
   */
  long lastTouchDownTime;
  /**
   * Down-time of the last tap that was accepted; later taps within 1000 ms of it are dropped.
   */
  private long lastJumpTime = 0;

  public BannerView(Context context)
  {
    super(context);
    View view = inflate(getContext(), R.layout.layout_lite_banner_list_item, this);
    View banner = view.findViewById(R.id.banner_container);
    if(banner != null)
    {
      int width = DeviceManager.getScreenWidth(context);
      // Keeps a 414:100 width-to-height ratio with integer division; a 1080 px screen gives 108000
      // / 414 = 260 px.
      int height = width * 100 / 414;
      banner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }
    pointContainer = (LinearLayout) view.findViewById(R.id.point);
    cyclePager = (CycleViewPager) view.findViewById(com.tencent.av.R.id.pager);
    cyclePager.setAdapter(adapter);
    cyclePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      // This is the child index of the lit dot; it equals the page index except on the copy pages.
      int lastPosition = 0;

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {
      }

      @Override
      public void onPageSelected(int position)
      {
        LogUtil.d("banner", "cur " + position);
        // Dots exist only when there are two or more items. The child check covers a selection
        // that arrives before the dots are built.
        if(pageViews.size() > 1 && pointContainer.getChildAt(lastPosition) != null)
        {
          // The last key is the copy of the first item, so dot 1 is lit; key 0 is the copy of the
          // last item, so dot size-2 is lit. With 3 items there are 5 keys: page 4 lights dot 1
          // and page 0 lights dot 3.
          if(position == pageViews.size() - 1)
          {
            ((ImageView) pointContainer.getChildAt(lastPosition)).setImageResource(R.drawable.banner_point_normal);
            ((ImageView) pointContainer.getChildAt(1)).setImageResource(R.drawable.banner_point_sel);
          }
          else if(position == 0)
          {
            ((ImageView) pointContainer.getChildAt(lastPosition)).setImageResource(R.drawable.banner_point_normal);
            ((ImageView) pointContainer.getChildAt(pageViews.size() - 2)).setImageResource(R.drawable.banner_point_sel);
          }
          else
          {
            ((ImageView) pointContainer.getChildAt(lastPosition)).setImageResource(R.drawable.banner_point_normal);
            ((ImageView) pointContainer.getChildAt(position)).setImageResource(R.drawable.banner_point_sel);
          }
        }
        // Stores the dot that was actually lit, mapping copy pages the same way, so the next
        // selection turns off the right dot.
        if(pageViews.size() > 1 && position == pageViews.size() - 1)
        {
          lastPosition = 1;
        }
        else if(pageViews.size() > 1 && position == 0)
        {
          lastPosition = pageViews.size() - 2;
        }
        else
        {
          lastPosition = position;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state)
      {
        // 滚动完毕
        if(state == 0 && pageViews.size() > 1)
        {
          // Once the pager is idle on a copy page, it jumps without animation to the real page
          // with the same image, so the next swipe can continue in either direction.
          if(cyclePager.getCurrentItem() == pageViews.size() - 1)
          {
            cyclePager.setCurrentItem(1, false);
          }
          else if(cyclePager.getCurrentItem() == 0)
          {
            cyclePager.setCurrentItem(pageViews.size() - 2, false);
          }
        }
      }
    });
  }

  /**
   * Returns true when either side is null, or when any current item has checked false, which the
   * image listener sets on failure. Otherwise it returns whether the data differ by equals, so
   * equal data whose images all loaded is skipped.
   */
  private boolean needsReload(BannerData data)
  {
    if(bannerData == null || data == null)
    {
      return true;
    }
    for(BannerData.Item item : bannerData.items)
    {
      if(!item.checked)
      {
        LogUtil.i("banner_log", "last time get failed img, so need reload");
        return true;
      }
    }
    if(!data.equals(bannerData))
    {
      return true;
    }
    return false;
  }

  @Override
  public void setParams(BaseHomepageData data)
  {
    if(!needsReload((BannerData) data))
    {
      LogUtil.i("banner_log", "NO need reload");
      return;
    }

    this.bannerData = (BannerData) data;
    // With null data, bannerData becomes null but the old pages and dots stay on screen, and the
    // next call reloads.
    if(bannerData == null)
    {
      return;
    }
    LogUtil.i("banner_log", "need reload, so set params");

    // Stops the pending auto-scroll before the pages it would move are torn down.
    cyclePager.cancelAutoScroll();

    pageViews.clear();
    pointContainer.removeAllViews();
    cyclePager.removeAllViews();

    // Setting a new adapter makes the pager drop its records of the old pages, instead of only
    // notifying the old adapter.
    adapter = new BannerPagerAdapter();
    cyclePager.setAdapter(adapter);

    itemCount = bannerData.items.size();
    for(int i = 0; i < itemCount; ++i)
    {
      final BannerData.Item item = bannerData.items.get(i);
      View view = inflate(getContext(), R.layout.layout_banner_item, null);
      ImageLoader.getInstance()
          .displayImage(item.linkUrl, (ImageView) view.findViewById(R.id.banner_img), defaultOptions,
              new ImageLoadingListener()
              {
                @Override
                public void onLoadingStarted(String s, View view)
                {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason)
                {
                  LogUtil.i("banner_log", "img fail " + s);
                  // Marks the item failed so the next setParams call reloads even if the data is
                  // equal, and reports the URL and failure type.
                  item.checked = false;
                  new ReportTask().setModule("img_fail")
                      .setAction("load")
                      .put("obj1", s)
                      .put("obj2", failReason.getType().toString())
                      .send();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap)
                {
                  item.checked = true;
                }

                @Override
                public void onLoadingCancelled(String s, View view)
                {
                }
              });
      view.setTag(item);
      // A single item sits at key 0 with no copies. Otherwise real items shift to keys 1..n to
      // leave key 0 for the copy.
      if(itemCount == 1)
      {
        pageViews.put(i, view);
      }
      else
      {
        pageViews.put(i + 1, view);
      }
      view.setOnTouchListener(new OnTouchListener()
      {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
          switch(motionEvent.getAction())
          {
            case MotionEvent.ACTION_DOWN:
              lastTouchDownTime = System.currentTimeMillis();
              break;
            case MotionEvent.ACTION_UP:
              // Taps whose down-time is within 1000 ms of the last accepted one are consumed and
              // ignored. Returning false otherwise lets the event reach the pager, so swipes still
              // work.
              if(lastTouchDownTime - lastJumpTime < 1000)
              {
                // 在1秒内点击多次，只接受第一次点击
                return true;
              }
              lastJumpTime = lastTouchDownTime;
              openItem(item);
              break;
          }
          return false;
        }
      });
    }

    LogUtil.i("banner_log", "data size " + bannerData.items.size());
    // add dummy pages
    if(bannerData.items.size() > 1)
    {
      // The copy pages get an image but no tag, touch listener or load listener, so they open
      // nothing and a failed copy never forces a reload.
      View view = inflate(getContext(), R.layout.layout_banner_item, null);
      ImageLoader.getInstance().displayImage(bannerData.items.get(0).linkUrl, (ImageView) view.findViewById(R.id.banner_img), defaultOptions);
      pageViews.put(itemCount + 1, view);

      view = inflate(getContext(), R.layout.layout_banner_item, null);
      ImageLoader.getInstance().displayImage(bannerData.items.get(bannerData.items.size() - 1).linkUrl, (ImageView) view.findViewById(R.id.banner_img), defaultOptions);
      pageViews.put(0, view);

      // Page 1 is the first real item, and dot 1 matches it because addPointIndicators puts a
      // spacer at child 0.
      addPointIndicators(itemCount);
      cyclePager.setCurrentItem(1, false);
      ((ImageView) pointContainer.getChildAt(1)).setImageResource(R.drawable.banner_point_sel);
      cyclePager.postAutoScroll(3000);
    }

    // The single-item path reaches here too: one page, no dots and no auto-scroll.
    adapter.notifyDataSetChanged();
  }

  /**
   * Guests are sent to the login page instead of the link. Otherwise the click counts only if at
   * most 500 ms passed since the touch went down. A null text still reports the click but opens
   * nothing.
   */
  void openItem(BannerData.Item item)
  {
    if(AppRuntime.getLoginManager().isGuest())
    {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    }
    else if(System.currentTimeMillis() - lastTouchDownTime <= 500)
    {
      // click item
      new ReportTask().setModule("banner").setAction("click").put("obj1", item.text).send();
      LogUtil.i("banner_log", "CLICK img " + (item.linkUrl == null ? "null" : item.linkUrl) +
          " jump: " + (item.text == null ? "null" : item.text));
      if(item.text != null)
      {
        AppRuntime.getNowHandler().dispatch(Uri.parse(item.text), null);
      }
    }
  }

  /**
   * Builds count+2 children: blank spacers at index 0 and count+1, and dots at 1..count, so a
   * dot's index equals its real page key. Each dot is 5 dp square with a 6 dp right margin.
   */
  private void addPointIndicators(int count)
  {
    ImageView view = new ImageView(getContext());
    pointContainer.addView(view, 0);

    int size = DeviceManager.dip2px(getContext(), 5);
    int margin = DeviceManager.dip2px(getContext(), 6);
    for(int i = 0; i < count; ++i)
    {
      ImageView image = new ImageView(getContext());
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
      layoutParams.setMargins(0, 0, margin, 0);
      image.setLayoutParams(layoutParams);
      image.setImageResource(R.drawable.banner_point_normal);
      pointContainer.addView(image, 0);
    }

    view = new ImageView(getContext());
    pointContainer.addView(view, 0);
  }
}
