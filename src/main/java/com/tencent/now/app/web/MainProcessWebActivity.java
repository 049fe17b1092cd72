/*
 * Hosts web pages in a BaseWebActivity with the pull-refresh layout and adds a "ui" JS module for
 * token payment and map opening. payByToken stores the callback name in payCallback and starts the
 * pay activity with request code 100; onActivityResult reports that activity's result to the
 * callback. openQMap resets locationRetries and calls requestLocation, whose listener retries,
 * reports failure or opens the map activity. The INTENT_KEY_IS_AUTO_LOGIN extra can switch off
 * auto-login.
 */
package com.tencent.now.app.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.start.location.LocationListener;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.qui.NowDialogUtil;
import com.tencent.webview.R;

import java.util.Map;

import javax.inject.Provider;

public class MainProcessWebActivity
  extends BaseWebActivity
{
  /**
   * Intent extra that turns off auto-login for this activity when set to false.
   */
  public static final String INTENT_KEY_IS_AUTO_LOGIN = "INTENT_KEY_IS_AUTO_LOGIN";
  /**
   * Event name of the page callback waiting for a pay result; payByToken writes it and
   * onActivityResult reads it, so the latest request wins.
   */
  private String payCallback;
  /**
   * Retries left for a failed location request; openQMap sets it to 3.
   */
  private int locationRetries;
  private final int openModeNew = 1;
  private final int openModeSame = 0;
  
  @Override
  protected int getLayout()
  {
    return R.layout.activity_pullfresh_webview;
  }
  
  public void initWebAccount(Bundle savedInstanceState) {}
  
  @Override
  public void networkChange(boolean isConnected) {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Auto-login stays on unless the intent carries this extra as false; dontAutoLogin is called
    // before the base onCreate runs.
    if (!getIntent().getBooleanExtra("INTENT_KEY_IS_AUTO_LOGIN", true)) {
      dontAutoLogin();
    }
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onWebViewInit() {}
  
  @Override
  public void registerJSModuleExtra(final JsModuleProvider provider)
  {
    // Adds the "ui" module after the base extras; every get() creates a new MainProcessUiJsModule
    // for the provider's web manager.
    super.registerJSModuleExtra(provider);
    provider.register("ui", new Provider()
    {
      public BaseJSModule createModule()
      {
        return new MainProcessWebActivity.MainProcessUiJsModule(provider.getWebManager());
      }
      
      @Override
      public Object get()
      {
        return createModule();
      }
    });
  }
  
  /**
   * Missing coarse location permission shows the permission dialog and stops. Otherwise a location
   * request goes out, and onSuccess posts to the UI thread the start of the market map activity
   * with the page's coordinates and the LocationInfo.
   */
  private void requestLocation(final double lat, final double lng)
  {
    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == -1)
    {
      showLocationPermissionDialog();
      return;
    }
    AppRuntime.getComponent(TLocationManager.class).sendLocationRequest(new LocationListener()
    {
      @Override
      public void onFail(LocationInfo info)
      {
        // With locationRetries at 3, the post-decrement allows three retries (at 3, 2 and 1).
        // After that, it shows a network toast when offline or the permission dialog when online.
        if (MainProcessWebActivity.this.locationRetries-- > 0) {
          MainProcessWebActivity.this.requestLocation(lat, lng);
        } else if (!NetworkUtil.isNetworkAvailable()) {
          UIUtil.showToast(MainProcessWebActivity.this.getString(R.string.network_failed), false, 0);
        } else {
          MainProcessWebActivity.this.showLocationPermissionDialog();
        }
      }
      
      @Override
      public void onSuccess(final LocationInfo info)
      {
        ThreadCenter.postUITask(new Runnable()
        {
          @Override
          public void run()
          {
            Intent intent = new Intent();
            intent.setAction("com.tencent.shortvideoplayer.map.MarketMapActivity");
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("location", info);
            MainProcessWebActivity.this.startActivity(intent);
          }
        });
      }
    });
  }
  
  private void showLocationPermissionDialog()
  {
    NowDialogUtil.showLocationPermissionDialog(this);
  }
  
  /**
   * Only request code 100 with data and extras is handled: pay_result and pay_amount, 0 when
   * absent, go to payCallback with code 0.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 100) && (data != null))
    {
      Bundle extras = data.getExtras();
      if (extras != null)
      {
        int payResult = extras.getInt("pay_result");
        float payAmount = extras.getFloat("pay_amount");
        LogUtil.v(this.TAG, "onActivityResult: payResult=" + payResult + " payAmount=" + payAmount);
        new JSCallDispatcher(this.mWebManager).setEventName(this.payCallback).setCode(0).setUseOldFunc(false).putParam("result", Integer.valueOf(payResult)).putParam("amount", Float.valueOf(payAmount)).dispatch();
      }
    }
  }
  
  /**
   * The "ui" module for this activity; it reads and writes payCallback and locationRetries on the
   * enclosing activity.
   */
  class MainProcessUiJsModule extends UIJavascriptInterface
  {
    public MainProcessUiJsModule(BaseWebManager manager)
    {
      super(manager);
    }
    
    /**
     * An empty callback name is only logged, since no event could be answered. An empty token is
     * answered right away with code 1 and "wrong token". Otherwise the pay activity starts on the
     * UI thread with the token and "h5" as the "from" extra.
     */
    @NewJavascriptInterface
    public void payByToken(Map<String, String> params)
    {
      LogUtil.i("UIJavascriptInterface", "payByToken");
      final String token = params.get("token");
      MainProcessWebActivity.this.payCallback = params.get("callback");
      if (TextUtils.isEmpty(MainProcessWebActivity.this.payCallback))
      {
        LogUtil.d("UIJavascriptInterface", "payByToken callback fail : callback is null");
        return;
      }
      if (TextUtils.isEmpty(token))
      {
        JSCallDispatcher dispatcher = new JSCallDispatcher(this.mWebManager);
        dispatcher.setEventName(MainProcessWebActivity.this.payCallback).setCode(1).setUseOldFunc(false).putParam("result", "wrong token").dispatch();
        return;
      }
      ThreadCenter.postUITask(new Runnable()
      {
        @Override
        public void run()
        {
          final Intent intent = new Intent("com.tencent.now.paybytoken.od");
          intent.putExtra("payToken", token);
          intent.putExtra("from", "h5");
          // the result comes back in onActivityResult with request code 100
          MainProcessWebActivity.this.startActivityForResult(intent, 100);
        }
      });
    }
    
    /**
     * Both lat and lng must parse as doubles, e.g. "39.9" and "116.4"; a NumberFormatException is
     * logged and returns without any request. Resetting the retries to 3 gives each map request
     * its own budget.
     */
    @NewJavascriptInterface
    public void openQMap(Map<String, String> params)
    {
      String latText = params.get("lat");
      String lngText = params.get("lng");
      LogUtil.i("UIJavascriptInterface", "openQMap,lat: " + latText + ", lng: " + lngText);
      double lat = -1.0D;
      double lng;
      try
      {
        lat = Double.valueOf(latText).doubleValue();
        lng = Double.valueOf(lngText).doubleValue();
      }
      catch (NumberFormatException e)
      {
        ThrowableExtension.printStackTrace(e);
        LogUtil.e("UIJavascriptInterface", " openQmap: location: NumberFormatException:");
        return;
      }
      MainProcessWebActivity.this.locationRetries = 3;
      MainProcessWebActivity.this.requestLocation(lat, lng);
    }
  }
}
