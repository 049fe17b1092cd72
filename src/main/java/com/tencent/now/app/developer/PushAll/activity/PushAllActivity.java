/*
 * Hosts a two-tab developer settings screen: a ViewPager backed by an inner FragmentPagerAdapter,
 * with a styled tab strip bound to that pager. The adapter builds each tab's fragment the first
 * time it is asked for and keeps it in an array, so later requests for the same position return
 * the same instance. Page selections come back to the activity, which records the selected index
 * and copies it into the shared PushAllCommonCheckStatus.currentTab for other code to read.
 */
package com.tencent.now.app.developer.PushAll.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;
import com.tencent.now.app.developer.PushAll.fragment.AutoHighConfigFragment;
import com.tencent.now.app.developer.PushAll.fragment.DefaultConfigFragment;
import com.tencent.now.app.developer.PushAllCommonCheckStatus;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.nowod.R;

public class PushAllActivity extends AppActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "PushAllActivity";
    private NewPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private PushAllViewPagerAdapter pagerAdapter;
    /**
     * Index of the most recently selected page; it starts at 0, matching the first tab shown.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushall_layout);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pushall_vp);
        // The support fragment manager is used because the adapter creates support-library
        // Fragment instances.
        pagerAdapter = new PushAllViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (NewPagerSlidingTabStrip) findViewById(R.id.pushall_title_npsts);
        tabStrip.setViewPager(viewPager);
        // The selected text and the indicator use the same ARGB value, and sizes are given in dp
        // and converted through DeviceManager.dip2px.
        tabStrip.setTextColor(0xff05d380);
        tabStrip.setTextSize(DeviceManager.dip2px(this, 16.0f));
        tabStrip.setUnSelectedTextColor(0xff000000);
        tabStrip.setIndicatorHeight(DeviceManager.dip2px(this, 3.0f));
        tabStrip.setIndictorTopMargin(DeviceManager.dip2px(this, 1.0f));
        tabStrip.setIndicatorColor(0xff05d380);
        tabStrip.setTextSize(DeviceManager.dip2px(this, 18.0f));
        tabStrip.setTabBackground(0);
        tabStrip.setTypeface(null, 0);

        // Page change events reach this activity through the listener registered on the tab strip.
        tabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {
        LogUtil.i(TAG, "onpagescrolled position:" + position);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.i(TAG, "onPageSelectStatusChanged position:" + position + "lastposition:" + currentPosition);
        if(position == currentPosition)  {
            pagerAdapter.getItem(position);
        }
        currentPosition = position;
        // The adapter has exactly two titles, so only positions 0 and 1 occur; any other value
        // would leave currentTab unchanged.
        if(position == 0) {
            PushAllCommonCheckStatus.currentTab = 0;
        } else if(position == 1) {
            PushAllCommonCheckStatus.currentTab = 1;
        }
        // getItem creates the fragment for this position in the adapter's cache if it is not there
        // yet.
        pagerAdapter.getItem(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public class PushAllViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array fixes both the page count and the size of the fragment cache;
         * index 0 is the default settings tab and index 1 is the advanced tab.
         */
        private String[] titles = new String[] {
                "默认设置", "高级功能"
        };
        private Fragment[] fragments;
        public PushAllViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new Fragment[titles.length];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(position >= titles.length) {
                return null;
            }
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A position at or past the title count gives null rather than a fragment.
            if(position >= titles.length) {
                return null;
            }
            Fragment fragment = fragments[position];
            // The first request for position 1 creates an AutoHighConfigFragment and stores it, so
            // the next request for 1 returns that same object.
            if(fragment == null) {
                if(position == 0) {
                    fragment = new DefaultConfigFragment();
                } else if(position == 1) {
                    fragment = new AutoHighConfigFragment();
                }
                fragments[position] = fragment;
            }
            return fragment;
        }
    }
}
