/*
 * Builds a two-button dialog from a fixed layout, with an optional title, body text and check-box
 * row. setContentView must run first, because it inflates the layout and looks up every child view
 * that the setters use. Each button runs the caller's listener and then dismisses the dialog, and
 * dismiss swallows any exception thrown by the framework.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.noble.R;

public class NobleCustomDialog extends Dialog {

  private TextView titleView;
  private TextView contentView;
  private TextView leftButton;
  private TextView rightButton;
  private CheckBox checkBox;
  private TextView checkText;
  private LinearLayout checkLayout;

  public NobleCustomDialog(@NonNull Context context) {
    super(context);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Inflates through the application context with no parent, so the root view gets no layout
    // params from a container before it is handed to the dialog.
    super.setContentView(
        LayoutInflater.from(getContext().getApplicationContext()).inflate(layoutResID, null));

    titleView = findViewById(R.id.dialogTitle);
    contentView = findViewById(R.id.dialogText);
    leftButton = findViewById(R.id.dialogLeftBtn);
    rightButton = findViewById(R.id.dialogRightBtn);
    checkBox = findViewById(R.id.tos_check);
    checkText = findViewById(R.id.txt_check);
    checkLayout = findViewById(R.id.layout_check);
  }

  /**
   * Null or empty text hides the title with GONE so it takes no space; any other text shows it.
   */
  public void setTitleText(String text) {
    if (text != null && !TextUtils.isEmpty(text)) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(text);
    } else {
      titleView.setVisibility(View.GONE);
    }
  }

  /**
   * Null or empty text hides the body view; any other text replaces the layout's body text.
   */
  public void setContentText(String text) {
    if (text != null && !TextUtils.isEmpty(text)) {
      contentView.setText(text);
    } else {
      contentView.setVisibility(View.GONE);
    }
  }

  /**
   * The check row appears only when both a listener and non-empty text are given; otherwise the
   * whole row is hidden. Each check change is forwarded with the same button and state.
   */
  public void setCheckOption(String checkTextString, CompoundButton.OnCheckedChangeListener listener) {
    if (listener != null && checkTextString != null && !TextUtils.isEmpty(checkTextString)) {
      checkText.setText(checkTextString);
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
          }
        }
      });
    } else {
      checkLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Null or empty text keeps the layout's default label. The click handler is installed either
   * way, so with a null listener the button only closes the dialog.
   */
  public void setRightButton(String text, final View.OnClickListener listener) {
    if (text != null && !TextUtils.isEmpty(text)) {
      rightButton.setText(text);
    }

    rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onClick(v);
        }

        try {
          if (isShowing()) {
            dismiss();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  public void setLeftButton(String text, final View.OnClickListener listener) {
    if (text != null && !TextUtils.isEmpty(text)) {
      leftButton.setText(text);
    }

    leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onClick(v);
        }

        try {
          if (isShowing()) {
            dismiss();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Null or empty gives black; any other value goes through Color.parseColor, which throws
   * IllegalArgumentException for a string it cannot parse.
   */
  public void setRightButtonTextColor(String color) {
    if (color == null || TextUtils.isEmpty(color)) {
      int textcolor = Color.parseColor("#000000");
      rightButton.setTextColor(textcolor);
    } else {
      int textcolor = Color.parseColor(color);
      rightButton.setTextColor(textcolor);
    }
  }

  /**
   * Any exception from the framework dismiss is caught here, so the button handlers can call it
   * without guarding.
   */
  @Override
  public void dismiss() {
    try {
      super.dismiss();
    } catch (Exception e) {

    }
  }
}
