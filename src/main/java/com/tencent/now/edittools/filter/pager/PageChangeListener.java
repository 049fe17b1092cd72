/*
 * Base page listener that keeps the adapter's selected data in step with the pager; its scroll
 * callbacks do nothing.
 */
package com.tencent.now.edittools.filter.pager;

import android.support.v4.view.ViewPager;

/**
 * 用于设置Adapter SelectedData
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    protected final FilterPagerAdapter adapter;

    public PageChangeListener(FilterPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Subclasses that override this must call super, or getSelectedData stops following the
        // pager.
        FilterData data = adapter.getData(position);
        adapter.setSelectedData(data);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
