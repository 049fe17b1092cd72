/*
 * A plain EditText subclass that only passes the three standard view constructors through; the
 * chat bottom bar uses it as its text box.
 */
package com.tencent.now.app.privatemessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PMChatEditText extends EditText {
  public PMChatEditText(Context context) {
    super(context);
  }

  public PMChatEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PMChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
