/*
 * Lays out exactly three child views either on one row or on two rows, picking the arrangement
 * from the width onMeasure has available. onMeasure lets FrameLayout measure the children first,
 * then compares their widths with the available width, re-measures a child when it must shrink,
 * sets this view's size and records the choice in layoutMode. onLayout then reads layoutMode to
 * position the children, so it depends on onMeasure having run first. With fewer than three
 * children the FrameLayout measurement is kept unchanged.
 */
package com.tencent.now.app.videoroom.chat.publicscreen.adapter.item.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.misc.utils.DeviceManager;

/**
 * 语音消息展示区域Layout
 */
public class AudioMsgLayout extends FrameLayout {
    /**
     * Arrangement chosen by onMeasure and read by onLayout: 0 puts all three children on one row,
     * 1 puts child 0 on its own row with children 1 and 2 side by side below it, 2 stacks all
     * three.
     */
    private int layoutMode = 0;
    /**
     * Raw pixel value, not converted from dp: half of it shifts child 1 down within its row, and
     * the whole of it is added to the measured height.
     */
    private static final int hight = 10;
    /**
     * Vertical gap in pixels between the first row and the second row.
     */
    private static final int spacing = DeviceManager.dip2px(4);

    public AudioMsgLayout(Context context) {
        super(context);
        init();
    }

    public AudioMsgLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioMsgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * 至少需要3个子View才会重新计算尺寸
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first, because the branches below read the children's measured sizes that
        // FrameLayout sets here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() >= 3) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int lpadding = getPaddingLeft();
            int rpadding = getPaddingRight();
            // Usable row width: the spec width minus both paddings minus 20dp, e.g. 300 - 10 - 10
            // - 40 (20dp at density 2) = 240.
            int tofalhight = maxWidth - lpadding - rpadding - DeviceManager.dip2px(getContext(), 20);
            View mLayout1 = getChildAt(0);
            View mLayout2 = getChildAt(1);
            View mLayout3 = getChildAt(2);
            int l1Width = mLayout1.getMeasuredWidth();
            int l2Width = mLayout2.getMeasuredWidth();
            int l3Width = mLayout3.getMeasuredWidth();

            int heigth1 = mLayout1.getMeasuredHeight();
            int heigth2 = mLayout2.getMeasuredHeight();
            int heigth3 = mLayout3.getMeasuredHeight();
            // Tallest of the three children, used as the height of the second row.
            int totalHeight = Math.max(heigth1, heigth3);
            totalHeight = Math.max(totalHeight, heigth2);
            //加之前判断真实布局，修改layoutMode
            if (l1Width >= tofalhight) {
                // Child 0 alone is at least as wide as a row, so it is clamped to exactly the row
                // width and keeps its measured height.
                mLayout1.measure(MeasureSpec.makeMeasureSpec(tofalhight, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heigth1, MeasureSpec.EXACTLY));
                int max = lpadding + tofalhight + rpadding;
                if (l2Width + l3Width <= tofalhight) {
                    // Height is child 0's height plus the second-row height plus top padding,
                    // hight and spacing; the bottom padding is not included.
                    heigth1 += totalHeight + getPaddingTop() + hight + spacing;
                    layoutMode = 1;
                } else {
                    // Children 1 and 2 do not fit together, so child 1 is shrunk to whatever width
                    // child 2 leaves, keeping child 2 at full width.
                    mLayout2.measure(MeasureSpec.makeMeasureSpec(tofalhight - l3Width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heigth2, MeasureSpec.EXACTLY));
                    heigth1 += totalHeight + getPaddingTop() + hight + spacing;
                    layoutMode = 1;
                }
                setMeasuredDimension(max, heigth1);
            } else {
                // Single-row case, e.g. widths 100 + 80 + 40 = 220 fit in 240, so the width
                // becomes 220 plus the paddings and the height becomes the tallest child plus top
                // padding plus hight.
                if (l1Width + l2Width + l3Width <= tofalhight) {
                    //layoutMode=0
                    int max = lpadding + rpadding + l1Width + l2Width + l3Width;
                    setMeasuredDimension(max, totalHeight + getPaddingTop() + hight);
                    layoutMode = 0;
                } else {
                    // Child 0 gets a row of its own; the width is the wider of the two rows plus
                    // the paddings.
                    if (l2Width + l3Width <= tofalhight) {
                        //layoutMode=1
                        int max = lpadding + rpadding + Math.max(l1Width, l2Width + l3Width);
                        heigth1 += totalHeight + getPaddingTop() + hight + spacing;
                        setMeasuredDimension(max, heigth1);
                        layoutMode = 1;
                    } else {
                        //layoutMode=1
                        int max = lpadding + rpadding + tofalhight;
                        // Second row overflows, so the width is clamped to the full row and child
                        // 1 is shrunk as in the branch above.
                        mLayout2.measure(MeasureSpec.makeMeasureSpec(tofalhight - l3Width, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(heigth2, MeasureSpec.EXACTLY));
                        heigth1 += totalHeight + getPaddingTop() + hight + spacing;
                        setMeasuredDimension(max, heigth1);
                        layoutMode = 1;
                    }
                }
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions the first three children by the mode onMeasure chose, measured from the left
        // and top padding.
        if (getChildCount() >= 3) {
            int lpadding = getPaddingLeft();
            int top = getPaddingTop();
            if (layoutMode == 0) {
                getChildAt(0).layout(lpadding, top,
                        lpadding + getChildAt(0).getMeasuredWidth(),
                        top + getChildAt(0).getMeasuredHeight());

                View mLayout2 = getChildAt(1);
                int l1 = lpadding + getChildAt(0).getMeasuredWidth();
                // Child 1 starts where child 0 ends and sits hight / 2 pixels (5) lower than its
                // neighbours.
                mLayout2.layout(l1, top + hight / 2,
                        l1 + mLayout2.getMeasuredWidth(),
                        top + hight / 2 + mLayout2.getMeasuredHeight());

                View mLayout3 = getChildAt(2);
                int l2 = l1 + mLayout2.getMeasuredWidth();
                mLayout3.layout(l2, top,
                        l2 + mLayout3.getMeasuredWidth(),
                        top + mLayout3.getMeasuredHeight());

            } else if (layoutMode == 1) {

                View oneLayout = getChildAt(0);
                oneLayout.layout(lpadding, top,
                        lpadding + oneLayout.getMeasuredWidth(),
                        top + oneLayout.getMeasuredHeight());

                View twoLayout = getChildAt(1);
                // The second row begins below child 0 plus spacing; child 1 is again offset by
                // hight / 2 and child 2 follows it on the right.
                int topTwo = top + oneLayout.getMeasuredHeight() + spacing;
                twoLayout.layout(lpadding, topTwo + hight / 2,
                        lpadding + twoLayout.getMeasuredWidth(),
                        topTwo + hight / 2 + twoLayout.getMeasuredHeight());

                View threeLayout = getChildAt(2);
                int l3 = lpadding + twoLayout.getMeasuredWidth();
                threeLayout.layout(l3, topTwo,
                        l3 + threeLayout.getMeasuredWidth(),
                        topTwo + threeLayout.getMeasuredHeight());

            } else if (layoutMode == 2) {
                // Same first two rows as mode 1, but child 2 is placed on a third row under child
                // 1 instead of beside it.
                View oneLayout = getChildAt(0);
                oneLayout.layout(lpadding, top,
                        lpadding + oneLayout.getMeasuredWidth(),
                        top + oneLayout.getMeasuredHeight());

                View twoLayout = getChildAt(1);
                int topTwo = top + oneLayout.getMeasuredHeight() + spacing;
                twoLayout.layout(lpadding, topTwo + hight / 2,
                        lpadding + twoLayout.getMeasuredWidth(),
                        topTwo + hight / 2 + twoLayout.getMeasuredHeight());

                View threeLayout = getChildAt(2);
                int topthree = topTwo + twoLayout.getMeasuredHeight() + spacing;
                threeLayout.layout(lpadding, topthree,
                        lpadding + threeLayout.getMeasuredWidth(),
                        topthree + threeLayout.getMeasuredHeight());
            }
        }

    }
}
