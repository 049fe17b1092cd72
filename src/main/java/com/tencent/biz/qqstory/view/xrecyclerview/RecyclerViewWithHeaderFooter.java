/*
 * A RecyclerView that wraps the adapter it is given in RecyclerViewHeaderViewAdapter whenever it
 * holds header or footer views, and that can swallow a touch gesture on demand. The views are
 * copied into the wrapper when setAdapter runs, so views added afterwards are not part of an
 * adapter that is already set. Setting interceptTouch to true routes events to onTouchEvent, which
 * consumes them until the finger lifts.
 */
package com.tencent.biz.qqstory.view.xrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewWithHeaderFooter extends RecyclerView {
    private RecyclerViewHeaderViewAdapter.ContentDataObserver contentDataObserver;
    /**
     * Public flag. While it is true, events are consumed instead of scrolling the list, and it
     * clears itself on ACTION_UP.
     */
    public boolean interceptTouch;
    private final List<View> footerViews;
    private final List<View> headerViews;

    public RecyclerViewWithHeaderFooter(Context context) {
        super(context);
        this.headerViews = new ArrayList();
        this.footerViews = new ArrayList();
        this.interceptTouch = false;
    }

    public RecyclerViewWithHeaderFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.headerViews = new ArrayList();
        this.footerViews = new ArrayList();
        this.interceptTouch = false;
    }

    public RecyclerViewWithHeaderFooter(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.headerViews = new ArrayList();
        this.footerViews = new ArrayList();
        this.interceptTouch = false;
    }

    public void setAdapter(Adapter adapter) {
        Adapter result = adapter;
        // With no header or footer views the caller's adapter is set unwrapped.
        if (this.headerViews.size() > 0 || this.footerViews.size() > 0) {
            RecyclerViewHeaderViewAdapter headerViewAdapter = new RecyclerViewHeaderViewAdapter(adapter);
            for (View addHeaderView : this.headerViews) {
                headerViewAdapter.addHeaderView(addHeaderView);
            }
            for (View addFooterView : this.footerViews) {
                headerViewAdapter.addFooterView(addFooterView);
            }
            if (this.contentDataObserver != null) {
                headerViewAdapter.setContentDataObserver(this.contentDataObserver);
            }
            result = headerViewAdapter;
        }
        super.setAdapter(result);
    }

    public void addFooterView(View vew) {
        this.footerViews.add(vew);
    }

    public RecyclerViewHeaderViewAdapter.ContentDataObserver getContentDataObserver() {
        return this.contentDataObserver;
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (this.interceptTouch) {
            // The super call still runs so RecyclerView keeps tracking the gesture, but its answer
            // is ignored and the event is taken.
            super.onInterceptTouchEvent(e);
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    public boolean onTouchEvent(MotionEvent e) {
        if (this.interceptTouch) {
            // Action 1 is ACTION_UP. The flag clears only there, so the whole gesture is
            // swallowed, through to its final event.
            if (e.getAction() == 1) {
                this.interceptTouch = false;
            }
            return true;
        }
        return super.onTouchEvent(e);
    }
}
