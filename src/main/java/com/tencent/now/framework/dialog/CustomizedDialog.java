/*
 * Builds a dialog fragment's view when the fragment is created, from settings stored beforehand: a
 * context and layout id from init, a title, a caller's view, and each button's text, listener and
 * color. The button settings live in three arrays indexed by the DialogBtn ordinal. onCreateView
 * stacks the title, the custom view and a row of buttons into the inflated layout if it is a
 * LinearLayout, or into a new vertical one otherwise. Only buttons that were given a text appear.
 * A click runs that slot's listener, then dismisses the dialog if it is still showing.
 */
package com.tencent.now.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.framework.basefragment.BaseDialogFragment;

/**
 * A dialog fragment of the app's look: an optional title, the caller's view and one (center) or
 * two (left, right) buttons in a row. A button runs its listener and then closes the dialog.
 */
public class CustomizedDialog extends BaseDialogFragment {

  public enum DialogBtn {
    LEFT, CENTER, RIGHT
  }

  public interface OnDialogBtnClickListener {
    void onClick(Dialog dialog, DialogBtn which);
  }

  private Context context;
  private int layoutId;
  private View customView;
  private String title;
  /**
   * Slots 0, 1 and 2 match the LEFT, CENTER and RIGHT ordinals. A null text means that button is
   * not added.
   */
  private String[] buttonTexts = new String[3];
  private OnDialogBtnClickListener[] buttonListeners = new OnDialogBtnClickListener[3];
  /**
   * Every button is black unless changed. Only the left and right colors have setters, so the
   * center button keeps black.
   */
  private int[] buttonColors = {Color.BLACK, Color.BLACK, Color.BLACK};

  /**
   * Call this before the view is created if a layout is wanted. Without it layoutId stays 0,
   * nothing is inflated, and the inflater's context is used.
   */
  public void init(Context context, int layoutId) {
    this.context = context;
    this.layoutId = layoutId;
  }

  public CustomizedDialog setCustomView(View view) {
    customView = view;
    return this;
  }

  public CustomizedDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public CustomizedDialog setLeftButton(String text, OnDialogBtnClickListener listener) {
    return setButton(DialogBtn.LEFT, text, listener);
  }

  public CustomizedDialog setCenterButton(String text, OnDialogBtnClickListener listener) {
    return setButton(DialogBtn.CENTER, text, listener);
  }

  public CustomizedDialog setRightButton(String text, OnDialogBtnClickListener listener) {
    return setButton(DialogBtn.RIGHT, text, listener);
  }

  public CustomizedDialog setLeftButtonColor(int color) {
    buttonColors[DialogBtn.LEFT.ordinal()] = color;
    return this;
  }

  public CustomizedDialog setRightButtonColor(int color) {
    buttonColors[DialogBtn.RIGHT.ordinal()] = color;
    return this;
  }

  /**
   * Setting the same side twice replaces both its text and its listener.
   */
  private CustomizedDialog setButton(DialogBtn which, String text, OnDialogBtnClickListener listener) {
    buttonTexts[which.ordinal()] = text;
    buttonListeners[which.ordinal()] = listener;
    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A context given to init takes precedence over the inflater's.
    Context ctx = context != null ? context : inflater.getContext();
    View root = layoutId != 0 ? LayoutInflater.from(ctx).inflate(layoutId, container, false) : null;
    LinearLayout content;
    // An inflated root that is not a LinearLayout is not used at all. Its place is taken by a
    // plain vertical LinearLayout, as when no layout id was set.
    if (root instanceof LinearLayout) {
      content = (LinearLayout) root;
    } else {
      content = new LinearLayout(ctx);
      content.setOrientation(LinearLayout.VERTICAL);
    }
    if (title != null) {
      TextView titleView = new TextView(ctx);
      titleView.setText(title);
      titleView.setGravity(Gravity.CENTER);
      content.addView(titleView);
    }
    if (customView != null) {
      // A view can have only one parent, and addView throws if the child is still attached. So a
      // view left attached elsewhere, for example by an earlier creation of this dialog, is
      // detached first.
      if (customView.getParent() instanceof ViewGroup) {
        ((ViewGroup) customView.getParent()).removeView(customView);
      }
      content.addView(customView);
    }
    LinearLayout buttons = new LinearLayout(ctx);
    buttons.setOrientation(LinearLayout.HORIZONTAL);
    // Walking the enum values puts the shown buttons in the row in the order left, center, right.
    for (final DialogBtn which : DialogBtn.values()) {
      String text = buttonTexts[which.ordinal()];
      if (text == null) {
        continue;
      }
      Button button = new Button(ctx);
      button.setText(text);
      button.setTextColor(buttonColors[which.ordinal()]);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is looked up at click time. A listener set after the view was built still
          // runs, as long as that button had a text when the row was built.
          OnDialogBtnClickListener listener = buttonListeners[which.ordinal()];
          if (listener != null) {
            listener.onClick(getDialog(), which);
          }
          // The dialog may already be gone if the listener closed it. dismissAllowingStateLoss
          // avoids the exception a plain dismiss throws after the state has been saved.
          if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
          }
        }
      });
      // Width 0 with weight 1 gives every shown button an equal share: two buttons take half the
      // row each, and a single one takes the whole row.
      buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
    content.addView(buttons);
    return content;
  }
}
