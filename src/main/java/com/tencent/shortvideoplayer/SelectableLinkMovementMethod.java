/*
 * Highlights a link in a TextView while it is pressed, and clicks it only if the finger lifts on
 * the same link it went down on. getInstance returns one lazily created instance, so the pressed
 * span held in selectedSpanRef is shared by every view that uses it. onTouchEvent maps each touch
 * to a character offset, finds the ClickableSpan there and updates the highlight and selection. It
 * returns true only when the touch is on a link.
 */
package com.tencent.shortvideoplayer;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class SelectableLinkMovementMethod extends LinkMovementMethod
{
  /**
   * Volatile instance.
   */
  private static volatile LinkMovementMethod instance;
  /**
   * Weak, so the shared instance does not keep a pressed span reachable. Volatile, for the
   * unsynchronized reads in onTouchEvent.
   */
  private volatile WeakReference<ClickableSpan> selectedSpanRef;
  /**
   * Double-checked locking: the volatile field lets the unlocked first check see a fully built
   * instance, and the lock makes sure only one instance is created.
   */
  public static MovementMethod getInstance()
  {
    if (instance == null)
    {
      synchronized(SelectableLinkMovementMethod.class)
      {
        if (instance == null)
        {
          instance = new SelectableLinkMovementMethod();
        }
      }
    }
    return instance;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
  {
    final boolean toReturn;
    final int action = event.getAction();

    if (buffer == null)
    {
      toReturn = false;
    }
    else
    {
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
      {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates by subtracting padding and adding
        // scroll. Example: a touch at y=50 with 10 top padding and 30 scrolled becomes y=70 in the
        // layout.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
        if (link.length != 0)
        {
          if (action == MotionEvent.ACTION_UP)
          {
            // Clicks only if this span equals the one pressed on ACTION_DOWN; pressing link A and
            // releasing over link B gives no click. In both cases the span's background goes back
            // to transparent and the selection is removed.
            if (selectedSpanRef != null && (link[0].equals(selectedSpanRef.get())))
            {
              link[0].onClick(widget);
              selectedSpanRef.clear();
            }
            buffer.setSpan(new BackgroundColorSpan(0x0), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Selection.removeSelection(buffer);
          }
          else if (action == MotionEvent.ACTION_DOWN)
          {
            selectedSpanRef = new WeakReference<ClickableSpan>(link[0]);
            buffer.setSpan(new BackgroundColorSpan(Color.parseColor("#D9F3E8")), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
          }
          else
          { // action == MotionEvent.ACTION_MOVE
            // Moving onto a different link clears the highlight and selection across the whole
            // text. selectedSpanRef is kept, so the release is still compared against the link
            // that was pressed.
            if (selectedSpanRef != null && (!link[0].equals(selectedSpanRef.get())))
            {
              buffer.setSpan(new BackgroundColorSpan(0x0), 0, buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              Selection.removeSelection(buffer);
            }
          }
          toReturn = true;
        }
        else
        {
          // Off a link, DOWN and UP forget the pressed span but MOVE keeps it. So dragging off the
          // pressed link and back onto it before release still clicks.
          if (action != MotionEvent.ACTION_MOVE)
          {
            selectedSpanRef = null;
          }
          buffer.setSpan(new BackgroundColorSpan(0x0), 0, buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          Selection.removeSelection(buffer);
          toReturn = false;
        }
      }
      else
      {
        // Any other action, such as a cancel, clears the highlight and selection over the whole
        // text.
        buffer.setSpan(new BackgroundColorSpan(0x0), 0, buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.removeSelection(buffer);
        toReturn = false;
      }
    }
    return toReturn;
  }
}
