/*
 * Describes one tab of the medal or car pager: a title, a numeric type and the fragment shown
 * under it. The same class also builds the tab lists. getMedalPages creates three pages (noble,
 * activity and fans medals) and getCarPages creates two (noble and activity cars). Each fragment
 * receives the caller's bundle as its arguments. Both lists are built on the first call and cached
 * in the instance, so later calls return the same pages and ignore the bundle passed then.
 */
package com.tencent.now.noble.medalpage.ui;

import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.noble.R;
import com.tencent.now.noble.medalpage.ui.fragment.ActivityCarFragment;
import com.tencent.now.noble.medalpage.ui.fragment.ActivityMedalFragment;
import com.tencent.now.noble.medalpage.ui.fragment.FansMedalFragment;
import com.tencent.now.noble.medalpage.ui.fragment.NobleCarFragment;
import com.tencent.now.noble.medalpage.ui.fragment.NobleMedalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 装载fragment实体
 */
public class FragmentPage {
    private String title;
    private int type;
    private BaseMedalFragment fragment;

    /**
     * These caches are filled by the getters. Only the instance that builds the lists uses them;
     * the page entries inside leave them null.
     */
    private ArrayList<FragmentPage> medalPages;
    private ArrayList<FragmentPage> carPages;

    public List<FragmentPage> getMedalPages(Bundle bundle){
        if(null == medalPages){
            medalPages = new ArrayList<>();
            FragmentPage pager = new FragmentPage();
            pager.title = AppRuntime.getContext().getResources().getString(R.string.medal_noble);
            // Type numbers follow tab order, 1 to 3 here and 1 to 2 for cars, so the same number
            // appears in both lists.
            pager.type = 1;
            pager.fragment = new NobleMedalFragment();
            pager.fragment.setArguments(bundle);
            medalPages.add(pager);

            FragmentPage activityPager = new FragmentPage();
            activityPager.title = AppRuntime.getContext().getResources().getString(R.string.medal_activity);
            activityPager.type = 2;
            activityPager.fragment = new ActivityMedalFragment();
            activityPager.fragment.setArguments(bundle);
            medalPages.add(activityPager);

            FragmentPage fansPager = new FragmentPage();
            fansPager.title = AppRuntime.getContext().getResources().getString(R.string.medal_fans);
            fansPager.type = 3;
            fansPager.fragment = new FansMedalFragment();
            fansPager.fragment.setArguments(bundle);
            medalPages.add(fansPager);
        }
        return medalPages;
    }

    public List<FragmentPage> getCarPages(Bundle bundle){
        if(null == carPages){
            carPages = new ArrayList<>();
            FragmentPage pager = new FragmentPage();
            pager.title = AppRuntime.getContext().getResources().getString(R.string.car_noble);
            pager.type = 1;
            pager.fragment = new NobleCarFragment();
            pager.fragment.setArguments(bundle);
            carPages.add(pager);

            FragmentPage activityPager = new FragmentPage();
            activityPager.title = AppRuntime.getContext().getResources().getString(R.string.car_activity);
            activityPager.type = 2;
            activityPager.fragment = new ActivityCarFragment();
            activityPager.fragment.setArguments(bundle);
            carPages.add(activityPager);
        }
        return carPages;
    }

    public BaseMedalFragment getFragment()
    {
        return fragment;
    }

    public String getTitle()
    {
        // Falls back to four spaces rather than null, so callers always get a non-null title
        // string.
        return title != null ? title : "    ";
    }
}
