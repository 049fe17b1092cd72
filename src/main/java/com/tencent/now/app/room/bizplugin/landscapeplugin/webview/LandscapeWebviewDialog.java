/*
 * Dialog fragment that hosts a web page as a landscape side panel. newInstance stores the URL in
 * the fragment arguments. The base web dialog then inflates the layout named here and finds its
 * page and web containers through the two find overrides. onCreate applies the landscape dialog
 * style, and onDialogCreated turns the window into an undimmed, full-height panel on the right
 * edge with its own animation. initViews, onWebViewReady and registerJsModules add nothing here,
 * so no extra views or JS modules are set up beyond the base class.
 */
package com.tencent.now.app.room.bizplugin.landscapeplugin.webview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.room.R;

public class LandscapeWebviewDialog extends BaseWebDialogFragment
{
  /**
   * The URL travels in the fragment arguments under the key "url" rather than in a field.
   */
  public static LandscapeWebviewDialog newInstance(String url)
  {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    LandscapeWebviewDialog dialog = new LandscapeWebviewDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public FrameLayout findPageContainer(View view)
  {
    return (FrameLayout)view.findViewById(R.id.wv_container);
  }

  @Override
  public FrameLayout findWebContainer(View view)
  {
    return (FrameLayout)view.findViewById(R.id.web_container);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.dialog_landscape_webview;
  }

  @Override
  public void initViews(View view)
  {
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setStyle(1, R.style.LandscapeDialogStyle);
  }

  @Override
  public void onDialogCreated(Dialog dialog)
  {
    // The window is looked up only when a dialog exists; if either one is null, the method changes
    // nothing.
    Window window;
    if (dialog == null)
      window = null;
    else
      window = dialog.getWindow();
    if ((dialog != null) && (window != null))
    {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // Zero dim keeps the room behind fully visible. Full height plus right gravity makes the
      // dialog a panel along the right edge; its width is left as the style gives it.
      layoutParams.dimAmount = 0.0F;
      layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      layoutParams.gravity = Gravity.RIGHT;
      window.setWindowAnimations(R.style.LandscapeDialogAnim);
    }
  }

  @Override
  public void onWebViewReady(OfflineWebView webView)
  {
  }

  @Override
  public void registerJsModules(JsModuleProvider provider)
  {
  }
}
