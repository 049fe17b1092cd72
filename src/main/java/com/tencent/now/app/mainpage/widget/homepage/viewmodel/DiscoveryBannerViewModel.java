/*
 * Drives the discovery banner carousel. The constructor sets the pager's page gap and narrows it
 * to the screen width minus margins. setBannerData ignores null or equal data. Otherwise it builds
 * one DiscoveryBannerItemView per non-null banner, adds copies of edge pages at both ends, and
 * links real pages to copies so subscription changes are mirrored. It then restarts the pager loop
 * with an interval of 5000.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.now.app.mainpage.data.DiscoveryBannerData;
import com.tencent.now.app.mainpage.widget.homepage.DiscoveryBannerItemView;
import com.tencent.now.app.mainpage.widget.homepage.LooperViewPager;
import com.tencent.nowod.databinding.LayoutDiscoverBannerBinding;
import com.tencent.misc.utils.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryBannerViewModel implements
    LooperViewPager.ILooperViewPagerPrepareViews {

  private LooperViewPager viewPager;
  private DiscoveryBannerData bannerData;
  private Context context;
  private List<View> pageViews = new ArrayList<View>();

  public DiscoveryBannerViewModel(Context context, LayoutDiscoverBannerBinding binding) {
    this.context = context;
    this.viewPager = binding.viewPager;
    viewPager.setPageMargin(DeviceManager.dip2px(context, 2));
    ViewGroup.LayoutParams vpLayoutParams = viewPager.getLayoutParams();
    vpLayoutParams.width = calcItemWidth();
    viewPager.setLayoutParams(vpLayoutParams);
    // The listener is empty, so position changes trigger nothing here.
    viewPager.setCurrentPositionChangeListener(new LooperViewPager.ICurrentPositionChangeListener() {
      @Override
      public void onPositionChanged(int position) {
      }
    });
  }

  public void setBannerData(DiscoveryBannerData data) {
    // Relies on DiscoveryBannerData.equals to skip rebuilding the pager for unchanged data.
    if (data == null || data.equals(this.bannerData)) {
      return;
    }
    this.bannerData = data;
    refresh();
    notifyDataChanged();
  }

  private void refresh() {
    setupPager();
  }

  private void notifyDataChanged() {

  }


  /**
   * Returns null when there is no data. Otherwise it returns the shared pageViews list, cleared
   * and refilled on each call.
   */
  public List<View> buildPageViews() {
    if (bannerData == null) {
      return null;
    }

    pageViews.clear();
    List<DiscoveryBannerData.BannerInfo> validBanners = new ArrayList<DiscoveryBannerData.BannerInfo>();
    for (int i = 0; i < bannerData.banners.size(); i++) {
      DiscoveryBannerData.BannerInfo bannerInfo = bannerData.banners.get(i);
      // Null entries are skipped; the padding below indexes only the non-null banners.
      if (bannerInfo != null) {
        DiscoveryBannerItemView bannerItemView = new DiscoveryBannerItemView(context);
        bannerItemView.getViewModel().setBannerInfo(bannerInfo);
        pageViews.add(bannerItemView);
        validBanners.add(bannerInfo);
      }
    }

    // Pad both ends with copies of the edge pages so the pager can loop
    if (pageViews.size() > 1) {
      DiscoveryBannerItemView bannerItemView = (DiscoveryBannerItemView) pageViews.get(validBanners.size() - 1);
      DiscoveryBannerItemView nextItemView = new DiscoveryBannerItemView(context);
      nextItemView.getViewModel().setBannerInfo(validBanners.get(validBanners.size() - 1));
      bannerItemView.getViewModel().setNextItemModel(nextItemView.getViewModel());
      pageViews.add(0, nextItemView);

      bannerItemView = (DiscoveryBannerItemView) pageViews.get(validBanners.size() - 1);
      nextItemView = new DiscoveryBannerItemView(context);
      nextItemView.getViewModel().setBannerInfo(validBanners.get(validBanners.size() - 2));
      bannerItemView.getViewModel().setNextItemModel(nextItemView.getViewModel());
      pageViews.add(0, nextItemView);

      bannerItemView = (DiscoveryBannerItemView) pageViews.get(2);
      nextItemView = new DiscoveryBannerItemView(context);
      nextItemView.getViewModel().setBannerInfo(validBanners.get(0));
      bannerItemView.getViewModel().setNextItemModel(nextItemView.getViewModel());
      pageViews.add(nextItemView);

      bannerItemView = (DiscoveryBannerItemView) pageViews.get(3);
      nextItemView = new DiscoveryBannerItemView(context);
      nextItemView.getViewModel().setBannerInfo(validBanners.get(1));
      bannerItemView.getViewModel().setNextItemModel(nextItemView.getViewModel());
      pageViews.add(nextItemView);
    }

    // Six pages means exactly two banners, laid out as A',B',A,B,A'',B''. This block links A to
    // the trailing copy A'' and B to the leading copy B'.
    if (pageViews.size() == 6) {
      ((DiscoveryBannerItemView) pageViews.get(2)).getViewModel().setNextItemModel
          (((DiscoveryBannerItemView) pageViews.get(4)).getViewModel());
      ((DiscoveryBannerItemView) pageViews.get(3)).getViewModel().setNextItemModel
          (((DiscoveryBannerItemView) pageViews.get(1)).getViewModel());
    }

    return pageViews;
  }

  private void setupPager() {

    viewPager.setViews(buildPageViews());
    viewPager.setInterval(5000);
    viewPager.startLoop();
  }


  private int calcItemWidth() {
    // Screen width minus two 2dp and two 10dp margins. If dip2px gives 6 px and 30 px, a 1080 px
    // screen yields 1080 - 12 - 60 = 1008.
    return DeviceManager.getScreenWidth(context) - DeviceManager.dip2px(context, 2) * 2
        - DeviceManager.dip2px(context, 10) * 2;
  }
}
