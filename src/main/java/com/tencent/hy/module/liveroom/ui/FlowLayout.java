/*
 * Lays out visible children left to right and wraps to a new row when the next child would exceed
 * the width, with lineSpacing pixels between rows. onMeasure and onLayout apply the same wrapping
 * rule, first to size the layout and then to place each child, so a change to one must be mirrored
 * in the other. Margins count toward each child's footprint, which is why the params factories
 * hand out MarginLayoutParams. Each layout pass also rebuilds lineCounts and contentWidth.
 */
package com.tencent.hy.module.liveroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    private int lineSpacing = 0;
    List<View> views = new ArrayList<>();
    /**
     * Number of visible children in each row, in row order; rebuilt on every layout and always
     * ending with the last row's count.
     */
    List<Integer> lineCounts = new ArrayList<>();
    private int contentWidth;
    private Context context;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        lineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();
        //初始化宽高
        int width = 0;
        int height = 0;

        // Row width starts at the horizontal padding, so a row whose width equals the padding is
        // empty, and the overflow test against the full width already allows for padding.
        int lineWidth = paddingLeft + paddingRight;
        int lineHeight = 0;
        //wrap_content模式下的宽度
        int wrapContentWidth = 0;
        //获取可用宽度 这里的 widthMeasureSpec 其实是 FlowLayout 的父容器 给 FlowLayout 的
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childHeight = 0;
            int childWidth = 0;
            //获取测量规则 - 测量者定义的每个子view 应该怎样测量
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            //添加margin
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                // The rows above plus the top padding count as used height, so the child is
                // measured against the space left below them.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, paddingTop + height);
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
                childWidth = child.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
                childHeight = child.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();
            }

            // Wraps only if the row already holds a child, so an over-wide child still gets its
            // own row. Example: width 300, padding 10+10, children 120 wide: the row grows 20,
            // 140, 260, then 380 > 300 sends the third child to a new row.
            if (lineWidth > paddingLeft + paddingRight && lineWidth + childWidth > widthSize) {
                //换行了
                height += lineHeight + lineSpacing;
                lineWidth = paddingLeft + paddingRight;
                lineHeight = 0;
            }

            lineHeight = childHeight > lineHeight ? childHeight : lineHeight;
            lineWidth += childWidth;
            if (lineWidth > wrapContentWidth) {
                wrapContentWidth = lineWidth;
            }
        }
        // Unless the spec is exact, width is the widest row and height sums rows, spacing and
        // padding: rows of 40 and 30 with spacing 8 and padding 5+5 give 40 + 8 + 30 + 10 = 88.
        width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : wrapContentWidth;
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height + lineHeight + paddingTop + paddingBottom;

        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        //可布局宽度
        int usableWidth = r - l;
        //内容宽度
        int contentWidth = usableWidth - paddingLeft - paddingRight;
        // The wrap test below compares against the full width r - l, as onMeasure does, so rows
        // break where measurement expected.
        this.contentWidth = contentWidth;
        //初始化布局指针
        int left = paddingLeft;
        //需要布局item 的top
        int top = paddingTop;
        //一行的宽度
        int lineWidth = paddingLeft + paddingRight;
        //一行的高度
        int lineHeight = 0;
        //清除count记录
        lineCounts.clear();
        //统计每行的个数
        int lineCount = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //忽略gone
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            //判断是否need new line
            //MarginLayoutParams 是一个可以给 view 设置 margin 的 父类
            int childLeft, childTop, childRight, childBottom;
            int childWidth, childHeight;
            int leftOffset = 0, topOffset = 0;
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
                // The child is first placed on the current row, shifted by its left and top
                // margins.
                childLeft = left + margin.leftMargin;
                childTop = top + margin.topMargin;
                childRight = childLeft + childWidth;
                childBottom = childTop + childHeight;
                leftOffset = margin.leftMargin + margin.rightMargin;
                topOffset = margin.topMargin + margin.bottomMargin;
            } else {
                childLeft = left;
                childTop = top;
                childRight = childLeft + childWidth;
                childBottom = childTop + childHeight;
            }

            childWidth += leftOffset;
            childHeight += topOffset;
            // On overflow, the finished row's count is saved, the pointer drops by the tallest
            // child plus lineSpacing, and the child is repositioned at the start of the new row.
            if (lineWidth > paddingLeft + paddingRight && lineWidth + childWidth > usableWidth) {
                //需要换行
                lineCounts.add(lineCount);
                //更换layout 指针
                top += lineSpacing + lineHeight;
                left = paddingLeft;
                lineHeight = 0;
                lineWidth = paddingLeft + paddingRight;
                //重新赋值
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
                    childLeft = left + margin.leftMargin;
                    childTop = top + margin.topMargin;
                    childRight = childLeft + child.getMeasuredWidth();
                    childBottom = childTop + child.getMeasuredHeight();
                } else {
                    childLeft = left;
                    childTop = top;
                    childRight = childLeft + childWidth;
                    childBottom = childTop + childHeight;
                }
                lineCount = 0;
            }

            child.layout(childLeft, childTop, childRight, childBottom);
            lineCount += 1;
            //lineHeight 取最高的一个值
            lineHeight = childHeight > lineHeight ? childHeight : lineHeight;
            lineWidth += childWidth;
            // Advancing by the footprint keeps the right margin between this child and the next.
            left += childWidth;
        }
        // The last row never takes the wrap branch, so its count is added here; with no visible
        // children this is a single 0.
        lineCounts.add(lineCount);
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converting to MarginLayoutParams lets measure and layout read margins, which start at 0
        // when the source had none.
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML layout_margin attributes are read here.
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default params are wrapped so that children added without params still have margins, all
        // 0.
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

}
