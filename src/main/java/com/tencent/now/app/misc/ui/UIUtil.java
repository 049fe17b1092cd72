package com.tencent.now.app.misc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.now.app.AppRuntime;

import java.util.Map;
import java.util.WeakHashMap;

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
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null && focus.getWindowToken() == windowToken) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
        } else {
            imm.toggleSoftInputFromWindow(windowToken, InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Told when an in-app tip is tapped and when it goes away.
     */
    public interface IOnTipsCallback {
        void onClick();

        void onVanish();
    }

    private static final long TIPS_DURATION_MS = 3000;
    private static final Map<View, IOnTipsCallback> tipsCallbacks = new WeakHashMap<>();

    public static View inflateView(int layoutId) {
        return LayoutInflater.from(AppRuntime.getContext()).inflate(layoutId, null);
    }

    /**
     * An in-app tip with the text, at the top of the screen in front.
     */
    public static void showTips(Object owner, String text, boolean autoVanish, IOnTipsCallback callback) {
        TextView view = new TextView(AppRuntime.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        int padding = (int) (12 * AppRuntime.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        showTips(owner, view, 0, autoVanish, callback);
    }

    /**
     * Shows the view as a tip at the top of the activity in front (owner and type name the caller
     * and its kind of tip); nothing shows without one. With autoVanish the tip goes after three
     * seconds, else when removeTips is called.
     */
    public static void showTips(Object owner, final View view, int type, boolean autoVanish, final IOnTipsCallback callback) {
        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (activity == null || view == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        synchronized (tipsCallbacks) {
            tipsCallbacks.put(view, callback);
        }
        if (callback != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick();
                }
            });
        }
        if (autoVanish) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeTips(view);
                }
            }, TIPS_DURATION_MS);
        }
    }

    /**
     * Takes a shown tip away and tells its callback; does nothing for a view that isn't shown.
     */
    public static void removeTips(View view) {
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        IOnTipsCallback callback;
        synchronized (tipsCallbacks) {
            callback = tipsCallbacks.remove(view);
        }
        if (callback != null) {
            callback.onVanish();
        }
    }
}
