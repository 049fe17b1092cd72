/*
 * Lays out children left to right, wrapping to a new row when a child would overflow the width,
 * with configurable spacing and an optional row limit. onMeasure groups the children into rowViews
 * and computes the height, and onLayout places them from that grouping, so each layout depends on
 * the measure pass before it.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.nowod.R;

import java.util.ArrayList;

public class LabelContainer extends FrameLayout {

  // 子控件之间的水平间距
  protected int horizontalSpacing = 0;

  // 子控件之间的垂直间距
  protected int verticalSpacing = 0;

  //行数限制
  protected int maxRows = 0;

  // 每一行上放置的控件
  protected SparseArray<ArrayList<View>> rowViews = new SparseArray<>();

  public void setMaxRows(int num) {
    // Takes effect at the next measure; nothing here requests a new layout.
    maxRows = num;
  }

  public LabelContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(context, attrs);
  }

  public LabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs);
  }

  protected void parseAttributes(Context context, AttributeSet attrs) {
    // 具体看 values/attrs.xml
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LabelContainer);
    // Indexes 0 and 1 follow the attribute order in the LabelContainer styleable.
    horizontalSpacing = array.getDimensionPixelSize(0, 0);
    verticalSpacing = array.getDimensionPixelSize(1, 0);
    array.recycle();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // 清除之前保存的每一行的view
    rowViews.clear();

    int parentWidth = getMeasuredWidth();
    int childCount = getChildCount();
    int rowWidth = 0;
    int totalHeight = 0;
    for (int i = 0, row = 0; i < childCount; i++) {
      View child = getChildAt(i);

      // 目前不用考虑MeasureSpec的类型
      int childWidth = child.getMeasuredWidth() + horizontalSpacing;

      // 判断加上这个子控件后，是否超过容器的宽度，如果超过了，则新起一行并把此控件放到新的一行
      if((rowWidth + childWidth) <= parentWidth) {
        // 不超过，则一行继续

        rowWidth += childWidth;

      }
      else {
        // Example: width 300 and spacing 10, with children 100 wide, so each counts 110: the first
        // two fit (110, 220), and the third would reach 330, so it starts row 1. A first child
        // wider than the container also starts row 1, which leaves row 0 empty.
        row ++;

        // 超过，则开启新的一行
        rowWidth = childWidth;

      }

      ArrayList<View> rowChildList = rowViews.get(row);
      if (rowChildList == null) {
        rowChildList = new ArrayList<>();
        rowViews.append(row, rowChildList);

        // Row height comes only from the first child of each row, and rows past maxRows add
        // nothing: two rows 40 high with spacing 8 give 96, and removing the last spacing below
        // gives 88.
        int childHeight = child.getMeasuredHeight();
        if (maxRows <= 0 || (row + 1) <= maxRows) {
          totalHeight += childHeight + verticalSpacing;
        }

      } // end if
      rowChildList.add(child);
    }

    setMeasuredDimension(parentWidth, totalHeight > verticalSpacing ? (totalHeight - verticalSpacing) : totalHeight);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    int rows = rowViews.size();
    int x, y = 0;
    // Row keys start at 0, or at 1 when the first child overflows, so k runs up to rows inclusive
    // and skips missing keys.
    for (int k = 0; k <= rows; k++) {
      ArrayList<View> rowChildList = rowViews.get(k);
      if (rowChildList == null) {
        continue;

      }

      int childCount2 = rowChildList.size();
      x = 0;
      int childHeight = 0;
      for (int j = 0; j < childCount2; j++) {
        View child = rowChildList.get(j);
        childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();

        if (maxRows <= 0 || (k + 1) <= maxRows) {
          child.layout(x, y, x + childWidth, y + childHeight);

        } else {
          // 超过最大行数，隐藏该view
          child.layout(0, 0, 0, 0);
        }

        x += (childWidth + horizontalSpacing);

      } // end for j
      // Advances by the first child's height, matching the row height counted in onMeasure.
      y += (rowChildList.get(0).getMeasuredHeight() + verticalSpacing);

    } // end for k
  }

}
