/*
 * Keeps one tab view per adapter page inside a single horizontal LinearLayout that this scroll
 * view holds. setViewPager registers a page listener that records currentPosition and
 * currentPositionOffset, scrolls the row and redraws, then passes each event to the optional
 * delegate listener. notifyDataSetChanged rebuilds every tab from the adapter titles, and
 * updateTabStyles recolours the tabs for the current position. onDraw then paints the indicator,
 * sliding it between tabs by the page offset, and the red dots. Setters that change tab layout
 * rebuild the tabs, text setters restyle them, and indicator setters only redraw.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Tab titles of a ViewPager in a horizontally scrolling row, with an indicator under the current
 * tab and an optional red dot per tab. Tapping a tab selects its page.
 */
public class NewPagerSlidingTabStrip extends HorizontalScrollView {
    protected final LinearLayout tabsContainer;
    protected final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Positions of tabs that show a red dot. Because it is a set, showing the same dot twice keeps
     * one entry.
     */
    private final Set<Integer> redDots = new HashSet<>();
    protected ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    protected OnTabClickListener tabClickListener;
    protected int tabCount;
    protected int currentPosition;
    protected float currentPositionOffset;
    /**
     * The last x passed to scrollTo, so scrollToTab skips calls that would not move the row.
     */
    protected int lastScrollX;
    protected int indicatorColor = Color.BLACK;
    private int textSize = 14;
    private int textColor = Color.BLACK;
    private int unselectedTextColor = Color.GRAY;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private Typeface selectedTypeface;
    private int selectedTypefaceStyle = Typeface.BOLD;
    protected int indicatorHeight = 6;
    /**
     * 0 makes the indicator span the full tab width.
     */
    protected int indicatorWidth;
    private int indicatorTopMargin;
    protected int indicatorBottomMargin;
    private int tabBackground;
    private boolean shouldExpand;
    /**
     * A negative value means the 12 dp default padding is used.
     */
    private int tabPaddingLeftRight = -1;
    private boolean allCaps;
    private int dotOffsetDp = 42;
    private int dotSizeDp = 5;

    public NewPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public NewPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets expanded tabs share the full width when they would be narrower than
        // the view. setWillNotDraw(false) is needed for onDraw to run, since it paints the
        // indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rectPaint.setColor(indicatorColor);
        dotPaint.setColor(Color.RED);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added alongside the pager's other listeners. Page events reach the
        // listener given to setOnPageChangeListener only through this one.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                // The scroll target is the page's tab plus the same fraction of that tab's width.
                // For example, offset 0.25 over a 200 px tab scrolls 50 px past its left edge.
                scrollToTab(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
                invalidate();
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0;
                updateTabStyles();
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Starting from the pager's current item makes the first rebuild style and underline the
        // right tab.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    /**
     * Told the position of a tab the user taps, before its page is selected.
     */
    public void setChildTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter titles.
     */
    public void notifyDataSetChanged() {
        // Each rebuild drops the old tabs and their listeners. With no pager or no adapter it
        // leaves the row empty and tabCount at 0.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        tabCount = count;
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setAllCaps(allCaps);
            int padding = tabPaddingLeftRight >= 0 ? tabPaddingLeftRight : dp(12);
            tab.setPadding(padding, 0, padding, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            // Subclasses can override bindTab to change what a tap does. It runs before the tab is
            // added to the row.
            bindTab(i, tab);
            // With shouldExpand, each tab gets zero width and weight 1, so the tabs split the row
            // evenly. Otherwise each tab is as wide as its text plus padding.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    /**
     * Makes a tab select its page when tapped.
     */
    protected void bindTab(final int position, View tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab listener is told first, before the pager switches page.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
                // Tabs exist only after a rebuild that found a pager, so pager is set whenever
                // this runs.
                pager.setCurrentItem(position);
            }
        });
    }

    /**
     * Scrolls the row so the tab (plus the offset into it) is at the left edge.
     */
    protected void scrollToTab(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Puts the tab's left edge plus the offset at the row's left. HorizontalScrollView clamps
        // targets beyond its scroll range.
        int newScrollX = tab.getLeft() + offset;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Height of a line of tab text at the tab text size.
     */
    protected int getFontHeight() {
        // A fresh Paint at the tab text size measures ascent to descent, rounded up. It uses the
        // default typeface, not the tabs' typeface.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            // a tab with a corner badge is wrapped in a FrameLayout
            if (child instanceof FrameLayout) {
                child = ((FrameLayout) child).getChildAt(0);
            }
            // Any other child is cast to TextView, so the row must hold only TextViews or
            // FrameLayouts whose first child is a TextView.
            TextView tab = (TextView) child;
            // textSize is in pixels, hence COMPLEX_UNIT_PX, so its default of 14 means 14 px.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            boolean selected = i == currentPosition;
            tab.setTextColor(selected ? textColor : unselectedTextColor);
            // The selected tab gets the selected typeface only when one is set or its style
            // differs from the normal style. With the defaults (null, BOLD against NORMAL), the
            // selected tab is bold.
            if (selected && (selectedTypeface != null || selectedTypefaceStyle != typefaceStyle)) {
                tab.setTypeface(selectedTypeface, selectedTypefaceStyle);
            } else {
                tab.setTypeface(typeface, typefaceStyle);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // While paging, the indicator's edges move linearly from the current tab's edges toward
        // the next tab's. For example, current 0–100 and next 100–160 at offset 0.5 give 50–130.
        if (next != null && currentPositionOffset > 0) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // A fixed indicatorWidth narrower than the span is centred in it: width 40 over 50–130
        // gives 70–110. A zero width, or one at least as wide as the span, keeps the full span.
        if (indicatorWidth > 0 && indicatorWidth < right - left) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        // The bar is indicatorHeight tall, with its bottom indicatorBottomMargin above the view's
        // bottom.
        float bottom = getHeight() - indicatorBottomMargin;
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, rectPaint);
        for (int position : redDots) {
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                float radius = dp(dotSizeDp) / 2f;
                float cx = tab.getLeft() + tab.getWidth() / 2f + dp(dotOffsetDp) / 2f;
                // Each dot's centre is dotOffsetDp/2 right of its tab's centre. The dot's top is
                // indicatorTopMargin plus 4 dp below the view's top.
                canvas.drawCircle(cx, indicatorTopMargin + radius + dp(4), radius, dotPaint);
            }
        }
    }

    /**
     * Shows or hides the red dot of a tab, offsetDp right of the tab's centre line, sizeDp across.
     */
    public void setRedDot(boolean show, int position, int offsetDp, int sizeDp) {
        if (show) {
            redDots.add(position);
        } else {
            redDots.remove(position);
        }
        // offsetDp and sizeDp are shared by all dots, so the last call sets them for every dot
        // shown.
        dotOffsetDp = offsetDp;
        dotSizeDp = sizeDp;
        invalidate();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setUnSelectedTextColor(int color) {
        unselectedTextColor = color;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setSelectedTypeface(Typeface typeface, int style) {
        this.selectedTypeface = typeface;
        this.selectedTypefaceStyle = style;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    public void setIndictorTopMargin(int px) {
        indicatorTopMargin = px;
        invalidate();
    }

    public void setIndictorBottomMargin(int px) {
        indicatorBottomMargin = px;
        invalidate();
    }

    /**
     * A resource id of 0 leaves tab backgrounds untouched. The tabs are rebuilt to apply the
     * change.
     */
    public void setTabBackground(int resId) {
        tabBackground = resId;
        notifyDataSetChanged();
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        notifyDataSetChanged();
    }

    public void setTabPaddingLeftRight(int px) {
        tabPaddingLeftRight = px;
        notifyDataSetChanged();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        notifyDataSetChanged();
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private int dp(int dp) {
        // Converts dp to pixels at the display density, truncating. For example, 5 dp at density
        // 1.5 gives 7 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** The tabs' text size in pixels. */
    public int getTextSize() {
        return textSize;
    }

    /** The space left and right of each tab's text in pixels (-1: the default). */
    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }
}
