/*
 * Flow layout for tags. addTag turns each Tag into a padded, coloured TextView child. onMeasure
 * and onLayout walk the children with the same wrapping rule, so the measured height matches where
 * the children are placed. Clicks go through the single listener field, which is read at tap time.
 */
package com.tencent.now.widget.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays its tags out in rows, wrapping to the next row when one is full; a tap reports the tag
 * and its position.
 */
public class TagView extends ViewGroup {

  public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
  }

  /**
   * Read when a tag is tapped, so a listener set after tags are added still takes effect. A null
   * listener ignores taps.
   */
  private OnTagClickListener onTagClickListener;

  public TagView(Context context) {
    super(context);
  }

  public TagView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnTagClickListener(OnTagClickListener listener) {
    onTagClickListener = listener;
  }

  public void addTags(List<Tag> tags) {
    if (tags == null) {
      return;
    }
    for (Tag tag : tags) {
      addTag(tag);
    }
  }

  public void addTag(final Tag tag) {
    // Captured at add time as the current child count, so the first tag is 0. It is not updated if
    // children are removed later.
    final int position = getChildCount();
    TextView view = new TextView(getContext());
    view.setText(tag.text);
    view.setTextColor(tag.textColor);
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
    int pad = (int) tag.paddingHorizontal;
    // Vertical padding is half the horizontal padding: a paddingHorizontal of 20 gives 20 at the
    // sides and 10 at top and bottom. The float is truncated first.
    view.setPadding(pad, pad / 2, pad, pad / 2);
    GradientDrawable background = new GradientDrawable();
    // selected only chooses the fill colour when the tag is added. Changing it later does not
    // repaint the tag.
    background.setColor(tag.selected ? tag.selectedColor : tag.backgroundColor);
    background.setStroke(1, tag.borderColor);
    view.setBackground(background);
    view.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onTagClickListener != null) {
          onTagClickListener.onTagClick(tag, position);
        }
      }
    });
    addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int x = getPaddingLeft();
    int y = getPaddingTop();
    int rowHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      // A child wraps when it would pass the right padding, but never as the first child of a row,
      // so a tag wider than the view gets a row of its own. For example, with width 300, padding
      // 10, x 250 and a child 60 wide, 310 > 290, so the child starts a new row.
      if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
        x = getPaddingLeft();
        y += rowHeight;
        rowHeight = 0;
      }
      x += child.getMeasuredWidth();
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
    }
    // Width is always the spec's size. Height is the total of the rows plus padding, clamped to
    // the spec by resolveSize.
    setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    int x = getPaddingLeft();
    int y = getPaddingTop();
    int rowHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // Applies the same rule as onMeasure against the final width r - l, so each child lands
      // where it was measured.
      if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
        x = getPaddingLeft();
        y += rowHeight;
        rowHeight = 0;
      }
      child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
      x += child.getMeasuredWidth();
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
    }
  }
}
