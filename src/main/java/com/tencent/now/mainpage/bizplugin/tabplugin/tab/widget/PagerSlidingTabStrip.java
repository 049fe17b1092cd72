/*
 * Extends NewPagerSlidingTabStrip to centre its tabs, draw a rounded indicator that stretches
 * between tabs during a swipe, and attach badges to tab headers. The constructor moves the
 * inherited tabsContainer into a horizontal wrapper between two equal-weight spacers. Badges are
 * created on demand for each position in badgeViews and reused on later calls. As an Observer it
 * turns notifications into RedDotChangeListener callbacks: no payload or -1 means cleared, and any
 * other long is an item id.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.widget.CustomBadgeView;
import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.ChannelDotInfo;

import java.util.Observable;
import java.util.Observer;

public class PagerSlidingTabStrip extends NewPagerSlidingTabStrip implements Observer {
    /**
     * One badge per tab position, created on the first showRedPoint call that reaches it.
     */
    private SparseArray<CustomBadgeView> badgeViews = new SparseArray<>();
    private RedDotChangeListener redDotListener;
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private RectF indicatorRect;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // re-wrap the tabs container so it is centered between two weighted spacers
        removeView(tabsContainer);
        // tabsContainer has to be detached first, because adding a view that still has a parent
        // throws.
        LinearLayout hwrapper = new LinearLayout(context);
        hwrapper.setOrientation(LinearLayout.HORIZONTAL);
        View space = new View(getContext());
        hwrapper.addView(space, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // With tabsContainer at WRAP_CONTENT width, the two weight-1 spacers split the leftover
        // width evenly, which keeps the tabs centred.
        hwrapper.addView(tabsContainer,
                new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        space = new View(getContext());
        hwrapper.addView(space, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        addView(hwrapper, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorRect = new RectF(0, 0, 0, 0);
    }

    @Override
    public void bindTab(final int pos, View v) {
        super.bindTab(pos, v);
        // Replaces any click listener the base class set. It reports the click first and then
        // jumps to the page without a smooth scroll.
        v.setOnClickListener((v1) -> {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(pos);
            }
            pager.setCurrentItem(pos, false);
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 以下代码的目的是使被选中的指示变得更长一些。
        // 绘制一个圆角的矩形.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        rectPaint.setColor(indicatorColor);
        // 获取当前选中项的位置
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft() + tabsContainer.getLeft();
        float lineRight = currentTab.getRight() + tabsContainer.getLeft();
        // Half of the spare width when an indicatorWidth-wide line is centred in the tab. Example:
        // a tab from 100 to 200 with indicatorWidth 40 gives 30, so the line runs from 130 to 170.
        float suggestMinusWidth = (lineRight - lineLeft - indicatorWidth) / 2;

        lineLeft += suggestMinusWidth;
        lineRight -= suggestMinusWidth;

        // 绘制比例绘制线
        if (currentPositionOffset > 0f && currentPosition < (tabCount - 1)) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft() + tabsContainer.getLeft();
            final float nextTabRight = nextTab.getRight() + tabsContainer.getLeft();
            final float nextSuggestMinusWidth = (nextTabRight - nextTabLeft - indicatorWidth) / 2;

            final float nextTabLineLeft = nextTabLeft + nextSuggestMinusWidth;

            if (currentPositionOffset <= 0.5) {
                lineRight += 2 * (nextTabLineLeft - lineRight) * currentPositionOffset;
            } else {
                lineLeft += 2 * (indicatorWidth + suggestMinusWidth + nextSuggestMinusWidth)
                        * (currentPositionOffset - 0.5f);
                lineRight = 2 * indicatorWidth * (currentPositionOffset - 0.5f) + nextTabLineLeft;
            }
        }

        // The indicator sits indicatorBottomMargin above the bottom and is indicatorHeight tall. A
        // corner radius of half the height rounds its ends.
        indicatorRect.set(lineLeft, height - indicatorHeight - indicatorBottomMargin, lineRight,
                height - indicatorBottomMargin);

        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, rectPaint);
    }

    @Override public void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        // Scrolls only once the pager has settled, so calls in the middle of a swipe return here.
        if (positionOffset > 0) {
            return;
        }
        View tabView = tabsContainer.getChildAt(tabPosition);
        // Centres the tab in the strip. Example: a tab with left 600 and width 200 in a strip 1080
        // wide gives 700 - 540 = 160. No scroll happens when this equals lastScrollX.
        int newScrollX = tabView.getLeft() + tabView.getWidth() / 2 - getWidth()/2;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }

    @Override public void update(Observable observable, Object data) {
        if (null != redDotListener) {
            long itemId = -1;
            if (null != data) {
                // When present, the payload must be a Long; this cast unboxes it.
                itemId = (long)data;
            }
            if (itemId == -1L) {
                redDotListener.onRedDotCleared();
            } else {
                redDotListener.onRedDotUpdated(itemId);
            }
        }
    }

    /**
     * 显示角标
     *
     * @param show     是否显示红点
     * @param position 需要显示文字的Tab位置
     * @param dotInfo  红点信息
     */
    public void showRedPoint(boolean show, int position, ChannelDotInfo dotInfo) {
        LogUtil.i("ChannelRedPointMgr",
                "showRedPoint: shouldShow is " + show + ", position is " + position);
        // Out-of-range positions are ignored, and so are all calls while there are no tabs.
        if (position < 0 || position >= tabCount) {
            return;
        }

        CustomBadgeView badgeView = badgeViews.get(position);
        // Hiding a position that never had a badge does nothing.
        if (!show) {
            if (badgeView == null) {
                LogUtil.i("ChannelRedPointMgr", "showRedPoint: not need red dot");
                return;
            }
        }

        // 获取对应tab头view
        View view = tabsContainer.getChildAt(position);
        // When the header is a FrameLayout, the badge attaches to its first child.
        if (view instanceof FrameLayout) {
            view = ((FrameLayout) view).getChildAt(0);
        }
        if (view == null) {
            LogUtil.i("ChannelRedPointMgr", "showRedPoint: parent view is null");
            return;
        }
        //角标类型 1-只显示红点 2-红色背景白色数字 3-红底白字,内容为文本
        int badgeType = 0;
        int uint32Content = 0;
        String stringContent = null;
        // Without dotInfo the type stays 0. A show request then creates or keeps the badge but
        // shows nothing, because it falls to the default branch.
        if (dotInfo != null) {
            badgeType = dotInfo.type;
            uint32Content = dotInfo.uint32Content;
            stringContent = dotInfo.stringContent;
        }
        LogUtil.i("ChannelRedPointMgr",
                "showRedPoint: badgeType is " + badgeType
                        + ", numContent is " + uint32Content
                        + ", strContent is " + stringContent);

        if (badgeView == null) {
            badgeView = new CustomBadgeView(getContext(), view);
            badgeViews.put(position, badgeView);
        }

        // The dot sits 20px inside the header's right padding and is vertically centred for the
        // font height within title_bar_height. Example: a toolbar of 120 and a font height of 40
        // give a top offset of 40.
        int textRightPadding = view.getPaddingRight() - 20;

        int height = getFontHeight();
        int toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        int badgeViewTopOffet = (toolbarHeight - height) / 2;

        if (show) {
            LogUtil.i("ChannelRedPointMgr",
                    "showRedPoint: will show badge view, type is " + badgeType);
            switch (badgeType) {
                case 1:
                    badgeView.setBadgeMargin(textRightPadding, badgeViewTopOffet);
                    badgeView.showRedDot();
                    break;
                case 2:
                    // Number and text badges ignore the computed offsets and use a fixed margin of
                    // (0, 10).
                    badgeView.setBadgeMargin(0, 10);
                    badgeView.showRedNum(uint32Content);
                    break;
                case 3:
                    badgeView.setBadgeMargin(0, 10);
                    badgeView.showRedString(stringContent);
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.i("ChannelRedPointMgr", "showRedPoint: will hide badge view");
            badgeView.hide();
        }
    }

    public void setRedDotChangeListener(RedDotChangeListener redDotChangeListener) {
        this.redDotListener = redDotChangeListener;
    }

    public interface RedDotChangeListener {

        //红点tip消除
        void onRedDotCleared();

        //更新指定Item的红点
        void onRedDotUpdated(long itemId);
    }
}
