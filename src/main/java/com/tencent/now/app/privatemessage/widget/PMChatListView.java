/*
 * A chat list that also reports a tap on the list through its own OnClickListener. It records the
 * finger position on down and up, and on up compares the squared distance moved with the squared
 * touch slop; movement within the slop counts as a tap. Every event still goes to the base class,
 * so scrolling keeps working.
 */
package com.tencent.now.app.privatemessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;

/**
 * 聊天列表
 */
public class PMChatListView extends LiteLiveListView {
  private PMChatListView.OnClickListener clickListener;
  private float downX = 0;
  private float downY = 0;
  private float upX = 0;
  private float upY = 0;

  public PMChatListView(Context context) {
    super(context);
  }

  public PMChatListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PMChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * This overload takes the list's own interface and leaves View's click listener untouched.
   */
  public void setOnClickListener(PMChatListView.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
      case MotionEvent.ACTION_UP:
        upX = event.getX();
        upY = event.getY();
        break;
    }

    if (event.getAction() == MotionEvent.ACTION_UP) {
      int touchSlop = ViewConfiguration.get(getContext())
              .getScaledTouchSlop();
      // Squares are compared to avoid a square root. With a slop of 16 px the limit is 256: a move
      // of (10, 12) gives 244 and counts as a tap, while (12, 12) gives 288 and does not.
      if ((touchSlop * touchSlop) >= (upX - downX) * (upX - downX) + (upY - downY) * (upY - downY)) {
        if (clickListener != null) {
          clickListener.onListClick(this);
        }
      }
    }

    // The tap callback, if any, runs first; the base class then gets the event whatever the
    // outcome.
    return super.onTouchEvent(event);
  }

  public interface OnClickListener {
    void onListClick(View view);
  }
}
