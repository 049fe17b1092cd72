/*
 * Gives dialog fragments a custom Dialog that closes every private-message dialog when a touch
 * goes down outside its window. onCreateDialog supplies the dialog. Its touch handler tests the
 * point against the decor view bounds widened by the system window touch slop. On a hit it asks
 * PMFragmentHelper to dismiss the tagged dialogs; otherwise it falls back to Dialog's default
 * handling.
 */
package com.tencent.now.app.privatemessage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.tencent.misc.widget.WrapDialogFragment;

/**
 * PMBaseFragment
 * 点击窗口外部时关闭私信相关的弹窗
 * 注意：此处只供DialogFragment使用
 */
public class PMBaseFragment extends WrapDialogFragment {
  @NonNull @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new PMCustomDialog(this.getContext());
  }

  class PMCustomDialog extends Dialog {
    public PMCustomDialog(@NonNull Context context) {
      super(context);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
      boolean handled = false;
      Window window = getWindow();
      if (window != null) {
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
            isTouchOutside(window, getContext(), event)) {
          // peekDecorView returns null until the decor exists, and in that case the touch goes to
          // the default handler instead.
          if (window.peekDecorView() != null) {
            // Dialog has no getFragmentManager, so this call resolves to the enclosing fragment's
            // manager, and the dismissal searches for tags in that manager.
            PMFragmentHelper.getInstance()
                .dismissDialogs(getFragmentManager());
            handled = true;
          }
        }
      }
      if (!handled) {
        handled = super.onTouchEvent(event);
      }
      return handled;
    }

    /**
     * 判断是不是需要处理关闭事件
     */
    private boolean isTouchOutside(Window window, Context context, MotionEvent event) {

      int x = (int) event.getX();
      int y = (int) event.getY();
      final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
      final View decorView = window.getDecorView();
      return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
          || (y > (decorView.getHeight() + slop));
    }
  }
}
