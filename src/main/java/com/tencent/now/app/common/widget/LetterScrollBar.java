/*
 * Draws a vertical column of labels, centred in the view and placed near its right edge, and
 * reports which label lies under the finger while it is pressed or dragged. setLabels supplies the
 * labels. dispatchTouchEvent maps the touch y to an index and updates selectedIndex and touching,
 * and onDraw renders the column from those fields with the touch or normal background. The
 * listener is told only when the index changes.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.nowod.R;

import java.util.List;

/**
 * ListView滚动条，用于滚动列表
 */
public class LetterScrollBar extends View {
  public interface OnTouchingLetterChangedListener {
    void onLetterChanged(int sectionPosition, String section);
  }

  /**
   * Field initialisers run before this body, so the paints already exist; text sizes are in pixels
   * and default to 15.
   */
  public LetterScrollBar(Context context) {
    super(context);
    normalPaint.setTextSize(normalTextSize);
    normalPaint.setColor(normalColor);
    normalPaint.setTypeface(Typeface.DEFAULT_BOLD);
    normalPaint.setAntiAlias(true);

    selectedPaint.setTextSize(selectedTextSize);
    selectedPaint.setColor(selectedColor);
    selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
    selectedPaint.setAntiAlias(true);
  }

  public LetterScrollBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(context, attrs);
  }

  public LetterScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    parseAttributes(context, attrs);
  }


  protected void parseAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LetterScrollBar);
    // Looping only over the indices present keeps the default for any attribute not set in XML.
    final int n = array.getIndexCount();
    for (int i = 0; i < n; i++) {
      int attr = array.getIndex(i);
      // 按styleable中的属性下标解析
      switch (attr) {
        // Cases 0 to 6 are styleable indices, so their meaning depends on the attribute order in
        // the LetterScrollBar styleable.
        case 0:
          selectedTextSize = array.getDimensionPixelSize(attr, selectedTextSize);
          break;
        case 1:
          selectedColor = array.getColor(attr, selectedColor);
          break;
        case 2:
          normalBackground = array.getDrawable(attr);
          // The drawable's bounds are set at the next draw.
          normalBoundsDirty = true;
          break;
        case 3:
          touchBackground = array.getDrawable(attr);
          touchBoundsDirty = true;
          break;
        case 4:
          letterGap = array.getDimensionPixelSize(attr, letterGap);
          break;
        case 5:
          normalColor = array.getColor(attr, normalColor);
          break;
        case 6:
          normalTextSize = array.getDimensionPixelSize(attr, normalTextSize);
          break;
        default:
          break;
      }
    }
    array.recycle();

    // The paints are configured after parsing so they use the sizes and colours from XML.
    normalPaint.setTextSize(normalTextSize);
    normalPaint.setColor(normalColor);
    normalPaint.setTypeface(Typeface.DEFAULT_BOLD);
    normalPaint.setAntiAlias(true);

    selectedPaint.setTextSize(selectedTextSize);
    selectedPaint.setColor(selectedColor);
    selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
    selectedPaint.setAntiAlias(true);
  }

  String[] letters = new String[0];
  int selectedIndex = -1;
  boolean touching = false;

  /**
   * Copies the list into an array and redraws; selectedIndex is not reset.
   */
  public void setLabels(List<String> letters) {
    this.letters = letters.toArray(new String[letters.size()]);
    invalidate();
  }

  Drawable normalBackground;
  Drawable touchBackground;
  /**
   * Set when a background or the view size changes, so that onDraw sets that drawable's bounds to
   * the full view once rather than on every frame.
   */
  boolean normalBoundsDirty, touchBoundsDirty;
  int normalTextSize = 15;
  int selectedTextSize = 15;
  int letterGap = 5;
  int normalColor = 0xFF000000;
  int selectedColor = 0xFF000000;
  Paint normalPaint = new Paint();
  Paint selectedPaint = new Paint();

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (normalBackground != null) {
      normalBoundsDirty = true;
    }
    if (touchBackground != null) {
      touchBoundsDirty = true;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    final int height = getHeight();
    final int width = getWidth();
    if (touching) {
      Drawable touchingBackground = touchBackground;
      if (touchingBackground != null) {
        if (touchBoundsDirty) {
          touchingBackground.setBounds(0, 0, width, height);
          touchBoundsDirty = false;
        }
        touchingBackground.draw(canvas);
      }
    } else {
      Drawable normalBackground = this.normalBackground;
      if (normalBackground != null) {
        if (normalBoundsDirty) {
          normalBackground.setBounds(0, 0, width, height);
          normalBoundsDirty = false;
        }
        normalBackground.draw(canvas);
      }
    }

    String[] letters = this.letters;
    int sectionCount = letters.length;
    if (sectionCount > 0) {
      // Labels are spaced by normalTextSize plus letterGap and the block is centred vertically.
      // Example: height 500, three labels, size 15, gap 5: totalHeight 40, start (500-55)/2 = 222,
      // baselines at 237, 257 and 277.
      int itemDiff = normalTextSize + letterGap;
      int totalHeight = itemDiff * (sectionCount - 1);
      float posX;
      float posY = (height - (totalHeight + (touching ? selectedTextSize : normalTextSize))) / 2;
      for (int i = 0; i < sectionCount; i++) {
        if (i == selectedIndex) {
          posY += selectedTextSize;
          // A label whose baseline lies at or above the top edge is skipped.
          if (posY > 0) {
            // Example: width 60, no padding, size 15, text 9 px wide: x = 60 - 12 = 48, so the
            // text ends at 57.
            posX =
                width
                    - getPaddingRight()
                    - (selectedTextSize + selectedPaint.measureText(letters[i])) / 2;
            canvas.drawText(letters[i], posX, posY, selectedPaint);
          }
        } else {
          posY += normalTextSize;
          if (posY > 0) {
            posX =
                width
                    - getPaddingRight()
                    - (normalTextSize + normalPaint.measureText(letters[i])) / 2;
            canvas.drawText(letters[i], posX, posY, normalPaint);
          }
        }
        posY += letterGap;
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Handles every event itself and returns true, so the bar always consumes the gesture; with no
    // listener or no labels, nothing changes.
    OnTouchingLetterChangedListener listener = this.listener;
    String[] letters = this.letters;
    if (listener != null && letters.length > 0) {
      final int action = ev.getAction();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        // Lifting or cancelling clears the highlight and switches back to the normal background.
        touching = false;
        selectedIndex = -1;
        invalidate();
      } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
        final int oldChoose = selectedIndex;
        final float y = ev.getY();
        int itemDiff = normalTextSize + letterGap;
        // Example: height 500, three labels, itemDiff 20: the block starts at (500-60)/2 = 220, so
        // y 245 gives 25/20 = 1. y 100 gives -6, which is clamped to 0, and anything below the
        // last row is clamped to 2.
        final int c =
            ((int) y - (getHeight() - letters.length * itemDiff) / 2) / itemDiff;
        int i;
        if (c < 0) {
          i = 0;
        } else if (c >= letters.length) {
          i = letters.length - 1;
        } else {
          i = c;
        }
        // The listener fires only on a change; because up and cancel reset selectedIndex to -1,
        // the first down always fires.
        if (i != oldChoose) {
          listener.onLetterChanged(i, letters[i]);
          touching = true;
          selectedIndex = i;
          invalidate();
        }
      }
    }
    return true;
  }

  OnTouchingLetterChangedListener listener;

  public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
    this.listener = listener;
  }
}
