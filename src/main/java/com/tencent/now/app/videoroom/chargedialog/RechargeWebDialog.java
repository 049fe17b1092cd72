/*
 * Shows a web page inside a dialog fragment pinned to the bottom edge of the screen, with its own
 * title text and back button from recharge_web_dialog_layout. It fills in the
 * BaseWebDialogFragment hooks: the layout id, the container lookups, view setup in initViews,
 * window sizing in onDialogCreated and a WebConfig built in createWebConfig. The config carries a
 * WebChromeClient whose onReceivedTitle passes qualifying page titles to setTitle, which does
 * nothing until initViews has stored the title view. The back button dismisses the dialog, and
 * onDestroy removes its click listener.
 */
package com.tencent.now.app.videoroom.chargedialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.room.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class RechargeWebDialog extends BaseWebDialogFragment
{
  private ImageView backButton;
  /**
   * The listener checks the clicked view's id, so it dismisses only for the recharge_back view
   * even if it were attached to other views; as an anonymous inner class it holds a reference to
   * this fragment.
   */
  private View.OnClickListener backClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View paramAnonymousView)
    {
      if (paramAnonymousView.getId() == R.id.recharge_back) {
        RechargeWebDialog.this.dismiss();
      }
    }
  };
  private final WebChromeClient webChromeClient = new WebChromeClient()
  {
    @Override
    public void onReceivedTitle(WebView paramAnonymousWebView, String paramAnonymousString)
    {
      super.onReceivedTitle(paramAnonymousWebView, paramAnonymousString);
      // only real page titles are shown, not URLs
      if ((!BasicUtils.isTestEnvironment()) && (!TextUtils.isEmpty(paramAnonymousString)) && (!paramAnonymousString.startsWith("http://")) && (!paramAnonymousString.startsWith("https://")) && (!paramAnonymousString.startsWith("now.example"))) {
        RechargeWebDialog.this.setTitle(paramAnonymousString);
      }
    }
  };
  private TextView titleView;
  
  @Override
  public int getLayoutId()
  {
    return R.layout.recharge_web_dialog_layout;
  }
  
  @Override
  public FrameLayout findWebContainer(View paramView)
  {
    // Looks up the web_container view in the inflated layout; findViewById gives null if the
    // layout lacks that id.
    return (FrameLayout)paramView.findViewById(R.id.web_container);
  }
  
  @Override
  public FrameLayout findPageContainer(View paramView)
  {
    // Returns the same web_container view as findWebContainer, so page and web content share one
    // FrameLayout.
    return (FrameLayout)paramView.findViewById(R.id.web_container);
  }
  
  @Override
  public void initViews(View paramView)
  {
    // setTitle depends on titleView being stored here; before this runs, received titles are
    // dropped.
    this.titleView = ((TextView)paramView.findViewById(R.id.recharge_title));
    this.backButton = ((ImageView)paramView.findViewById(R.id.recharge_back));
    this.backButton.setOnClickListener(this.backClickListener);
  }
  
  @Override
  public void onWebViewReady(OfflineWebView paramOfflineWebView) {}
  
  @Override
  public void onDialogCreated(Dialog paramDialog)
  {
    // If the dialog or its window is null, the window keeps its default background, size and
    // gravity.
    if (paramDialog != null)
    {
      Window localWindow = paramDialog.getWindow();
      if (localWindow != null)
      {
        // Opaque white background, full screen width and 400dp high, on the bottom edge.
        localWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 255, 255, 255)));
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // The width comes from the display metrics read once, when the dialog is created.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        localWindow.setLayout(localDisplayMetrics.widthPixels, DeviceManager.dip2px(getActivity(), 400.0F));
        localWindow.setGravity(Gravity.BOTTOM);
      }
    }
  }
  
  @Override
  public WebConfig createWebConfig()
  {
    // Turns on the title bar and loading state, turns off web view caching and full screen, and
    // installs the title-copying chrome client.
    return new WebConfig.Builder().setEnableTitleBar(true).setLoading(true).setNeedCacheWebView(false).setEnableFullScreen(false).setChromeClient(this.webChromeClient).build();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Clearing the listener stops the button from keeping a reference to the anonymous listener
    // and, through it, to this fragment.
    this.backButton.setOnClickListener(null);
  }
  
  private void setTitle(String paramString)
  {
    // Guards against a title arriving while titleView is still null, for example before initViews
    // or when the layout lacks that view.
    if (this.titleView != null) {
      this.titleView.setText(paramString);
    }
  }
}
