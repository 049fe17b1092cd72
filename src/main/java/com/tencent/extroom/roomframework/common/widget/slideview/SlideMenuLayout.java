/*
 * Holds a row's content view over its menu and moves only the content, by translationX; no
 * scrolling or relayout happens. Touches are watched in onInterceptTouchEvent until a clearly
 * horizontal move is seen. After that, onTouchEvent drags the content within [-menu width, 0]. The
 * translation is the only open or closed state.
 */
package com.tencent.extroom.roomframework.common.widget.slideview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A row that slides left to show its menu: the menu lies at the right edge under the content, a
 * horizontal drag on the row moves the content, and on release the row opens fully when dragged
 * past half the menu width, else it closes.
 */
public class SlideMenuLayout extends FrameLayout {

    private final View contentView;
    private final SlideMenuView menuView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SlideMenuLayout(View contentView, SlideMenuView menuView, int height) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        // Moves shorter than the platform's touch slop are treated as taps, not drags.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Added first so it is drawn beneath the content, which is added second and covers it
        // until slid aside.
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public SlideMenuView getMenuView() {
        return menuView;
    }

    public boolean isMenuOpen() {
        // Any nonzero offset counts, so a row caught mid-drag also reports open.
        return contentView.getTranslationX() != 0;
    }

    public void openMenu() {
        contentView.setTranslationX(-menuView.getMenuWidth());
    }

    public void closeMenu() {
        contentView.setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Keeps the offset at touch-down so a drag that starts from an open row continues
                // from there: a row open at -200 that moves 50 px right ends at -150.
                startTranslation = contentView.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Claims the gesture only when the horizontal move exceeds both the slop and the
                // vertical move, so vertical swipes still scroll the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Keeps the parent list from taking the gesture back for scrolling once the
                    // drag has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Until a drag is claimed, events go on to the children, so taps on the content and on the
        // buttons still work.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = startTranslation + ev.getX() - downX;
                // Clamped to [-menu width, 0]: with a 200 px menu, -250 becomes -200 and +30
                // becomes 0.
                translation = Math.max(-menuView.getMenuWidth(), Math.min(0, translation));
                contentView.setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens only when more than half the menu is exposed; with a 200 px menu, -120
                // opens and exactly -100 closes. The halving is integer division, so a 201 px menu
                // also uses 100.
                if (-contentView.getTranslationX() > menuView.getMenuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
