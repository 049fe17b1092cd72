package com.tencent.now.app.misc.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.now.app.AppRuntime;

/**
 * Toasts, the loading dialog and the soft keyboard for the whole app.
 */
public class UIUtil {

    public static void showToast(CharSequence text, boolean isLong) {
        showToast(text, isLong, 0);
    }

    /**
     * Safe to call from any thread: the toast is shown on the main thread. type is the caller's
     * kind of message (0 plain, 1 and 2 for notices and errors); the text is shown the same way.
     */
    public static void showToast(final CharSequence text, final boolean isLong, int type) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppRuntime.getContext(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showToast(int resId, boolean isLong) {
        showToast(AppRuntime.getContext().getString(resId), isLong, 0);
    }

    public static void showToast(int resId, boolean isLong, int type) {
        showToast(AppRuntime.getContext().getString(resId), isLong, type);
    }

    /**
     * A loading dialog that is not shown yet.
     */
    public static Dialog createLoadingDialog(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog showProgressDialog(Context context, boolean cancelable) {
        Dialog dialog = createLoadingDialog(context, cancelable);
        dialog.show();
        return dialog;
    }

    public static void showSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}
