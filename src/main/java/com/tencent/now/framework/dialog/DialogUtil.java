package com.tencent.now.framework.dialog;

import android.content.Context;
import android.view.View;

import com.tencent.nowod.R;

/**
 * Builds the app's dialogs; the caller shows them.
 */
public class DialogUtil {

  /**
   * The caller's view with a left and a right button. Null without a context.
   */
  public static CustomizedDialog createDialog(Context context, View view, String left, String right,
      CustomizedDialog.OnDialogBtnClickListener leftListener,
      CustomizedDialog.OnDialogBtnClickListener rightListener) {
    if (context == null) {
      return null;
    }
    CustomizedDialog dialog = new CustomizedDialog();
    dialog.init(context, R.layout.dialog_simple_layout);
    dialog.setCustomView(view).setLeftButton(left, leftListener).setRightButton(right, rightListener);
    return dialog;
  }
}
