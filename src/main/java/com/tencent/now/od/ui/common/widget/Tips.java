/*
 * A popup with a title above a message, built in code around a PopupWindow. showAt places it
 * above, below or in the center relative to an anchor. When auto dismiss is on, showAt schedules
 * dismissRunnable on the content view, and dismiss cancels that timer and closes the window.
 */
package com.tencent.now.od.ui.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 带标题和正文的浮层提示（房间公告用）。点外面关闭；打开自动关闭时显示 delay 毫秒后自己关闭。
 * showAt 的位置：1 在锚点上方，2 在锚点下方，其他居中。
 */
public class Tips {

  private final Activity activity;
  private final PopupWindow popupWindow;
  private final LinearLayout contentView;
  private final TextView titleView;
  private final TextView messageView;
  private boolean autoDismiss;
  private int autoDismissDelay;

  private final Runnable dismissRunnable = new Runnable() {
    @Override
    public void run() {
      dismiss();
    }
  };

  public Tips(Activity activity, String title, String message) {
    this.activity = activity;
    contentView = new LinearLayout(activity);
    contentView.setOrientation(LinearLayout.VERTICAL);
    contentView.setPadding(30, 30, 30, 30);
    titleView = new TextView(activity);
    titleView.setTextColor(Color.BLACK);
    titleView.setTextSize(16);
    titleView.setText(title);
    messageView = new TextView(activity);
    messageView.setTextColor(Color.DKGRAY);
    messageView.setTextSize(14);
    messageView.setText(message);
    contentView.addView(titleView);
    contentView.addView(messageView);
    popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // The transparent background is set together with outside-touchable so that a tap outside
    // closes the popup.
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public void setBackgroundColor(int color) {
    contentView.setBackgroundColor(color);
  }

  public void setAutoDismiss(boolean autoDismiss, int delay) {
    this.autoDismiss = autoDismiss;
    this.autoDismissDelay = delay;
  }

  public void setWidth(int width) {
    popupWindow.setWidth(width);
  }

  public void setHeight(int height) {
    popupWindow.setHeight(height);
  }

  /** 正文的对齐方式 */
  public void setGravity(int gravity) {
    messageView.setGravity(gravity);
  }

  public void showAt(View anchor, int position) {
    // Showing needs a live activity and an attached anchor; otherwise the method returns without
    // showing or scheduling anything.
    if (activity.isFinishing() || anchor.getWindowToken() == null) {
      return;
    }
    if (position == 1) {
      int width = popupWindow.getWidth();
      // Measures the content to learn its height before display. A fixed width of 0 or more is
      // measured exactly, while WRAP_CONTENT and MATCH_PARENT are negative and are measured
      // unconstrained.
      contentView.measure(width >= 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
          : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      int height = popupWindow.getHeight() >= 0 ? popupWindow.getHeight() : contentView.getMeasuredHeight();
      // A drop-down normally sits below the anchor's bottom, so shifting it up by anchor height
      // plus popup height puts the popup's bottom at the anchor's top. For example, a 100 px
      // anchor and a 300 px popup give -400.
      popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - height);
    } else if (position == 2) {
      popupWindow.showAsDropDown(anchor);
    } else {
      popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
    if (autoDismiss) {
      contentView.postDelayed(dismissRunnable, autoDismissDelay);
    }
  }

  public void dismiss() {
    // Removing the callback first stops a pending auto dismiss from firing after a manual one. The
    // isShowing check makes repeated calls do nothing more.
    contentView.removeCallbacks(dismissRunnable);
    if (popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }
}
