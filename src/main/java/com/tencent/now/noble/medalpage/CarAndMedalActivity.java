/*
 * Shows a user's medals and cars as fragment pages in a ViewPager, with a user info header and a
 * tab strip above it. onCreate runs a fixed order: it drops restored fragments, obtains the
 * DataHandler view model, reads the intent extras to register listeners and build the first page
 * set and adapter, wires the views, and then loads data. The DataHandler reports back through the
 * onUpdate overloads, which fill the header. The tab bar and the header counts switch between the
 * medal and car page sets by replacing `pages` and notifying the adapter. onResume reloads on each
 * return after the first, and onDestroy unregisters and releases the handler.
 */
package com.tencent.now.noble.medalpage;

import android.app.Activity;
import android.app.ActivityManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.ImageLoadHelper;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.noble.R;
import com.tencent.now.noble.medalpage.data.CarData;
import com.tencent.now.noble.medalpage.data.DataHandler;
import com.tencent.now.noble.medalpage.data.ICarDataUpdateNotify;
import com.tencent.now.noble.medalpage.data.IUserInfoUpdateNotify;
import com.tencent.now.noble.medalpage.data.IUserPointUpdateNotify;
import com.tencent.now.noble.medalpage.data.UserData;
import com.tencent.now.noble.medalpage.data.UserPointData;
import com.tencent.now.noble.medalpage.ui.BaseMedalFragment;
import com.tencent.now.noble.medalpage.ui.FragmentPage;
import com.tencent.now.app.userinfomation.userpage.NestScrollLayout;
import com.tencent.now.noble.medalpage.ui.widget.PagerSlidingTabStrip;
import com.tencent.now.noble.medalpage.ui.widget.TabBarLayout;
import com.tencent.now.noble.medalpage.ui.widget.UserInfoLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CarAndMedalActivity extends AppActivity
    implements View.OnClickListener, ICarDataUpdateNotify, IUserInfoUpdateNotify, IUserPointUpdateNotify {

  private UserInfoLayout userInfoLayout;
  private ViewPager viewPager;
  private PagerSlidingTabStrip tabStrip;
  private NestScrollLayout scrollLayout;
  /**
   * Account whose medals and cars are shown; it defaults to 0 when the extra is absent.
   */
  private long uin = 0;
  private int level = 0;
  /**
   * Which page set is currently in `pages`: 0 for medal pages, 1 for car pages.
   */
  private int tabType = 0;
  /**
   * Pager position saved when the tab bar last switched sets. The next switch restores it. For
   * example, at medal page 2 a switch saves 2 and moves to car item 0; switching back from car
   * item 1 saves 1 and returns to medal item 2.
   */
  private int lastItem = 0;

  private TabBarLayout tabBarLayout;
  private TextView titleView;

  private DataHandler dataHandler;
  private List<FragmentPage> pages;
  /**
   * Builds the medal and car page lists from the uin/level arguments.
   */
  private FragmentPage pageFactory = new FragmentPage();
  private PageAdaptor pageAdapter;

  /**
   * Lets onResume skip reloading the first time, because onCreate has already called loadData.
   */
  private boolean firstResume = true;
  /**
   * -1 for either index means the caller did not pass it.
   */
  private int tabIndex = -1;
  private int subIndex = -1;
  private ImageView backButton;

  /**
   * 可以传mTagIndex和mSubIndex的方法, 参考
   * {@link #startActivity(Context, long, int, int, int)}
   */
  @Deprecated
  public static void startActivity(Context context, long uin, int level) {
    // With no tabIndex/subIndex extras, both read as -1, so the medal pages open at pager item 1.
    Intent intent = new Intent(context, CarAndMedalActivity.class);
    intent.putExtra("uin", uin);
    intent.putExtra("level", level);
    // A non-Activity context has no task to start into, so NEW_TASK is required.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * 传递mTagIndex和mSubIndex
   */
  public static void startActivity(Context context, long uin, int level, int tabIndex, int subIndex) {
    Intent intent = new Intent(context, CarAndMedalActivity.class);
    intent.putExtra("uin", uin);
    intent.putExtra("level", level);
    intent.putExtra("tabIndex", tabIndex);
    intent.putExtra("subIndex", subIndex);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.biz_noble_ui_activity_start_car_and_medal);

    // Runs after super.onCreate, which is where the support FragmentManager restores saved
    // fragments. Clearing them means the pager builds fresh fragments from the intent.
    clearFragmentState();

    // Must precede initIntentParams, which subscribes to and registers listeners on this handler.
    dataHandler = ViewModelProviders.of(this).get(DataHandler.class);

    initIntentParams();
    // initViews sets pageAdapter on the pager, so initIntentParams must have created it first.
    initViews();

    loadData();
  }

  // Drops fragments left in the FragmentManager's internal lists via reflection
  private void clearFragmentState() {
    try {
      FragmentManager manager = getSupportFragmentManager();
      // These are private support-library fields. If they are missing, the NoSuchFieldException is
      // caught by the Throwable branch and only logged.
      Field mAdded = manager.getClass().getDeclaredField("mAdded");
      Field mActive = manager.getClass().getDeclaredField("mActive");
      mAdded.setAccessible(true);
      mActive.setAccessible(true);
      // Unchecked casts; a mismatched field type throws ClassCastException, which is caught below.
      ArrayList<Fragment> mAddedFragment = (ArrayList<Fragment>) mAdded.get(manager);
      SparseArray<Fragment> mFragmentActive = (SparseArray<Fragment>) mActive.get(manager);
      mAddedFragment.clear();
      mFragmentActive.clear();
    } catch (IllegalArgumentException e) {
      LogUtil.logException(e);
    } catch (Throwable e) {
      LogUtil.logException(e);
    }

  }

  private void initIntentParams() {
    Intent intent = getIntent();
    uin = intent.getLongExtra("uin", 0);
    level = intent.getIntExtra("level", 0);
    tabIndex = intent.getIntExtra("tabIndex", -1);
    subIndex = intent.getIntExtra("subIndex", -1);

    // Subscribes before the three listeners are added.
    dataHandler.subscribe();

    dataHandler.addUserInfoListener(this);
    dataHandler.addCarListener(this);
    dataHandler.addUserPointListener(this);

    Bundle arg = new Bundle();
    arg.putLong("uin", uin);
    arg.putInt("level", level);

    LogUtil.d("CarAndMedalActivity", "mTabIndex is " + tabIndex);
    // tabIndex 1 selects the car pages and sets tabType to 1. A value of 0, -1 or anything else
    // selects the medal pages.
    switch (tabIndex) {
      case 0:
        pages = pageFactory.getMedalPages(arg);
        break;
      case 1:
        pages = pageFactory.getCarPages(arg);
        tabType = 1;
        break;
      default:
        pages = pageFactory.getMedalPages(arg);
        break;
    }
    // The adapter reads the `pages` field on each call, so later reassignments take effect on
    // notifyDataSetChanged.
    pageAdapter = new PageAdaptor(getSupportFragmentManager());
  }

  private void initViews() {
    userInfoLayout = findViewById(R.id.user_info_container);

    viewPager = findViewById(R.id.nobel_page_pager);
    tabStrip = findViewById(R.id.nobel_page_tab_strip);
    scrollLayout = findViewById(R.id.nest_scroll_parent);
    scrollLayout.setViewPager(viewPager);
    backButton = findViewById(R.id.noble_back_iv);
    backButton.setOnClickListener(this);
    viewPager.setAdapter(pageAdapter);
    // Yields 1 or 2 depending on device memory.
    viewPager.setOffscreenPageLimit(getOffscreenPageLimit(this));
    // FragmentStatePagerAdapter adds fragments into the pager by its view id, so the pager needs
    // one.
    viewPager.setId(hashCode());
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        scrollLayout.setPosition(position);
        // Exposure report. obj1 is the 1-based page, so position 0 sends 1. obj2 is 1 for one's
        // own account and 2 for another user's.
        if (tabType == 0) {
          new ReportTask()
              .setModule("medals_and_car")
              .setAction("exposure")
              .put("obj1", position + 1)
              .put("obj2", (uin != AppRuntime.getAccountInfo().getUin() ? 2 : 1))
              .send();
        } else if (tabType == 1) {
          new ReportTask()
              .setModule("medals_and_car_carshop")
              .setAction("exposure")
              .put("obj1", position + 1)
              .send();
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    tabBarLayout = findViewById(R.id.top_title_tab_bar);
    titleView = findViewById(R.id.guest_title);

    List<String> tabTitles = new ArrayList<>();
    // Only the viewer's own account gets the two-tab bar. Others see a fixed title, so the tab
    // bar's switch is hidden.
    if (uin == AppRuntime.getAccountInfo().getUin()) {
      tabTitles.add("勋章");
      tabTitles.add("座驾");
      tabBarLayout.setTitle(tabTitles);
      tabBarLayout.setVisibility(View.VISIBLE);
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setText("勋章墙");
      tabBarLayout.setVisibility(View.GONE);
      titleView.setVisibility(View.VISIBLE);
    }

    tabBarLayout.setItemClickSelectedListener(new TabBarLayout.IItemClickSelectedListener() {
      @Override
      public void onItemClickSelected(int index) {
        LogUtil.i("CarAndMedalActivity", "toptapbar: index = " + index);
        Bundle arg = new Bundle();
        arg.putLong("uin", uin);
        arg.putInt("level", level);

        // The current position is swapped into lastItem and the previously saved position is
        // restored, so each set returns to where it was left.
        int oldLastItem = lastItem;
        lastItem = viewPager.getCurrentItem();

        if (index == 0) {
          if (tabType != 0) {
            tabType = 0;
            pages = pageFactory.getMedalPages(arg);
            // Because getItemPosition returns POSITION_NONE, this discards every existing fragment
            // and rebuilds them from the new list.
            pageAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(oldLastItem);

            // The indicator is a third of the screen width for medal pages and half for car pages,
            // matching the initial setup.
            tabStrip.setIndicatorWidth(DeviceManager.getScreenWidth(AppRuntime.getContext()) / 3);

            tabStrip.setViewPager(viewPager);
            tabStrip.refreshTabs();
          }
        } else if (index == 1) {
          if (tabType != 1) {
            tabType = 1;
            pages = pageFactory.getCarPages(arg);
            pageAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(oldLastItem);

            tabStrip.setViewPager(viewPager);
            tabStrip.setIndicatorWidth(DeviceManager.getScreenWidth(AppRuntime.getContext()) / 2);

            tabStrip.refreshTabs();
          }
        }
      }
    });

    // Header count taps only switch sets for one's own account. Index 0 goes to medal item 1 and
    // index 1 to car item 0, whether or not the set changes.
    userInfoLayout.setOnClickedNumberListener(new UserInfoLayout.IClickedNumberListener() {
      @Override
      public void onNumberClicked(int index) {
        if (uin == AppRuntime.getAccountInfo().getUin()) {
          tabBarLayout.setSelectedTab(index);
          LogUtil.i("CarAndMedalActivity", "clicknumber: index = " + index);
          Bundle arg = new Bundle();
          arg.putLong("uin", uin);
          arg.putInt("level", level);
          if (index == 0) {
            if (tabType != 0) {
              tabType = 0;
              pages = pageFactory.getMedalPages(arg);

              pageAdapter.notifyDataSetChanged();
              viewPager.setCurrentItem(1);

              tabStrip.setIndicatorWidth(DeviceManager.getScreenWidth(AppRuntime.getContext()) / 3);

              tabStrip.setViewPager(viewPager);
              tabStrip.refreshTabs();
            } else {
              viewPager.setCurrentItem(1);
            }
          } else if (index == 1) {
            if (tabType != 1) {
              tabType = 1;
              pages = pageFactory.getCarPages(arg);
              pageAdapter.notifyDataSetChanged();
              viewPager.setCurrentItem(0);

              tabStrip.setViewPager(viewPager);
              tabStrip.setIndicatorWidth(DeviceManager.getScreenWidth(AppRuntime.getContext()) / 2);

              tabStrip.refreshTabs();
            } else {
              viewPager.setCurrentItem(0);
            }
          }
        }
      }
    });

    // ARGB colors: green for selected text and the indicator, grey for unselected text.
    tabStrip.setTextColor(0xff05d380);
    tabStrip.setTextSize(DeviceManager.dip2px(AppRuntime.getContext(), 16.0f));
    tabStrip.setUnSelectedTextColor(0xff777777);

    tabStrip.setIndicatorHeight(DeviceManager.dip2px(AppRuntime.getContext(), 2.0f));
    // Same width rule as tab switching: half when opened on cars (tabIndex 1), otherwise a third.
    tabStrip.setIndicatorWidth(DeviceManager.getScreenWidth(AppRuntime.getContext()) / (tabIndex == 1 ? 2 : 3));
    tabStrip.setIndictorBottomMargin(0);
    tabStrip.setIndicatorColor(0xff05d380);

    tabStrip.setTabBackground(0);
    tabStrip.setSelectedTypeface(null, 0);
    tabStrip.setTypeface(null, 0);

    tabStrip.setShouldExpand(true);

    LogUtil.d("CarAndMedalActivity", "mSubIndex is " + subIndex);
    if (viewPager.getAdapter() != null) {
      LogUtil.d("CarAndMedalActivity", "mViewPager.getAdapter().getCount() is " + viewPager.getAdapter()
          .getCount());
      // subIndex is used only if it lies in 0..count-1. Otherwise item 1 is used; the -1 from the
      // deprecated starter lands here.
      if (subIndex > -1 && subIndex < viewPager.getAdapter().getCount()) {
        viewPager.setCurrentItem(subIndex);
      } else {
        viewPager.setCurrentItem(1);
      }
    } else {
      viewPager.setCurrentItem(1);
    }

    // Bound after the pager position is set, so the strip starts on that page.
    tabStrip.setViewPager(viewPager);

    LogUtil.d("CarAndMedalActivity", "mTabIndex is " + tabIndex);
    // tabType is set again after the pager is positioned. For any other tabIndex, tabType stays 0 and
    // the tab bar keeps its default.
    switch (tabIndex) {
      case 0:
        tabBarLayout.setSelectedTab(0);
        tabType = 0;
        break;
      case 1:
        tabBarLayout.setSelectedTab(1);
        tabType = 1;
        break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Refreshes the header data each time the activity returns to the foreground.
    if (!firstResume) {
      loadData();
    } else {
      firstResume = false;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Listeners are removed before release so that no update reaches a destroyed activity.
    dataHandler.removeUserInfoListener(this);
    dataHandler.removeCarListener(this);
    dataHandler.removeUserPointListener(this);

    dataHandler.release();

    // Cancels pending image loads when the activity is destroyed.
    ImageLoadHelper.cancelAllLoads();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.noble_back_iv) {
      finish();
    }
  }

  private void loadData() {
    dataHandler.loadUserInfo(uin, true);
    dataHandler.loadCarInfo(uin, true);
    dataHandler.loadUserPoint(true);
  }

  @Override
  public void onUpdate(CarData carData) {
    // A null update is logged and leaves the header unchanged.
    if (carData == null) {
      LogUtil.e("CarAndMedalActivity", "car data is null");
      return;
    }

    // The header shows owned plus exclusive cars, with a null list counting 0. For example, 3
    // owned and null exclusive shows "3".
    int carCount = 0;
    if (carData.ownedCars != null) {
      carCount += carData.ownedCars.size();
    }
    if (carData.exclusiveCars != null) {
      carCount += carData.exclusiveCars.size();
    }
    userInfoLayout.setCarNumber(String.valueOf(carCount));
  }

  @Override
  public void onUpdate(UserData userData) {
    if (userData == null) {
      LogUtil.e("CarAndMedalActivity", "user data is null");
      return;
    }
    userInfoLayout.setData(userData.user);
  }

  @Override
  public void onUpdate(final UserPointData userPointData) {

  }

  /**
   * Serves fragments from whichever list is currently in `pages`.
   */
  public class PageAdaptor extends FragmentStatePagerAdapter {

    PageAdaptor(FragmentManager fm) {
      super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      String pageTitle = pages.get(position).getTitle();
      // A null title is shown as four spaces.
      return pageTitle == null ? "    " : pageTitle;
    }

    @Override
    public int getItemPosition(Object object) {
      // Reports every item as gone, so a swap of `pages` recreates all fragments instead of
      // keeping stale ones.
      return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int pos) {
      return pages.get(pos).getFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Every fragment from `pages` must be a BaseMedalFragment, or this cast throws
      // ClassCastException.
      BaseMedalFragment fragment = (BaseMedalFragment) super.instantiateItem(container, position);
      return fragment;
    }

    @Override
    public int getCount() {
      // Reports 0 pages while `pages` is null.
      return pages != null ? pages.size() : 0;
    }
  }

  // Keeps fewer offscreen pages on devices with less than 3.5 GB of memory
  private int getOffscreenPageLimit(Context ctx) {
    // If the service is null, totalMem stays 0 and the limit falls to 1.
    ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    if (am != null) {
      am.getMemoryInfo(mi);
    }
    float rate = mi.totalMem * 1.0f;
    // totalMem is in bytes and the threshold is 3.5 × 2^30 = 3,758,096,384 bytes. A 4 GB device
    // gets 2; a 3 GB device gets 1.
    if (rate < 3.5f * 1024 * 1024 * 1024) {
      return 1;
    }
    return 2;
  }
}
