/*
 * Shows a web page in a floating dialog, sized and placed from ratios handed to newInstance.
 * newInstance dismisses any dialog already held in the static currentDialog, packs the url, ratios
 * and error flag into arguments, and records the new dialog as current. initDialog reads those
 * arguments back in onCreate and again in createWebConfig, sizing the window and setting
 * dismissOnError before the web config is built. The config turns off the title bar and loading
 * view and keeps the web view cached. onDestroyView clears the static reference.
 */
package com.tencent.now.app.web;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.component.IOnErrorListener;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

/**
 * 弹出窗口
 */
public class PopupWebViewDialog extends BaseWebDialogFragment implements ThreadCenter.HandlerKeyable{

    public static final String TAG = PopupWebViewDialog.class.getSimpleName();
    /**
     * Set by onWebViewReady; null until then.
     */
    private OfflineWebView webView;

    /**
     * Pixel size computed in initDialog from the screen width and the two ratio arguments.
     */
    private int dialogWidth;
    private int dialogHeight;

    /**
     * Applied as window margins, which Android reads as fractions of the screen rather than
     * pixels.
     */
    private float xOffsetRatio;
    private float yOffsetRatio;
    private boolean dismissOnError;

    /**
     * Only one popup is held at a time: newInstance replaces it, and onDestroyView clears it when
     * it still points at this instance.
     */
    private static PopupWebViewDialog currentDialog;

    /**
     * height is a ratio of the computed width, not of the screen, and x and y become window
     * margins rather than pixel positions.
     */
    public static PopupWebViewDialog newInstance(String url, float width, float height, float x, float y,
                                                 boolean dismissOnError) {
        if (currentDialog != null) {
            //单例,关闭已经显示的
            currentDialog.dismiss();
            currentDialog = null;
        }
        PopupWebViewDialog newInstance = new PopupWebViewDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putFloat("widthRatio", width);
        args.putFloat("heightWidthRatio", height);
        args.putFloat("xOffsetRatio", x);
        args.putFloat("yOffsetRatio", y);
        args.putBoolean("dismissOnError", dismissOnError);
        newInstance.setArguments(args);
        currentDialog = newInstance;
        return newInstance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_popup_webview;
    }

    @Override
    public FrameLayout findWebContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }

    @Override
    public FrameLayout findPageContainer(View container) {
        return (FrameLayout) container;
    }

    @Override
    public void onWebViewReady(OfflineWebView webView) {
        this.webView = webView;
        if (this.webView != null) {
            // Software layering is applied to the web view as soon as it exists; a null web view
            // is stored as is and skipped.
            this.webView.setX5LayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDialog may be null here, in which case sizing waits for the initDialog call in
        // createWebConfig, which has the same null check.
        Dialog dialog = getDialog();
        if (dialog != null) {
            initDialog(dialog, getArguments());
        }
    }

    @Override
    public void initViews(View rootView) {
    }

    @Override
    protected void registerJsModules(JsModuleProvider moduleProvider) {
        super.registerJsModules(moduleProvider);
    }

    @Override
    public void onDialogCreated(Dialog dialog) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This dismisses currentDialog only when it holds this dialog, and then clears the
        // static field.
        if (currentDialog == this) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    @Override
    public WebConfig createWebConfig() {
        // initDialog must run before the builder below because it sets dismissOnError; without a
        // dialog the flag keeps its default false and no error listener is installed.
        if (getDialog() != null) {
            Bundle args = getArguments();
            initDialog(getDialog(), args);
        }
        //create config for webview
        return new WebConfig.Builder()
                .setEnableTitleBar(false)
                .setLoading(false)
                .setNeedCacheWebView(true)
                .setEnableFullScreen(false)
                .setNoDestroy(true)
                .setEnableOfflineCache(true)
                .setErrorListener(dismissOnError ? new IOnErrorListener() {
                    // Installed only when dismissOnError is set, so a page load error closes the
                    // popup; otherwise null is passed as the listener.
                    @Override
                    public void onError(String url) {
                        LogUtil.d(TAG, "OnErrorListener is called, dismiss current dialog");
                        dismiss();
                    }
                } : null)
                .build();
    }

    private void initDialog(Dialog dialog, Bundle args) {
        try {
            url = args.getString("url");
            dismissOnError = args.getBoolean("dismissOnError", false);
            // Missing ratios default to 0, which makes the size non-positive and sends the dialog
            // to the dismiss branch below.
            float width = args.getFloat("widthRatio", 0);
            float height = args.getFloat("heightWidthRatio", 0);
            xOffsetRatio = args.getFloat("xOffsetRatio", 0);
            yOffsetRatio = args.getFloat("yOffsetRatio", 0);
            // Casting to int truncates: a 0.8 ratio on a 1080-pixel-wide screen gives 864, and a
            // 0.5 height ratio then gives 432.
            dialogWidth = (int) (AppUtils.ui.getDisplayMetrics().widthPixels * width);
            dialogHeight = (int) (dialogWidth * height);
            if (dialogWidth > 0 && dialogHeight > 0) {
                //init dialog with offsets and size
                if (dialog == null || dialog.getWindow() == null) {
                    // Without a dialog window there is nothing to lay out, so the computed size is
                    // left unapplied.
                    return;
                }
                Window window = dialog.getWindow();
                window.setLayout(dialogWidth, dialogHeight);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // A translucent format lets transparent parts of the web content show what lies
                // beneath the dialog.
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.width = dialogWidth;
                layoutParams.height = dialogHeight;
                // Margins are fractions of the screen size, applied together with the centered
                // gravity set below.
                layoutParams.horizontalMargin = xOffsetRatio;
                layoutParams.verticalMargin = yOffsetRatio;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            } else {
                //error
                dialog.dismiss();
            }

        } catch (Exception e) {
            // Any failure while reading arguments or laying out the window is only logged, leaving
            // the dialog at whatever size it already had.
            LogUtil.e(TAG, "initDialog error" + e.toString());
        }
    }
}
