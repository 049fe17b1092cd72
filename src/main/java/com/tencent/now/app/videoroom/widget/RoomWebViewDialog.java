/*
 * Shows a web page in a borderless dialog whose size and position are given as fractions of the
 * screen width. createInstance packs these fractions into the fragment arguments. initDialog reads
 * them back, from onCreate or from onDialogCreated, and applies them to the dialog window. A
 * static field keeps track of the latest dialog, and creating a new one dismisses the old one. Two
 * script modules are registered: "ui" lets the page close the dialog, and "room" lets the page
 * post a chat-box event.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.room.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class RoomWebViewDialog extends BaseWebDialogFragment implements ThreadCenter.HandlerKeyable {

  public static final String TAG = RoomWebViewDialog.class.getSimpleName();

  /**
   * Holds the most recently created dialog; it is cleared either by the next createInstance call
   * or when that same dialog's view is destroyed.
   */
  private static RoomWebViewDialog instance;

  /**
   * Stored as screen fractions, not pixels, and passed to the window as margins.
   */
  private float xOffsetRatio;
  private float yOffsetRatio;
  /**
   * Pixel size computed by initDialog.
   */
  private int dialogHeight, dialogWidth;
  private OfflineWebView webView;

  /**
   * The values go into the arguments bundle rather than fields, so initDialog can read them
   * whenever the dialog becomes available. For example, widthRatio 0.8 and heightWidthRatio 1.25
   * on a 1080-px-wide display give 864 by 1080 px.
   */
  public static RoomWebViewDialog createInstance(
      String url,
      float widthRatio,
      float heightWidthRatio,
      float xOffsetRatio,
      float yOffsetRatio) {

    // Only one dialog is kept at a time: dismiss the previous one first
    if (instance != null) {
      instance.dismiss();
      instance = null;
    }

    RoomWebViewDialog dialog = new RoomWebViewDialog();

    // These keys must match the ones read in initDialog; a key that is missing reads back as 0.
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putFloat("widthRatio", widthRatio);
    bundle.putFloat("heightWidthRatio", heightWidthRatio);
    bundle.putFloat("xOffsetRatio", xOffsetRatio);
    bundle.putFloat("yOffsetRatio", yOffsetRatio);

    dialog.setArguments(bundle);
    instance = dialog;
    return instance;
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_room_webview;
  }

  @Override
  public FrameLayout findWebContainer(View view) {
    return (FrameLayout) view.findViewById(R.id.web_container);
  }

  @Override
  public FrameLayout findPageContainer(View view) {
    return (FrameLayout) view;
  }

  @Override
  public void initViews(View view) {

  }

  @Override
  public void registerJsModules(JsModuleProvider provider) {
    super.registerJsModules(provider);

    // Each key matches the getName of the module it builds, and each module is built from the
    // provider's web manager.
    provider.register("ui", () -> new PendantJavascriptInterface(provider.getWebManager()));
    provider.register("room", () -> new RoomJavascriptInterface(provider.getWebManager()));
  }

  @Override
  public void onWebViewReady(OfflineWebView webView) {
    this.webView = webView;
    if (this.webView != null) {
      this.webView.setX5LayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If no dialog exists yet, nothing happens here and the layout is applied later by
    // onDialogCreated; running initDialog twice just recomputes the same values.
    Dialog dialog = getDialog();
    if (dialog != null) {
      initDialog(dialog, getArguments());
    }
  }

  @Override
  public void onDialogCreated(Dialog dialog) {
    if (dialog != null) {
      initDialog(dialog, getArguments());
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The static reference is cleared only if it still points at this dialog, so a newer dialog
    // created meanwhile keeps its reference.
    if (instance == this) {
      instance.dismiss();
      instance = null;
    }
  }

  @Override
  public WebConfig createWebConfig() {
    return new WebConfig.Builder()
        .setEnableTitleBar(false)
        .setLoading(true)
        .setNeedCacheWebView(true)
        .setEnableFullScreen(false)
        .setNoDestroy(true)
        .setEnableOfflineCache(true)
        .build();
  }

  /**
   * Reads the url into the inherited field and derives the pixel size. Width is the truncated
   * product of widthRatio and display width, and height is width times heightWidthRatio. Any
   * exception, including one from null arguments, is only logged.
   */
  private void initDialog(Dialog dialog, Bundle arguments) {
    try {
      url = arguments.getString("url");
      float widthRatio = arguments.getFloat("widthRatio");
      float heightWidthRatio = arguments.getFloat("heightWidthRatio");
      xOffsetRatio = arguments.getFloat("xOffsetRatio");
      yOffsetRatio = arguments.getFloat("yOffsetRatio");

      dialogWidth = (int) (widthRatio * AppUtils.ui.getDisplayMetrics().widthPixels);
      dialogHeight = (int) (dialogWidth * heightWidthRatio);

      // Missing or non-positive ratios yield a zero or negative size, so the dialog is dismissed
      // instead of being shown with no area.
      if ((dialogWidth <= 0) || (dialogHeight <= 0)) {
        dialog.dismiss();
        return;
      }

      if (dialog != null && dialog.getWindow() != null) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp;
        window.setLayout(dialogWidth, dialogHeight);
        lp = window.getAttributes();
        // A translucent pixel format lets parts of the page that draw nothing show what lies
        // behind the dialog.
        lp.format = PixelFormat.TRANSLUCENT;
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        // Window margins are fractions of the screen; with centered gravity they shift the window
        // away from the center by that share.
        lp.horizontalMargin = xOffsetRatio;
        lp.verticalMargin = yOffsetRatio;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "initDialog error" + e.toString());
    }
  }

  /**
   * Page-facing "ui" module; its only action closes the enclosing dialog.
   */
  public class PendantJavascriptInterface extends BaseJSModule {

    PendantJavascriptInterface(final BaseWebManager manager) {
      super(manager);
    }

    @Override
    public String getName() {
      return "ui";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void closeRoomWebViewDialog(Map<String, String> args) {
      RoomWebViewDialog.this.dismiss();
    }
  }

  public class RoomJavascriptInterface extends BaseJSModule {

    public RoomJavascriptInterface(final BaseWebManager baseWebManager) {
      super(baseWebManager);
    }

    @Override
    public String getName() {
      return "room";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    /**
     * Both texts are URL-decoded as UTF-8, so "hi%20there" becomes "hi there"; missing values
     * become empty strings. auto_hide is true only for the exact string "1". The event goes out
     * through EventCenter with 0 as its first value. A null map posts nothing.
     */
    @NewJavascriptInterface
    public void showChatBox(Map<String, String> args) {
      if (args != null) {
        String msg = args.get("msg");
        String implicitSuffix = args.get("implicit_suffix");
        String autoHideStr = args.get("auto_hide");
        try {
          String dMsg = URLDecoder.decode((msg == null) ? "" : msg, "UTF-8");
          String dImplicitSuffix = URLDecoder.decode((implicitSuffix == null) ? "" : implicitSuffix, "UTF-8");
          OperatorEvent evt = new OperatorEvent(0,
              dMsg, dImplicitSuffix, "1".equals(autoHideStr));
          EventCenter.post(evt);
        } catch (UnsupportedEncodingException e) {
          LogUtil.logError(TAG, e, "showChatBox parse parameters error!!");
        }
      }
    }
  }
}
