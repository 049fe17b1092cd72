/*
 * Bottom-anchored half-screen web dialog that hosts an OfflineWebView and exposes a "ui"
 * JavaScript module for paying by token, opening a map and opening URLs. onCreate reads the URL,
 * the anchor uin and an optional dp height from the fragment arguments. onDialogCreated then pins
 * the window to the bottom at full width and applies that height. A page call to payByToken stores
 * a callback id in the dialog and starts a pay activity, whose result comes back through
 * onActivityResult to that id. openQMap resets a shared retry counter and calls openMap, which
 * checks location permission, requests a location and launches a map activity on success.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.start.location.LocationListener;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.MainProcessWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

import javax.inject.Provider;

public class WebViewBottomDialog extends BaseWebDialogFragment {
  /**
   * Set in onWebViewReady; null until the base class hands over the web view.
   */
  private OfflineWebView webView;
  private WebViewBottomDialog.UrlParams urlParams;
  /**
   * Dialog height in dp from the "height_dp" argument; 0 means the window keeps its default
   * height.
   */
  private int heightDp = 0;
  private long anchorUin;
  /**
   * Location retries left for openMap; openQMap sets it to 3 and each failed location request
   * decrements it.
   */
  private int retryCount;
  /**
   * JS event name for the pending pay result. payByToken writes it and onActivityResult reads it,
   * so it holds only the most recent request's callback.
   */
  private String callbackId;
  private final WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      if (!BasicUtils.isTestEnvironment() && !TextUtils.isEmpty(title) && !title.startsWith(
          "http://") && !title.startsWith("https://") && !title.startsWith(
          "now.qq.com")) {
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments every field keeps its default and heightDp stays 0.
    Bundle args = getArguments();
    if (args != null) {
      String heightStr = args.getString("height");
      String heightDpStr = args.getString("height_dp");
      String url = args.getString("url");
      anchorUin = args.getLong("anchorUin");
      urlParams = new UrlParams(url);
      // A missing or non-numeric height_dp is logged and leaves heightDp at 0, so the dialog falls
      // back to its default height.
      try {
        heightDp = Integer.parseInt(heightDpStr);
      } catch (Exception e) {
        LogUtil.e(tag, " heightDp cast fail " + heightDpStr);
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.more_opre_biz_dialog_layout;
  }

  @Override
  public FrameLayout findWebContainer(View view) {
    return (FrameLayout) view.findViewById(R.id.wv_container);
  }

  /**
   * The page container is the same frame as the web container.
   */
  @Override
  public FrameLayout findPageContainer(View view) {
    return (FrameLayout) view.findViewById(R.id.wv_container);
  }

  @Override
  public void initViews(View view) {
  }

  @Override
  public void onWebViewReady(OfflineWebView offlineWebView) {
    webView = offlineWebView;
    // Fully transparent background, so whatever lies behind the page in the dialog shows through.
    webView.setBackgroundColor(Color.parseColor("#00000000"));
    webView.setOnScrollChangedListener(new OfflineWebView.OnScrollChangedListener() {
      @Override
      public void onScrolled(int l, int t, int oldl, int oldt) {
        LogUtil.e(tag, "onScroll()  Y=" + webView.getView().getScrollY()
            + "left = [" + l + "], top = [" + t + "], oldLeft = [" + oldl + "], oldTop = [" + oldt
            + "]");
        if (webView.getView().getScrollY() == 0) {
        }
      }
    });
  }

  /**
   * Styles the window as a bottom sheet: tapping outside cancels it, it slides in and out, and it
   * sits at the bottom at full width.
   */
  @Override
  public void onDialogCreated(Dialog dialog) {
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(true);
      Window wd = dialog.getWindow();
      if (wd != null) {
        wd.setWindowAnimations(com.tencent.room.R.style.HalfWebDialogBottomInOutAnimationStyle);
        WindowManager.LayoutParams wl = wd.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Converts dp to pixels using the screen density; for example, 300 dp at density 3.0
        // becomes 900 px. With 0 the layout's own height is kept.
        if (heightDp != 0) {
          wl.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
              dialog.getContext().getResources().getDisplayMetrics());
        }
        wd.setAttributes(wl);
      }
    }
  }

  /**
   * Turns on the title bar and loading indicator, turns off web view caching and full screen, and
   * installs the chrome client above for title callbacks.
   */
  @Override
  public WebConfig createWebConfig() {
    return new WebConfig.Builder().setEnableTitleBar(true).setLoading(true).setNeedCacheWebView(
        false).setEnableFullScreen(false).setChromeClient(chromeClient).build();
  }

  /**
   * Keeps the base modules and adds "ui". Its provider builds a new UiJsInterface, bound to this
   * provider's web manager, on every get call.
   */
  @Override
  public void registerJsModules(JsModuleProvider provider) {
    super.registerJsModules(provider);
    provider.register("ui", new Provider() {
      @Override
      public Object get() {
        return createModule();
      }

      public BaseJSModule createModule() {
        return new UiJsInterface(provider.getWebManager());
      }
    });
  }

  /**
   * Opens the map at the given point after fetching the device location. If coarse location
   * permission is denied (check result -1), the permission dialog is shown and no location request
   * is made.
   */
  private void openMap(final double lat, final double lng) {
    if (ContextCompat.checkSelfPermission(getActivity(),
        "android.permission.ACCESS_COARSE_LOCATION") == -1) {
      initPreloadWebManager();
      return;
    }
    AppRuntime.getComponent(TLocationManager.class).sendLocationRequest(new LocationListener() {
      @Override
      public void onSuccess(final LocationInfo info) {
        // The activity start is posted to the UI thread so it runs there, whatever thread delivers
        // the location.
        ThreadCenter.postUITask(new Runnable() {
          @Override
          public void run() {
            Intent intent = new Intent();
            // Implicit intent addressed by action name; the map activity receives the target point
            // and the current LocationInfo.
            intent.setAction("com.tencent.shortvideoplayer.map.MarketMapActivity");
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("location", info);
            startActivity(intent);
          }
        });
      }

      @Override
      public void onFail(LocationInfo paramLocationInfo) {
        // Post-decrement: starting from 3, the checks see 3, 2 and 1 and retry, which gives three
        // retries. The fourth failure sees 0, leaves the counter at -1 and falls through.
        if (retryCount-- > 0) {
          openMap(lat, lng);
        } else if (!NetworkUtil.isNetworkAvailable()) {
          UIUtil.showToast(getString(com.tencent.av.R.string.network_failed), false, 0);
        } else {
          initPreloadWebManager();
        }
      }
    });
  }

  /**
   * Only shows the location permission dialog for the hosting activity.
   */
  private void initPreloadWebManager() {
    NowDialogUtil.showLocationPermissionDialog(getActivity());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 100 is the one payByToken uses. The result's pay_result and pay_amount are
    // passed to the stored callback with code 0.
    if (requestCode == 100 && data != null) {
      Bundle extras = data.getExtras();
      if (extras != null) {
        int payResult = extras.getInt("pay_result");
        float payAmount = extras.getFloat("pay_amount");
        LogUtil.d(tag, "onActivityResult: payResult=" + payResult + " payAmount=" + payAmount);
        new JSCallDispatcher(webManager).setEventName(callbackId).setCode(0)
            .setUseOldFunc(false).putParam("result", payResult)
            .putParam("amount", payAmount).dispatch();
      }
    }
  }

  /**
   * Reads toolbar style values from an '&'-separated string of key=value pairs.
   */
  class UrlParams {
    public int barTitleType;

    public int toolbarColor;

    public int toolbarFixedColor;

    public int mode = 0;

    public final int version = 1;

    public UrlParams(String urlParams) {
      parseParams(urlParams);
    }

    /**
     * An empty string leaves every field at 0. Each item needs an '=' with at least one character
     * before and after it, and other items are skipped. For "_tb_c=ff8800" the color is parsed
     * from "#ff8800". Values are parsed without a catch, so a bad number or color throws out of
     * the constructor.
     */
    void parseParams(String urlParams) {
      if (urlParams.length() > 0) {
        String[] params = urlParams.split("&");
        for (String item : params) {
          int i = item.indexOf("=");
          if (i > 0 && i < item.length() - 1) {
            String key = item.substring(0, i);
            String value = item.substring(i + 1);

            if ("_bt_t".equals(key)) {
              barTitleType = Integer.parseInt(value);
            } else if ("_tb_c".equals(key)) {
              toolbarColor = Color.parseColor("#" + value);
            } else if ("_tb_fixed_c".equals(key)) {
              toolbarFixedColor = Color.parseColor("#" + value);
            }
          }
        }
      }
    }
  }

  /**
   * JS module registered as "ui". It extends the standard UI interface and, as an inner class,
   * uses the dialog's callbackId, retryCount and openMap.
   */
  class UiJsInterface extends UIJavascriptInterface {
    public UiJsInterface(BaseWebManager baseWebManager) {
      super(baseWebManager);
    }

    /**
     * A callback id must come first, since every reply goes to it; without one the call is only
     * logged. An empty token is answered at once with code 1 and "wrong token".
     */
    @NewJavascriptInterface
    public void payByToken(Map<String, String> params) {
      LogUtil.i("UIJavascriptInterface", "payByToken");
      final String token = params.get("token");
      callbackId = params.get("callback");
      if (TextUtils.isEmpty(callbackId)) {
        LogUtil.w("UIJavascriptInterface", "payByToken callback fail : callback is null");
        return;
      }
      if (TextUtils.isEmpty(token)) {
        new JSCallDispatcher(mWebManager).setEventName(callbackId)
            .setCode(1).setUseOldFunc(false)
            .putParam("result", "wrong token").dispatch();
        return;
      }

      // The pay activity starts on the UI thread with request code 100, so its result returns to
      // onActivityResult.
      ThreadCenter.postUITask(new Runnable() {
        @Override
        public void run() {
          Intent intent = new Intent("com.tencent.now.paybytoken.od");
          intent.putExtra("payToken", token);
          intent.putExtra("from", "h5");
          startActivityForResult(intent, 100);
        }
      });
    }

    /**
     * Parses lat and lng from strings; a NumberFormatException is logged and the method returns
     * without opening the map.
     */
    @NewJavascriptInterface
    public void openQMap(Map<String, String> params) {
      String latStr = params.get("lat");
      String lngStr = params.get("lng");
      LogUtil.i("UIJavascriptInterface", "openQMap,lat: " + latStr + ", lng: " + lngStr);
      double lat = -1.0D;
      double lng = -1.0D;
      try {
        lat = Double.valueOf(latStr);
        lng = Double.valueOf(lngStr);
      } catch (NumberFormatException e) {
        e.printStackTrace();
        LogUtil.e("UIJavascriptInterface", " openQmap: location: NumberFormatException:");
        return;
      }

      // Reset on each call, so every map request gets a fresh set of three retries.
      retryCount = 3;
      openMap(lat, lng);
    }

    /**
     * Routes by target: 0 loads the URL in this dialog's web view, 1 opens WebActivity, 2 opens
     * MainProcessWebActivity, and other numbers do nothing. A target that does not parse as an
     * integer is caught and logged as illegal.
     */
    @Override
    @NewJavascriptInterface
    public void openUrl(Map<String, String> params) {
      String url = params.get("url");
      String target = params.get("target");
      String height = params.get("height");
      try {
        switch (Integer.valueOf(target)) {
          case 0:
            mWebManager.loadUrl(url);
            break;
          case 1:
            if (!TextUtils.isEmpty(url)) {
              Intent intent = new Intent(mActivity, WebActivity.class);
              intent.putExtra("needskey", true);
              intent.putExtra("url", url);
              // In the test environment on API 19 or lower, the new page opens with hardware
              // acceleration off.
              if (BasicUtils.isTestEnvironment() && Build.VERSION.SDK_INT <= 19) {
                intent.putExtra("is_hardware_acceleration", false);
              }
              StartWebViewHelper.startWebView(mActivity, intent);
            }
            break;
          case 2:
            if (!TextUtils.isEmpty(url)) {
              Intent intent = new Intent(mActivity, MainProcessWebActivity.class);
              intent.putExtra("needskey", true);
              intent.putExtra("url", url);
              if (BasicUtils.isTestEnvironment() && Build.VERSION.SDK_INT <= 19) {
                intent.putExtra("is_hardware_acceleration", false);
              }
              StartWebViewHelper.startWebView(mActivity, intent);
            }

            break;
          default:
            break;
        }
      } catch (Exception e) {
        LogUtil.e("UIJavascriptInterface", "illegal target");
      }
    }
  }
}
