package com.tencent.now.app.fixsdk25badtokentoast;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A toast whose BadTokenException (Android 7.1, when the toast's window token is already gone) is
 * caught and handed to the listener instead of crashing.
 */
public final class ToastCompat {

  private final Toast toast;
  private BadTokenListener badTokenListener;

  private ToastCompat(Toast toast) {
    this.toast = toast;
  }

  public static ToastCompat makeText(Context context, CharSequence text, int duration) {
    return new ToastCompat(Toast.makeText(context, text, duration));
  }

  public ToastCompat setBadTokenListener(BadTokenListener listener) {
    this.badTokenListener = listener;
    return this;
  }

  public void show() {
    try {
      toast.show();
    } catch (WindowManager.BadTokenException e) {
      if (badTokenListener != null) {
        badTokenListener.onBadToken(toast);
      }
    }
  }
}
