// Stand-in for the QQ frame pager's page transformer (com.tencent.mobileqq.widget.RipplePageTransformer, not
// served): fades the frames' pages in and out as the pager moves between them.
package com.tencent.mobileqq.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.mobileqq.app.Frame;

import java.util.ArrayList;
import java.util.List;

public class RipplePageTransformer implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener {
    private final QViewPager pager;
    private final List<Frame> frames = new ArrayList<>();

    public RipplePageTransformer(QViewPager pager) {
        this.pager = pager;
    }

    public void updateDataSet(List<Frame> data) {
        frames.clear();
        frames.addAll(data);
    }

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < frames.size()) {
            pager.setCurFrame(frames.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
