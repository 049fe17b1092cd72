// Stand-in for the QQ frame pager's adapter (com.tencent.mobileqq.widget.FrameAdapter, not served): one page per
// Frame; a frame is created (initFrame) when its page is first shown, or at once when mDelayInitFrame is off.
package com.tencent.mobileqq.widget;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mobileqq.app.Frame;
import com.tencent.mobileqq.fpsreport.OnDrawCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class FrameAdapter extends PagerAdapter {
    public OnDrawCompleteListener mDrawCompleteListener;
    public boolean mDelayInitFrame = true;
    public boolean mHasFirstResume;

    private final QViewPager pager;
    private final List<Frame> frames = new ArrayList<>();

    public FrameAdapter(QViewPager pager) {
        this.pager = pager;
    }

    public void updateDataSet(List<Frame> data) {
        frames.clear();
        frames.addAll(data);
        if (!mDelayInitFrame) {
            for (Frame frame : frames) {
                initFrame(frame);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the frame's content view and creates it, once.
     */
    public void initFrame(Frame frame) {
        if (frame == null || frame.hasInited()) {
            return;
        }
        frame.create(LayoutInflater.from(pager.getContext()), pager);
        mHasFirstResume = true;
    }

    public void clear() {
        frames.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Frame frame = frames.get(position);
        FrameLayout page = new FrameLayout(container.getContext());
        if (!mDelayInitFrame || position == pager.getCurrentItem()) {
            initFrame(frame);
        }
        if (frame.getContentView() != null && frame.getContentView().getParent() == null) {
            page.addView(frame.getContentView());
        }
        container.addView(page);
        if (mDrawCompleteListener != null && position == pager.getCurrentItem()) {
            mDrawCompleteListener.onDrawComplete();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewGroup) object).removeAllViews();
        container.removeView((View) object);
    }
}
