/*
 * Shows a tabbed pager of noble levels, one NobleLevelPage per NobleInfo, with an exchange panel
 * that follows the selected tab. Data comes from NobleDataMgr's cached lists, or from a fetch
 * answered in nobleInfoListener when the cache is empty or the intent's refresh extra is 1; a
 * NobleInfoUpdateEvent also triggers a fetch. Both routes end in fillTabAndPageData, which copies
 * the lists into the shared NobleCenterViewModel that the adapter and pages read. The selected tab
 * is kept in currentIndex, saved across recreation and used to restore the position, and pages are
 * found by FragmentPagerAdapter's tag format.
 */
package com.tencent.now.noble.noblecenter.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.Optional;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.NobleDataMgr;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PrivilegesInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.datacenter.listener.INobleInfoListener;
import com.tencent.now.noble.medalpage.ui.widget.CenterPagerSlidingTabStrip;
import com.tencent.now.noble.noblecenter.event.NobleInfoUpdateEvent;
import com.tencent.now.noble.noblecenter.page.NobleLevelPage;
import com.tencent.now.noble.noblecenter.viewmodel.NobleCenterViewModel;
import com.tencent.now.noble.noblecenter.widget.NobleExchangeView;
import com.tencent.now.noble.noblecenter.widget.NobleTitleBar;
import com.tencent.now.noble.util.NobleReportUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NobleCenterActivity extends AppActivity {

  private static final String TAG = "NobleCenterActivity";

  /**
   * Sentinel meaning no tab selected or saved; it is never a valid pager position.
   */
  private static int unsetIndex = -1;

  private CenterPagerSlidingTabStrip tabStrip;
  private ViewPager viewPager;
  /**
   * Position last reported by onPageSelected; while it is -1, getPageByIndex finds no fragment, so
   * onStart and onStop do nothing.
   */
  private int currentIndex = unsetIndex;
  /**
   * Position restored from saved state; when set, it wins over the level extra in
   * fillTabAndPageData.
   */
  private int savedIndex = unsetIndex;

  private HorizontalBallLoadingView loadingView;
  private View networkErrorView;
  private View shadowView;
  private NobleTitleBar titleBar;
  private NobleExchangeView exchangeView;
  private NobleCenterPagerAdapter pagerAdapter;

  private NobleCenterViewModel viewModel;
  /**
   * level picks the first tab shown (0 means the user's own level), and refreshType 1 forces a
   * network fetch even when cached lists exist.
   */
  int level, refreshType;

  /**
   * Every received event is cast to NobleInfoUpdateEvent and reloads the data; onDestroy drops the
   * handler through removeAll.
   */
  Eventor eventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object ev) {
      handleNobleInfoUpdate((NobleInfoUpdateEvent) ev);
    }

    public void handleNobleInfoUpdate(NobleInfoUpdateEvent ev) {
      LogUtil.i(TAG, "onRecv: NobleInfoUpdateEvent");
      refreshData();
    }
  });

  /**
   * Added in refreshData and removed again on both branches, so each refresh must re-register it,
   * which refreshData does before fetching.
   */
  private INobleInfoListener nobleInfoListener = new INobleInfoListener() {
    @Override
    public void onNobleInfoFetched(int result, List<NobleInfo> nobleList,
        List<PrivilegesInfo> privilegesList, SelfNoble selfNoble) {
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }

      // Success needs result 0 and a non-empty list; a null privilegesList skips filling the pages
      // but still hides the loader without showing the error view.
      if (result == 0 && nobleList != null && !nobleList.isEmpty()) {
        LogUtil.i(TAG, "fetch nobleInfo success! ready to fillTabAndPageData!");
        if (nobleList != null && privilegesList != null) {
          fillTabAndPageData(nobleList, selfNoble, privilegesList);
        }
        NobleDataMgr.getNobleInfoCenter().removeListener(nobleInfoListener);
      } else {
        LogUtil.i(TAG, "fetch nobleinfo fail, result=" + result);
        // Shows the error view and its holder; tapping the view calls refreshData again.
        networkErrorView.setVisibility(View.VISIBLE);
        networkErrorView.findViewById(R.id.network_error_holder).setVisibility(View.VISIBLE);
        NobleDataMgr.getNobleInfoCenter().removeListener(nobleInfoListener);
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The same view model is handed to the exchange view and to every page the adapter creates.
    viewModel = ViewModelProviders.of(this).get(NobleCenterViewModel.class);
    level = getIntent().getIntExtra("level", 0);
    refreshType = getIntent().getIntExtra("refresh", 0);
    long uin = AppRuntime.getAccountInfo().getUin();
    if (savedInstanceState != null) {
      savedIndex = savedInstanceState.getInt("index");
      // After recreation, a uin of 0 from the account is replaced by the one stored in
      // onSaveInstanceState.
      if (uin == 0) {
        uin = savedInstanceState.getLong("uin");
      }
      // Runs after super.onCreate has restored fragments, so the pager starts without the restored
      // pages and the adapter builds new ones once data arrives.
      clearFragmentState();
    }
    viewModel.setUid(uin);
    initViews();
  }

  /**
   * 通过反射清空FragmentManager保存的Fragment实例。
   */
  private void clearFragmentState() {
    try {
      FragmentManager fm = getSupportFragmentManager();
      Class clz = fm.getClass();
      // These names are fields of the support FragmentManager's implementation; if they are
      // absent, the reflection throws and the Throwable branch logs it, leaving the restored
      // fragments in place.
      Field mAdded = clz.getDeclaredField("mAdded");
      Field mActive = clz.getDeclaredField("mActive");
      mAdded.setAccessible(true);
      mActive.setAccessible(true);
      ArrayList arr1 = (ArrayList) mAdded.get(fm);
      SparseArray arr2 = (SparseArray) mActive.get(fm);
      arr1.clear();
      arr2.clear();
    } catch (IllegalArgumentException e) {
      LogUtil.logException(e);
    } catch (Throwable t) {
      LogUtil.logException(t);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.i(TAG, "onStart: ");
    // Marks the visible page as seen by the user again; onStop clears the same flag.
    getPageByIndex(currentIndex).ifPresent(page -> page.setUserVisibleHint(true));
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtil.i(TAG, "onStop: ");
    getPageByIndex(currentIndex).ifPresent(page -> page.setUserVisibleHint(false));
  }

  @Override
  public void onDestroy() {
    // Unregisters first so a late fetch result no longer reaches this activity's views.
    NobleDataMgr.getNobleInfoCenter().removeListener(nobleInfoListener);
    exchangeView.release();
    eventor.removeAll();
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  private void initViews() {
    setContentView(R.layout.activity_layout_noble_center);
    titleBar = (NobleTitleBar) findViewById(R.id.noble_title_bar);
    setupTabStrip();
    exchangeView = (NobleExchangeView) findViewById(R.id.nobel_exchange_view);
    shadowView = findViewById(R.id.shadow_nobel_exchange_view);
    exchangeView.setViewModel(viewModel);
    networkErrorView = findViewById(R.id.noble_network_error);
    networkErrorView.setOnClickListener(v -> {
      refreshData();
    });
    loadingView = (HorizontalBallLoadingView) findViewById(R.id.loading);

    // Called after every view lookup, because fillTabAndPageData may run right away on cached data
    // and uses those views.
    loadNobleData();
    View bg = findViewById(R.id.background);
    // Keeps the background square (height = width). It stays registered and lays the page out
    // again only when the width has changed.
    bg.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
      int width = bg.getWidth();
      ViewGroup.LayoutParams lp = bg.getLayoutParams();
      if (lp.height != width) {
        lp.height = width;
        bg.setLayoutParams(lp);
        bg.requestLayout();
      }
    });
  }

  private void loadNobleData() {
    SelfNoble selfNoble = NobleDataMgr.getNobleInfoCenter().getSelfNoble();
    List<NobleInfo> nobleInfoList = NobleDataMgr.getNobleInfoCenter().getNobleInfos();
    List<PrivilegesInfo> privilegesList = NobleDataMgr.getNobleInfoCenter().getPrivilegesInfos();
    // The cached path needs both lists non-empty and no forced refresh; anything else goes to the
    // network.
    if (nobleInfoList.size() != 0 && privilegesList.size() != 0 && refreshType != 1) {
      fillTabAndPageData(nobleInfoList, selfNoble, privilegesList);
    } else {
      refreshData();
    }
  }


  /**
   * 指定tabStrip的一些属性
   */
  private void setupTabStrip() {
    viewPager = (ViewPager) findViewById(R.id.nobel_view_pager);
    tabStrip = (CenterPagerSlidingTabStrip) findViewById(R.id.nobel_tab_strip);
    pagerAdapter = new NobleCenterActivity.NobleCenterPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    //设置没有选中的颜色
    tabStrip.setUnSelectedTextColor(Color.WHITE);
    //设置下划线高度
    tabStrip.setIndicatorHeight(AppUtils.ui.dp2px(2.0F));
    tabStrip.setIndictorTopMargin(AppUtils.ui.dp2px(1.0F));
    //设置下划线宽度
    tabStrip.setIndicatorWidth(AppUtils.ui.dp2px(20.0F));
    //设置下划线颜色
    tabStrip.setIndicatorColor(0xFFF2CF94);
    //设置tab之间的距离
    tabStrip.setTabPaddingLeftRight(AppUtils.ui.dp2px(9.0F));
    //设置Text的大小
    tabStrip.setTextSize(AppUtils.ui.dp2px(12.0F));
    //设置tab的Text颜色
    tabStrip.setTextColor(0xFFF2CF94);
    //设置tab的背景色
    tabStrip.setTabBackground(0);
    //设置没有选中的文字样式
    tabStrip.setTypeface(null, Typeface.NORMAL);
    tabStrip.setSelectedTypeface(null, Typeface.BOLD);
    //关联viewPaper
    tabStrip.setViewPager(viewPager);
    tabStrip.setOnPageChangeListener(pageChangeListener);
  }

  private void refreshData() {
    LogUtil.i(TAG, "refreshData: start!");
    // 开始动画显示加载Indicator
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
    if (networkErrorView != null) {
      networkErrorView.findViewById(R.id.network_error_holder).setVisibility(View.GONE);
    }
    // Point info is requested on each refresh, alongside the noble list.
    viewModel.fetchPointInfo(null);
    //注册贵族信息监听, 并发出贵族信息获取的请求
    NobleDataMgr.getNobleInfoCenter().addListener(nobleInfoListener);
    NobleDataMgr.getNobleInfoCenter().fetchNobleList();
  }

  /**
   * 填充tab和页面数据，并调用tabStrip的notifyDataSetChanged完成一次刷新
   */
  void fillTabAndPageData(List<NobleInfo> nobleInfoList, SelfNoble selfNoble,
      List<PrivilegesInfo> privilegesList) {
    LogUtil.i(TAG, "fillTabAndPageData start!");
    // At least one level is required; otherwise the call only logs and changes nothing.
    if (nobleInfoList != null && nobleInfoList.size() >= 1) {
      networkErrorView.setVisibility(View.GONE);
      exchangeView.setVisibility(View.VISIBLE);
      shadowView.setVisibility(View.VISIBLE);

      // A null selfNoble gets a default object for the exchange view, while viewModel.selfNoble
      // stays null, which findPositionForLevel treats as level 0.
      if (selfNoble != null) {
        exchangeView.setSelfNoble(selfNoble);
      } else {
        exchangeView.setSelfNoble(SelfNoble.create());
      }
      // The adapter's count and pages come from these fresh lists rather than from the data
      // center's own list objects.
      viewModel.nobleInfoList = new ArrayList<>(nobleInfoList);
      viewModel.privilegesList = new ArrayList<>(privilegesList);
      viewModel.selfNoble = selfNoble;
      // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the lists
      // just stored.
      pagerAdapter.notifyDataSetChanged();
      if (!TextUtils.isEmpty(nobleInfoList.get(0).nobleName)) {
        // Indicator width is 10dp per character of the first level name, for example 20dp for a
        // two-character name.
        tabStrip.setIndicatorWidth(AppUtils.ui.dp2px(nobleInfoList.get(0).nobleName.length() * 10));
      }
      tabStrip.notifyDataSetChanged();
      // Runs once after the next layout, when the background width is known, and then removes
      // itself.
      tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          tabStrip.setTabPaddingLeftRight(calcTabPadding(nobleInfoList));
          tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      });
      // 创建完成后再滑到指定的位置
      int curPosition;
      // A restored position is used unchanged; only a fresh start maps the level extra to a tab.
      if (savedIndex != unsetIndex) {
        curPosition = savedIndex;
      } else {
        curPosition = findPositionForLevel(level);
      }
      viewPager.setCurrentItem(curPosition, false);
      // The exchange panel is set here directly instead of waiting for the page-change listener.
      exchangeView.setNobleInfo(viewModel.nobleInfoList.get(curPosition));
      titleBar.setSelfNoble(selfNoble);
    } else {
      LogUtil.e(TAG, "fillTabAndPageData : nobleInfo not correct!");
    }
  }

  /**
   * Lookup order: the requested level (0 means the user's own), then the user's own level, else
   * position 0. For example, level 5 with no tab of type 5 and a self level of 2 at index 1
   * returns 1; level 0 with no self noble returns 0 at once.
   */
  private int findPositionForLevel(int level) {
    int selfNobleLevel;
    if (viewModel.selfNoble == null) {
      selfNobleLevel = 0;
    } else {
      selfNobleLevel = viewModel.selfNoble.level;
    }
    if (level == 0) {
      level = selfNobleLevel;
    }

    if (level == 0 || viewModel.nobleInfoList == null) {
      return 0;
    }

    //先找到参数的位置，找不到找自己所处的位置
    for (int i = 0; i < viewModel.nobleInfoList.size(); i++) {
      if (viewModel.nobleInfoList.get(i).type == level) {
        return i;
      }
    }
    for (int i = 0; i < viewModel.nobleInfoList.size(); i++) {
      if (viewModel.nobleInfoList.get(i).type == selfNobleLevel) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Per-side padding is (background width − tab strip margins − text width × tab count) / (tab
   * count × 2), where text width is textSize × the first name's length. For example, width 1080,
   * no margins, textSize 36, two characters and 6 tabs give (1080 − 432) / 12 = 54, within the
   * clamp range of 18 to 72.
   */
  private int calcTabPadding(List<NobleInfo> nobleInfoList) {
    if (nobleInfoList != null && !nobleInfoList.isEmpty() && nobleInfoList.get(0).nobleName != null) {
      int width = findViewById(R.id.background).getWidth();
      int nameLen = nobleInfoList.get(0).nobleName.length();
      int textWidth = tabStrip.getTextSize() * nameLen;
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabStrip.getLayoutParams();
      int padding = (width - lp.leftMargin - lp.rightMargin - textWidth * nobleInfoList.size()) / (nobleInfoList.size() * 2);
      //如果字长书比较多，使padding不要太小，textSize的一半
      if (padding < tabStrip.getTextSize() / 2) {
        padding = tabStrip.getTextSize() / 2;
      } else if (padding > tabStrip.getTextSize() * nobleInfoList.get(0).nobleName.length()) {
        padding = tabStrip.getTextSize() * nobleInfoList.get(0).nobleName.length();
      }
      return padding;
    }
    // Without a usable name, the strip keeps its current padding.
    return tabStrip.getTabPaddingLeftRight();
  }

  /**
   * All answers come from the view model's lists, so the count stays 0 until fillTabAndPageData
   * fills them.
   */
  class NobleCenterPagerAdapter extends FragmentPagerAdapter {
    NobleCenterPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return viewModel.nobleInfoList == null || viewModel.nobleInfoList.isEmpty() ? null
          : viewModel.nobleInfoList.get(position).nobleName;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
      // POSITION_NONE makes the ViewPager drop every page on notifyDataSetChanged.
      // FragmentPagerAdapter still reattaches a fragment it finds by tag, so getItem runs only for
      // positions with no fragment; instantiateItem passes the current data to reattached pages.
      return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
      // 设置页面级别
      NobleLevelPage f = null;
      // With no data the count is 0, so the pager does not request pages in this state.
      if (viewModel.nobleInfoList == null || viewModel.nobleInfoList.isEmpty()) {
        return f;
      } else {
        f = new NobleLevelPage();
        f.setViewModel(viewModel);
        f.setLevel(viewModel.nobleInfoList.get(position), viewModel.selfNoble, viewModel.privilegesList);
      }
      return f;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // super returns the fragment found under its tag or creates one through getItem, so
      // reattached pages get the current level, self noble and privileges here; the bound check
      // covers positions beyond the current list.
      Object page = super.instantiateItem(container, position);
      if (page instanceof NobleLevelPage && viewModel.nobleInfoList != null
          && position < viewModel.nobleInfoList.size()) {
        ((NobleLevelPage) page).setLevel(viewModel.nobleInfoList.get(position), viewModel.selfNoble,
            viewModel.privilegesList);
      }
      return page;
    }

    @Override
    public int getCount() {
      return viewModel.nobleInfoList != null ? viewModel.nobleInfoList.size() : 0;
    }
  }

  /**
   * Registered on the tab strip in setupTabStrip.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      // Only a real change scrolls the previous page to the top and reports an exposure, with the
      // level type as obj1 and 1 as obj2; on the first selection there is no previous page, so it
      // only reports.
      if (currentIndex != position) {
        getPageByIndex(currentIndex).ifPresent(NobleLevelPage::scrollToTop);
        //页面展现上报
        // 按照viewPaper position得到的贵族等级
        NobleReportUtils.createReportTaskWrapper("vip_new_center", "exposure")
            .obj1(viewModel.nobleInfoList.get(position).type)
            .obj2(1)
            .send();
      }
      currentIndex = position;
      LogUtil.i(TAG, "onPageSelected: %d", position);
      if (viewModel.nobleInfoList != null && viewModel.nobleInfoList.size() > 0) {
        exchangeView.setNobleInfo(viewModel.nobleInfoList.get(position));
      }

      if (viewModel.nobleInfoList != null) {
        exchangeView.setNobleInfo(viewModel.nobleInfoList.get(position));
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // When a drag starts, the page being left is scrolled back to the top.
      if (state == ViewPager.SCROLL_STATE_DRAGGING) {
        if (currentIndex != unsetIndex) {
          getPageByIndex(currentIndex).ifPresent(NobleLevelPage::scrollToTop);
        }
      }
    }
  };

  /**
   * Tags follow FragmentPagerAdapter's default form, with the pager's view id and the position;
   * the cast assumes every fragment under such a tag is a NobleLevelPage.
   */
  public Optional<NobleLevelPage> getPageByIndex(int index) {
    Fragment frg = getSupportFragmentManager().findFragmentByTag(
            "android:switcher:" + R.id.nobel_view_pager + ":" + index);
    return frg == null ? Optional.empty() : Optional.of((NobleLevelPage) frg);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Restored in onCreate as savedIndex, together with the uin, so recreation reopens the same
    // tab.
    outState.putInt("index", currentIndex);
    outState.putLong("uin", AppRuntime.getAccountInfo().getUin());
  }
}
