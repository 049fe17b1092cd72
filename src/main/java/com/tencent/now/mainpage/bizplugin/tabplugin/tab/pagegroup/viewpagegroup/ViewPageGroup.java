/*
 * Shows several Pages in a swipeable ViewPager with a tab strip on top, a profile photo on the
 * left and a right button driven by the current page. create stores the page list and callbacks
 * and selects the first page, onCreate builds the fragment adapter, and initView wires tabs,
 * pager, red dot observers, page listeners and colour updates. applyConfiguration and
 * setPreloadQueue must be called before initView, which uses both. currentPageId is the shared
 * selection state: swipes, selectPage and page results read or update it, while full-screen mode
 * and tab colours follow the pages shown or swiped between.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagegroup.viewpagegroup;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.Optional;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.WebPager;
import com.tencent.now.framework.page.IPageContentProxyListener;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.ChannelDotInfo;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.ChannelRedPointMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.ctrl.HomeFrameMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.BasePageGroup;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.Page;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy.PreloadQueue;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.PagerSlidingTabStrip;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.ProfilePhoto;

import java.util.ArrayList;

public class ViewPageGroup extends BasePageGroup {
  private static final String TAG = "ViewPageGroup";

  /**
   * Ordered page list; a page's list index is also its pager position and tab index, and every
   * lookup by id walks it linearly.
   */
  private ArrayList<Page> pages;

  /**
   * Starts as the first page's id, may be set by selectPage before views exist, and is read by
   * initView to choose the starting item.
   */
  private Integer currentPageId;

  // 频道栏
  private PagerSlidingTabStrip tabStrip;
  private ImageView rightButton;
  /**
   * Drawable id currently on the right button, cached so resetRightButton skips reloading an
   * unchanged icon; 0 while hidden.
   */
  private int rightButtonResId;
  private Optional<ProfilePhoto> profilePhoto;

  // Pager
  private WebPager pager;
  private PageAdapter pageAdapter;

  private HomeFrameMgr.OnPageSelectedListener pageSelectedListener;
  private HomeFrameMgr.OnProfileClickListener profileClickListener;
  private PreloadQueue preloadQueue;

  // UI工具
  private UIConfiguration uiConfiguration;

  /**
   * Returns null for a null or empty list, which guarantees index 0 exists when currentPageId is
   * taken from it.
   */
  public static ViewPageGroup create(int pageIndex, ArrayList<Page> pages,
      @NonNull HomeFrameMgr.OnPageSelectedListener listener,
      @NonNull HomeFrameMgr.OnProfileClickListener profileClickListener) {
    ViewPageGroup group;
    if (pages != null && pages.size() > 0) {
      group = new ViewPageGroup();
      group.setPageIndex(pageIndex);
      group.pages = pages;
      group.currentPageId = pages.get(0).getPageId();
      group.pageSelectedListener = listener;
      group.profileClickListener = profileClickListener;
    } else {
      LogUtil.i(TAG, "page array is empty, create fail!");
      group = null;
    }
    return group;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Built here with the child fragment manager because initView installs it on the pager, so
    // onCreate must run first.
    pageAdapter = new PageAdapter(getChildFragmentManager());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // preloadQueue must have been set through setPreloadQueue by now; the red point observer added
    // in initView is removed only if the tab strip was bound.
    preloadQueue.pauseQueue();
    preloadQueue = null;
    if (tabStrip != null) {
      ChannelRedPointMgr redPointMgr = AppRuntime.getComponent(ChannelRedPointMgr.class);
      redPointMgr.deleteObserver(tabStrip);
    }
  }

  @SuppressLint("CutPasteId")
  @Override
  public void initView(View contentView) {
    // TAB_BAR, layout调整
    View head = contentView.findViewById(R.id.page_tab_bar);
    // The cast assumes the tab bar's parent in page_group is a FrameLayout; the status bar height
    // as top margin keeps the bar below the status bar.
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) head.getLayoutParams();
    lp.topMargin = UIConfiguration.getStatusBarHeight();
    head.setLayoutParams(lp);
    // PagerSlideTabStrip, Tab大小、颜色、top margin调整， onTabClicked回调
    tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.page_tab_strip);
    // 滑动效果
    indicatorAnimator = new IndicatorAnimator(head);
    // 个人中心按钮，点击回掉
    profilePhoto = Optional.of(contentView.findViewById(R.id.btn_left));
    profilePhoto.get().setOnClickListener(v -> {
      if (profileClickListener != null) {
        profileClickListener.onProfileClick(pageIndex);
      }
    });
    // Right button
    rightButton = (ImageView) contentView.findViewById(R.id.btn_right);
    // Pager
    pager = (WebPager) contentView.findViewById(R.id.page_pager);
    // adapter
    pager.setAdapter(pageAdapter);
    // offscreen page limit
    pager.setOffscreenPageLimit(getOffscreenPageLimit(contentView.getContext()));
    // id
    pager.setId(hashCode());
    // 绑定pager change listener
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // The right button and currentPageId are updated before the listener is told, and
        // horizontal slide interception is enabled only if the new page is loaded.
        Page page = pages.get(position);
        resetRightButton(page);
        currentPageId = page.getPageId();
        // 通知页面选中
        pageSelectedListener.onPageSelected(page.getModel());
        pager.setShouldInterceptHorizontalSliding(page.isLoaded());
      }

      @Override
      public void onPageScrolled(int position, float offset, int offsetPixels) {
        long start = System.currentTimeMillis();
        // Only mid-swipe offsets are handled, and only when the two neighbouring pages differ in
        // full-screen mode: swiping from a full-screen page to a normal one at offset 0.3 passes
        // 0.3, the opposite direction passes 0.7.
        if (offset != 0 && offset != 1) {
          boolean sIsFullScreen = pageAdapter.getPageAt(position).getModel().isFullScreen();
          boolean tIsFullScreen = pageAdapter.getPageAt(position + 1).getModel().isFullScreen();
          if (sIsFullScreen != tIsFullScreen) {
            if (sIsFullScreen && !tIsFullScreen) {
              uiConfiguration.updateIntermediateFullScreen(offset);
            } else {
              uiConfiguration.updateIntermediateFullScreen(1 - offset);
            }
            LogUtil.d(TAG, "[home][ui][pager] onPageScrolled cost "
                + (System.currentTimeMillis() - start));
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // indicator
        playIndicatorAnimation();
        // 列表为空情况下
        if (pages == null || pages.size() < 1) {
          return;
        }
        // 设置page foreground 属性
        boolean isForeground = true;
        // State 0 is ViewPager's idle state: pages count as foreground only once scrolling has
        // settled, and any drag or settle marks them all background.
        if (state != 0) {
          isForeground = false;
        }
        updatePagesSelected(isForeground);
      }
    });
    // SignalTabStrip 样式
    tabStrip.setTextSize(AppUtils.ui.dp2px(18.0F));

    tabStrip.setUnSelectedTextColor(UIConfiguration.getTabTextColor(false));
    tabStrip.setTextColor(UIConfiguration.getTabTextColor(true));

    tabStrip.setIndicatorHeight(AppUtils.ui.dp2px(3.0F));
    tabStrip.setIndicatorWidth(AppUtils.ui.dp2px(15.0F));
    tabStrip.setIndictorBottomMargin(AppUtils.ui.dp2px(5.0F));
    tabStrip.setIndicatorColor(UIConfiguration.getTitleColor());

    tabStrip.setTabBackground(0);
    tabStrip.setTabPaddingLeftRight(AppUtils.ui.dp2px(9.0F));
    tabStrip.setSelectedTypeface(null, Typeface.BOLD);
    tabStrip.setTypeface(null, Typeface.NORMAL);
    // All caps
    tabStrip.setAllCaps(false);
    // 绑定至ViewPager
    tabStrip.setViewPager(pager);
    // Tab clicked
    tabStrip.setChildTabClickListener(id -> uiConfiguration.setFullScreen(pageAdapter.getPageAt(id).getModel().isFullScreen()));
    // 绑定红点变化监听器
    tabStrip.setRedDotChangeListener(redDotListener);
    // obeserver
    ChannelRedPointMgr redPointMgr = AppRuntime.getComponent(ChannelRedPointMgr.class);
    // The tab strip is registered as a red point observer here and unregistered in onDestroy.
    redPointMgr.addObserver(tabStrip);
    // Listeners and the preload queue are bound only to the pages present at this moment, using
    // whatever queue setPreloadQueue has supplied.
    bindPageListeners();
    FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) pager.getLayoutParams();
    pager.setLayoutParams(pagerParams);
    // UIConfiguration，ui调整
    uiConfiguration.addUpdateListener(percent -> {
      LogUtil.d("UIConfiguration", "[home][ui][pager] "
          + "onUpdate percent " + percent);
      long start = System.currentTimeMillis();
      tabStrip.setIndicatorColor(UIConfiguration.getTitleColorAt(percent));
      if (percent == 0f || percent == 1f) {
        tabStrip.setUnSelectedTextColor(UIConfiguration.getTabTextColor(false));
        tabStrip.setTextColor(UIConfiguration.getTabTextColor(true));
      } else {
        tabStrip.setUnSelectedTextColor(UIConfiguration.getTabTextColorAt(percent, false));
        tabStrip.setTextColor(UIConfiguration.getTabTextColorAt(percent, true));
      }
      LogUtil.d("UIConfiguration", "[home][ui][pager]" + this + " onUpdate cost "
          + (System.currentTimeMillis() - start));
    });
    // 设置初始化时的current page id
    Page page = findPageById(currentPageId);
    if (page != null) {
      pager.setCurrentItem(indexOfPageId(currentPageId), false);
      resetRightButton(page);
    }
  }

  /**
   * Returns 1 below 3.5 GiB (3,758,096,384 bytes) of total memory and 2 otherwise, so a 3 GiB
   * device keeps one neighbouring page alive and a 4 GiB device two; without an ActivityManager
   * totalMem stays 0 and the result is 1.
   */
  private int getOffscreenPageLimit(Context context) {
    ActivityManager activityManager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    if (activityManager != null) {
      activityManager.getMemoryInfo(memoryInfo);
    }
    if (memoryInfo.totalMem * 1.0f < 3.5 * 1024 * 1024 * 1024) {
      // 小于3.5G内存，只缓存一个页面
      return 1;
    }
    // 默认缓存两个
    return 2;
  }

  private void updatePagesSelected(boolean selected) {
    // page guard
    if (pages == null || pages.size() < 1) {
      return;
    }
    // Only when scrolling is idle does full-screen mode follow the page now shown; the foreground
    // flag is then set on every page alike.
    if (selected) {
      uiConfiguration.setFullScreen(pageAdapter.getPageAt(pager.getCurrentItem()).getModel().isFullScreen());
    }
    // 设置page选中状态
    int size = pages.size();
    for (int i = 0; i < size; i++) {
      Page page = pages.get(i);
      page.setForeground(selected);
    }
  }

  /**
   * 重新设置 right button
   *
   * @param page 当前的page
   */
  private void resetRightButton(Page page) {
    // getState() is treated as a drawable id with 0 meaning no button; the click listener is
    // rebound each time so it targets the given page.
    if (page != null && rightButton != null) {
      int resId = page.getState();
      if (resId != 0) {
        // 显示右侧按钮
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(v -> page.onHide());
        if (resId != rightButtonResId) {
          rightButton.setImageResource(resId);
          rightButtonResId = resId;
        }
      } else {
        // 不显示右侧按钮
        rightButtonResId = 0;
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setOnClickListener(null);
      }
    } else {
      LogUtil.d(TAG, "resetRightButton: null");
    }
  }

  public void setPreloadQueue(@NonNull PreloadQueue queue) {
    this.preloadQueue = queue;
  }

  @Override
  public int getLayoutId() {
    return R.layout.page_group;
  }

  /**
   * A page whose id is already present is ignored; otherwise it is appended and both the adapter
   * and the tab strip are notified.
   */
  public void addPage(Page page) {
    for (Page entity : pages) {
      if (entity.getPageId() == page.getPageId()) {
        return;
      }
    }
    pages.add(page);
    pageAdapter.notifyDataSetChanged();
    tabStrip.notifyDataSetChanged();
  }

  @Override
  public void applyConfiguration(UIConfiguration configuration) {
    uiConfiguration = configuration;
  }

  @Override
  public void selectPage(int id) {
    // pager check
    if (pager == null) {
      // Before initView the id is only stored, and initView later moves the pager to it.
      currentPageId = id;
      return;
    }
    // check
    if (id == currentPageId || findPageById(id) == null) {
      return;
    }
    // 当前page
    int currentPageIndex = indexOfPageId(currentPageId);
    if (currentPageIndex >= 0) {
      // Visibility hints go to the fragments returned by getItem, the old one turned off and the
      // new one on, before the pager moves.
      pageAdapter.getItem(currentPageIndex).setUserVisibleHint(false);
    }
    // 目标page
    int targetIndex = indexOfPageId(id);
    if (targetIndex >= 0) {
      pageAdapter.getItem(targetIndex).setUserVisibleHint(true);
      // 选中
      currentPageId = id;
      pager.setCurrentItem(targetIndex, false);
      resetRightButton(findPageById(id));
      uiConfiguration.setFullScreen(pageAdapter.getPageAt(pager.getCurrentItem()).getModel().isFullScreen());
    }
  }

  @Override
  public void load2() {
    if (profilePhoto != null) {
      profilePhoto.ifPresent(ProfilePhoto::showRedPoint);
    }
  }

  @Override
  public void refresh() {
    if (profilePhoto != null) {
      profilePhoto.ifPresent(ProfilePhoto::hideRedPoint);
    }
  }

  @Override
  public int getCurrentPageId() {
    return currentPageId;
  }

  @Override
  public Page getPage(int id) {
    return findPageById(id);
  }

  @Override
  public void load() {
    // indexOfPageId falls back to 0, so an id missing from the list loads the first page.
    Page p = pageAdapter.getPageAt(indexOfPageId(currentPageId));
    if (p != null) {
      p.load();
    }
  }

  @Override
  public void unload() {
    if (pages != null && !pages.isEmpty()) {
      for (Page page : pages) {
        page.load();
      }
      super.unload();
    }
  }

  /**
   * 通过页面id找到页面在页面列表的index
   *
   * @param id page id
   * @return 如果找不到则返回0
   */
  private int indexOfPageId(int id) {
    // Returns the first match, or 0 when no page has the id, which looks the same as a match at
    // index 0; findPageById is what tells the two apart.
    int index = 0;
    for (int i = 0; i < pages.size(); i++) {
      Page p = pages.get(i);
      if (p.getPageId() == id) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * 通过页面id获得模型
   *
   * @param id 页面id
   * @return page, 如果找不到则为空
   */
  private Page findPageById(int id) {
    Page obj = null;
    for (int i = 0; i < pages.size(); i++) {
      Page p = pages.get(i);
      if (p.getPageId() == id) {
        obj = p;
        break;
      }
    }
    return obj;
  }

  /**
   * 绑定页面事件通知
   */
  private void bindPageListeners() {
    if (pages != null && pages.size() > 0) {
      for (int position = 0; position < pages.size(); position++) {
        Page page = pages.get(position);
        page.setListener(new IPageContentProxyListener() {
          @Override
          public void onPageStart() {
            // DO Nothing
          }

          @Override
          public void onPageEnd() {
            // DO Nothing
          }

          @Override
          public void onPageResult(int resultCode, boolean success) {
            // 只处理当前页面
            if (page.getPageId() == currentPageId) {
              if (success) {
                // 显示右侧按钮
                rightButton.setImageResource(resultCode);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(v -> page.onHide());
              } else {
                // 不显示右侧按钮
                rightButton.setVisibility(View.INVISIBLE);
                rightButton.setOnClickListener(null);
              }
            }
          }
        });
        page.setPreloadQueue(preloadQueue);
      }
    }
  }

  /**
   * <pre>
   * TAB_BAR红点变化监听器
   * </pre>
   */
  private PagerSlidingTabStrip.RedDotChangeListener redDotListener =
      new PagerSlidingTabStrip.RedDotChangeListener() {

        @Override
        public void onRedDotCleared() {
          // Re-reads every page's dot state and info from ChannelRedPointMgr and redraws it at
          // that page's tab index.
          LogUtil.i(TAG, "into onAllChange");

          if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
              Page page = pages.get(i);
              if (page != null) {
                int pageId = page.getPageId();
                ChannelRedPointMgr redPointMgr = AppRuntime.getComponent(ChannelRedPointMgr.class);
                boolean shown = redPointMgr.isRedDotShowing(pageId);
                ChannelDotInfo dotInfo = redPointMgr.getRedDotInfo(pageId);
                tabStrip.showRedPoint(shown, i, dotInfo);
              }
            }
          } else {
            LogUtil.i(TAG, "no change, page array is empty");
          }
        }

        @Override
        public void onRedDotUpdated(long childTabId) {
          LogUtil.i(TAG, "into onSingleChange: childTabId = " + childTabId);
          if (pages != null && pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
              Page page = pages.get(i);
              // Hides the dot only on the first tab whose page id equals childTabId, with the int
              // id widened to long for the comparison.
              if (page != null && page.getPageId() == childTabId) {
                tabStrip.showRedPoint(false, i, null);
                return;
              }
            }
          } else {
            LogUtil.i(TAG, "no change, page array is empty");
          }
        }
      };

  /**
   * <pre>
   * View Pager adapter
   * </pre>
   */

  class PageAdapter extends FragmentPagerAdapter {

    PageAdapter(FragmentManager fm) {
      super(fm);
    }

    private Page getPageAt(int location) {
      // Positions at or past the end of the list yield null.
      if (location >= pages.size()) {
        return null;
      }
      return pages.get(location);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      Page page = pages.get(position);
      String pageName = page.getName();
      // A null name becomes four spaces so the tab still gets a title.
      return pageName == null ? "    " : pageName;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes each notifyDataSetChanged discard and re-add all current items, which
      // is how pages added by addPage appear.
      return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = pages.get(position).getFragment();
      LogUtil.i("WebPageProxy", "fragment position is " + position + ", fragment is " + fragment);
      return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      LogUtil.d(TAG, "[homepage] PageAdaptor instantiateItem " + fragment.getTag());
      return fragment;
    }

    @Override
    public int getCount() {
      return pages != null ? pages.size() : 0;
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // When this group becomes visible, the preload queue is told its tab index.
    if (!hidden && preloadQueue != null) {
      preloadQueue.setCurrentTab(pageIndex);
    }
  }
}
