/*
 * Shows a web page in a centred, non-cancelable dialog fragment whose container size, close
 * button, auto-close timer and offline caching come from arguments packed by newInstance. onCreate
 * unpacks those arguments into fields. The overridden hooks give BaseWebDialogFragment the layout,
 * the web container, the view setup and the window style. onActivityCreated posts the auto-close
 * task with this dialog as the key, and onDestroy passes the same key to ThreadCenter.clear.
 */
package com.tencent.now.app.common.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

/**
 * infoWebDialog
 */

public class InfoWebViewDialog extends BaseWebDialogFragment implements ThreadCenter.HandlerKeyable {
  /**
   * @param url              weburl
   * @param width            宽
   * @param height           高
   * @param closeBtnShow     是否隐藏关闭按钮（1为隐藏）
   * @param autoCloseTimeout 自动关闭超时（单位ms）
   * @return dialog
   */
  public static InfoWebViewDialog newInstance(String url, int width, int height, int closeBtnShow,
      long autoCloseTimeout, boolean isTransparent) {
    // Calling initPreloadWebManager here sets backgroundDrawable, which makes onDialogCreated dim
    // the screen behind the dialog; an instance created any other way gets no dim.
    InfoWebViewDialog dialog = new InfoWebViewDialog();
    dialog.initPreloadWebManager();
    // These keys must match those read back in onCreate; a key that is missing reads back as 0 or
    // false.
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putInt("width", width);
    bundle.putInt("height", height);
    bundle.putInt("isHideClosed", closeBtnShow);
    bundle.putLong("auto_close_timeout", autoCloseTimeout);
    bundle.putBoolean("bg_transparent", isTransparent);
    dialog.setArguments(bundle);
    return dialog;
  }

  /**
   * Both sizes are in dp; a 0 in either one makes initViews use the default size.
   */
  private int contentWidth;//基准宽度
  private int contentHeight;//基准高度
  private int hideCloseButton;//1:是否支持关闭按钮
  private long autoCloseTimeout;
  private boolean transparentBackground = false; //是否为透明背景
    /**
     * Only whether this is null matters: onDialogCreated uses it to choose dim 0.5 or no dim,
     * while the window background is set transparent in both cases.
     */
    private ColorDrawable backgroundDrawable;

    /**
     * dialog 的layoutId 子类需要实现
     *
     * @return layoutIdDialog
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_info_webview;
    }

    /**
     * 根据getLayoutId获取到的布局里找到WebView的容器，需要子类实现
     *
     * @return WebViewContainer
     */
    @Override
    public FrameLayout findWebContainer(View view) {
        return (FrameLayout) view.findViewById(R.id.wv_container);
    }

    /**
     * Returns the same container as findWebContainer, so page and web view share one FrameLayout.
     */
    @Override
    public FrameLayout findPageContainer(View view) {
        return (FrameLayout) view.findViewById(R.id.wv_container);

    }

    @Override
    public void onWebViewReady(OfflineWebView webView) {

    }

    /**
     * 初始化界面元素
     *
     * @param view view
     */
    @Override
    public void initViews(View view) {
        Button btnClose = (Button) view.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed means a click after the host has saved its
                // state does not throw.
                dismissAllowingStateLoss();
            }
        });
        // Only the value 1 hides the button; any other value, including the default 0, shows it.
        if (hideCloseButton == 1) {
            btnClose.setVisibility(View.GONE);
        } else {
            btnClose.setVisibility(View.VISIBLE);
        }
        FrameLayout WebContainer = findWebContainer(view);

        ViewGroup.LayoutParams layoutParams = WebContainer.getLayoutParams();
        // Example, assuming density 3 on a 1080 px screen: 400×300 dp is 1200 px wide, too wide,
        // so the size becomes 1080×810, keeping the 4:3 ratio; 300×200 dp fits and becomes 900×600
        // px.
        if (contentWidth != 0 && contentHeight != 0) {
            if (DeviceManager.dip2px(getActivity(), contentWidth)
                    > DeviceManager.getScreenWidth(getActivity())) {
                layoutParams.width = DeviceManager.getScreenWidth(getActivity());
                layoutParams.height =
                        layoutParams.width * (contentHeight) / contentWidth;
            } else {
                layoutParams.width = DeviceManager.dip2px(getActivity(), contentWidth);
                layoutParams.height = DeviceManager.dip2px(getActivity(), contentHeight);
            }
        } else {
            // Default size is 79% of the screen width, with a height 1.28 times that width: a 1080
            // px screen gives 853×1091.
            layoutParams.width = (int) (DeviceManager.getScreenWidth(getActivity()) * 0.79f);
            layoutParams.height = (int) (layoutParams.width * 1.28f);
        }
        WebContainer.setLayoutParams(layoutParams);
    }

    /**
     * 初始化dialog样式，透明背景等
     *
     * @param dialog dialog
     */
    @Override
    public void onDialogCreated(Dialog dialog) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.gravity = Gravity.CENTER;
                wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wl);
                window.setWindowAnimations(R.style.QQDialogStyle);
                // Null only when newInstance was not used, which gives no dimming; otherwise the
                // screen behind is dimmed by half.
                if (backgroundDrawable == null) {
                  backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
                  window.setDimAmount(0f);
                } else {
                  window.setDimAmount(0.5f);
                }
            }
        }
    }

    public void initPreloadWebManager() {
        backgroundDrawable = new ColorDrawable(Color.parseColor("#ff000000"));
    }

    /**
     * 生成WebConfig
     * @return WebConfig
     */
    @Override
    public WebConfig createWebConfig() {
        // Offline caching is on exactly when the transparent-background argument is true; title
        // bar, loading view, WebView caching and full screen are all off.
        return new WebConfig.Builder().setEnableTitleBar(false).setLoading(false)
                .setNeedCacheWebView(false)
                .setEnableFullScreen(false)
                .setEnableOfflineCache(transparentBackground)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            contentWidth = args.getInt("width");
            contentHeight = args.getInt("height");
            hideCloseButton = args.getInt("isHideClosed");
            autoCloseTimeout = args.getLong("auto_close_timeout");
            transparentBackground = args.getBoolean("bg_transparent", false);
        }
        // Back presses and outside taps do not dismiss the dialog; only the close button, the
        // timeout or code can.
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
        // Passes the same key that closeRunnable was posted with.
        ThreadCenter.clear(this);
    }

    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("InfoWebViewDialog", "mCloseRunnable into ");
            // Skips dismissal when the fragment has no Dialog.
            if (getDialog() != null) {
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.i("InfoWebViewDialog", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        LogUtil.i("InfoWebViewDialog", "onActivityCreated --- autoCloseTimeout is "
                + autoCloseTimeout);
        // A timeout of 0 or less, which is the value when the argument is missing, turns
        // auto-close off.
        if (autoCloseTimeout > 0) {
            ThreadCenter.postDelayedUITask(this, closeRunnable, autoCloseTimeout);
        }
    }
}
