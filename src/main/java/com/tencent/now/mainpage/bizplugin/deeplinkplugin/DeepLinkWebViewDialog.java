/*
 * Shows a centered web page dialog for a deep link, sized from its arguments and closed by a
 * button, the back key, a timer or a web error. newInstance packs the options into the fragment
 * arguments, and onCreate copies them into fields. initViews, onDialogCreated, createWebConfig and
 * onActivityCreated then read those fields, so they rely on the fragment lifecycle calling
 * onCreate first. The auto-close timer is posted through ThreadCenter with this dialog as its key,
 * and onDestroy clears it. Callers can react to close-button clicks and back presses through the
 * two listener interfaces.
 */
package com.tencent.now.mainpage.bizplugin.deeplinkplugin;

import android.app.Dialog;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.component.IOnErrorListener;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

public class DeepLinkWebViewDialog extends BaseWebDialogFragment implements ThreadCenter.HandlerKeyable {
    private boolean bgTransparent = false;
    private boolean backDismiss = false;
    private boolean preload2 = false;
    private ColorDrawable bgDrawable;
    private FragmentManager fragmentManager;
    private String tag2;
    private String url2;

    /**
     * Requested content size, compared against the screen width; if either is 0, initViews uses a
     * default size derived from the screen width.
     */
    private int width;
    private int height;
    /**
     * Only the value 1 shows the close button; any other value hides it.
     */
    private int isShowClosed;
    /**
     * Delay passed to ThreadCenter.postDelayedUITask; zero or a negative value means the dialog
     * never closes itself.
     */
    private long autoCloseTimeout;
    private boolean showRequested = false;
    private boolean shown = false;

    private OnCloseClickedListener closeClickedListener;
    private OnBackPressListener backPressListener;

    public interface OnCloseClickedListener {
        void onClose();
    }

    public interface OnBackPressListener {
        void onBackPress();
    }

    public static DeepLinkWebViewDialog newInstance(String url, int width, int height, int isShowClosed,
                                                    long autoCloseTimeout, boolean bgTransparent, boolean backDismiss) {
        DeepLinkWebViewDialog dialog = new DeepLinkWebViewDialog();
        // Sets bgDrawable before the dialog window exists, so dialogs built here take the 0.5 dim
        // branch in onDialogCreated.
        dialog.initPreloadWebManager();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("preload", false);
        args.putInt("width", width);
        args.putInt("height", height);
        args.putInt("isShowClosed", isShowClosed);
        args.putLong("auto_close_timeout", autoCloseTimeout);
        args.putBoolean("bg_transparent", bgTransparent);
        args.putBoolean("back_dismiss", backDismiss);
        dialog.setUrl(url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_deep_link_web;
    }

    @Override
    public FrameLayout findWebContainer(View view) {
        return (FrameLayout) view.findViewById(R.id.wv_container);
    }

    @Override
    public FrameLayout findPageContainer(View view) {
        return (FrameLayout) view.findViewById(R.id.wv_container);
    }

    @Override
    public void onWebViewReady(OfflineWebView webView) {
    }

    @Override
    public void initViews(View view) {

        View close = view.findViewById(R.id.close);

        // The listener runs before dismissal; dismissAllowingStateLoss avoids an exception if the
        // host's state was already saved.
        close.setOnClickListener(v -> {
            if (closeClickedListener != null) {
                closeClickedListener.onClose();
            }
            dismissAllowingStateLoss();
        });
        if (isShowClosed == 1) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
        ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.top_container);
        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        int screenWidth = DeviceManager.getScreenWidth(contentContainer.getContext());
        // Default size, e.g. screen width 1080 gives width (int)853.2 = 853 and height (int)(853 *
        // 1.28) = 1091.
        if (width == 0 || height == 0) {
            lp.width = (int) (screenWidth * 0.79f);
            lp.height = (int) (lp.width * 1.28f);
        } else {
            // Too wide: the width is clamped to the screen and the height scales to keep the
            // aspect ratio, e.g. 1200x800 on a 1080 screen becomes 1080x720.
            if (width > screenWidth) {
                lp.width = screenWidth;
                lp.height = lp.width * height / width;
            } else {
                // Fits within the screen width, so the requested size is used as given.
                lp.width = width;
                lp.height = height;
            }
        }
        contentContainer.setLayoutParams(lp);
    }

    @Override
    public void onDialogCreated(final Dialog d) {
        if (d != null) {
            // onCreate makes the dialog non-cancelable, so this listener is the only way the back
            // key closes it, and only when back_dismiss was true.
            if (backDismiss) {
                d.setOnKeyListener((dialog, keyCode, event) -> {
                    boolean ret = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        d.dismiss();

                        if (backPressListener != null) {
                            backPressListener.onBackPress();
                        }
                        // Returning true consumes the back key; other keys return false and get
                        // default handling.
                        ret = true;
                    }
                    return ret;
                });
            }
            Window w = d.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.gravity = Gravity.CENTER;
                // WRAP_CONTENT lets the size set on top_container in initViews decide the window
                // size.
                lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                w.setAttributes(lp);
                w.setWindowAnimations(R.style.QQDialogStyle);

                // no dimming unless a background drawable was prepared beforehand
                if (bgDrawable == null) {
                    bgDrawable = new ColorDrawable(Color.TRANSPARENT);
                    w.setDimAmount(0f);
                } else {
                    w.setDimAmount(0.5f);
                }
            }
        }
    }

    public void initPreloadWebManager() {
        bgDrawable = new ColorDrawable(Color.parseColor("#ff000000"));
    }

    @Override
    public WebConfig createWebConfig() {
        WebConfig webConfig = new WebConfig.Builder().setEnableTitleBar(false).setLoading(false).
                setNeedCacheWebView(true).setEnableFullScreen(false).setNoDestroy(true).
                setEnableOfflineCache(bgTransparent).setErrorListener(new IOnErrorListener() {
            @Override
            public void onError(String s) {
                LogUtil.i(tag, "OnErrorListener is called, dismiss current dialog");
                // Any error reported by the web component closes the dialog.
                dismiss();
            }
        }).build();
        return webConfig;
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        backPressListener = listener;
    }

    void setOnCloseClickedListener(OnCloseClickedListener listener) {
        closeClickedListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Records the manager and tag and sets the show flags before the base class adds the
        // fragment.
        LogUtil.e(this.tag, "[deeplink] show called");
        showRequested = true;
        fragmentManager = manager;
        tag2 = tag;
        shown = true;
        super.show(manager, tag2);
    }

    private void setUrl(String url) {
        url2 = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            width = bundle.getInt("width");
            height = bundle.getInt("height");
            isShowClosed = bundle.getInt("isShowClosed");
            autoCloseTimeout = bundle.getLong("auto_close_timeout");
            bgTransparent = bundle.getBoolean("bg_transparent", false);
            backDismiss = bundle.getBoolean("back_dismiss", false);
        }
        // Blocks the default cancel on back key and outside touch; closing goes through the
        // button, key listener, timer or error listener.
        setCancelable(false);
    }

    @Override
    public void onResume() {
        LogUtil.i("InfoWebViewDialog", "into onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending auto-close task posted with this dialog as its key, so it cannot run
        // after destruction.
        ThreadCenter.clear(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.i("InfoWebViewDialog", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        LogUtil.i("InfoWebViewDialog", "onActivityCreated --- autoCloseTimeout is " + autoCloseTimeout);
        // The timer starts only when a positive timeout was passed, and it counts from activity
        // creation, not from the page load.
        if (autoCloseTimeout > 0) {
            ThreadCenter.postDelayedUITask(this, closeRunnable, autoCloseTimeout);
        }
    }

    private Runnable closeRunnable = () -> {
        LogUtil.i("InfoWebViewDialog", "mCloseRunnable into ");
        // Dismisses only if the dialog still exists, using the state-loss variant because the
        // timer can fire after state is saved.
        if (getDialog() != null) {
            dismissAllowingStateLoss();
        }
    };
}
