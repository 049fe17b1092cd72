package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * This EditText will listen on the BackKey
 */
public class SafeEditText extends EditText {

  private View.OnClickListener backKeyListener;

  public SafeEditText(Context context) {
    super(context);
  }

  public SafeEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SafeEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Back is seen here before the input method uses it to close the keyboard. The listener fires
   * once, on release, and the event is still passed on.
   */
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (backKeyListener != null)) {
      backKeyListener.onClick(this);
    }
    return super.onKeyPreIme(keyCode, event);
  }

  public void setOnBackKeyPressedListener(View.OnClickListener backKeyListener) {
    this.backKeyListener = backKeyListener;
  }
}
