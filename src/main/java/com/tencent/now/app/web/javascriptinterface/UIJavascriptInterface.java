/*
 * Handles UI requests from web pages: each method marked NewJavascriptInterface receives the
 * call's arguments as a string map and drives native UI such as the action bar, loading views,
 * pull-to-refresh, dialogs, pop-up web views, and navigation to other pages or rooms. State is
 * shared through the inherited mWebManager, mWebAdapter and mActivity fields. Results go back to
 * the page by building a JSCallDispatcher with the callback name taken from the params;
 * preloadImage and openAppPage send code 1 on their error paths and code 0 otherwise. Several
 * handlers only forward the params to WebViewCoreApi.callAction, EventCenter, a multi-process
 * event or the app's URI handler. Pop-ups are shown as fragments under fixed tags, so a later call
 * can find and dismiss them.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbenex.Outsource;
import com.tencent.base.Global;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.common.widget.EdgeWebViewDialog;
import com.tencent.now.app.common.widget.GameSearchDialog;
import com.tencent.now.app.common.widget.InfoWebViewDialog;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.app.web.MainProcessWebActivity;
import com.tencent.now.app.web.SingleTransparentTitleWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.app.web.util.JsBridgeTestHelper;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.WebParentProxy;
import com.tencent.now.app.web.webframework.adapter.WebViewAdapter;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.monitor.WebPerformanceMonitor;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.webview.R;
import com.tencent.webview.coreapi.WebViewCoreApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIJavascriptInterface extends BaseJSModule {
  public static final String TAG = "UIJavascriptInterface";


  public UIJavascriptInterface(BaseWebManager parent) {
    super(parent);
  }

  @Override
  public String getName() {
    // Module name; the same string is passed to JsBridgeTestHelper in the logging calls below,
    // alongside each method's own name.
    return "ui";
  }

  @Override
  public void onJsCreate() {
  }

  @Override
  public void onJsDestroy() {
    // Drops the inherited activity reference when the page's JS context is destroyed; the handlers
    // below read mActivity at the moment they are called.
    mActivity = null;
  }

  @NewJavascriptInterface
  public void setBackButton(Map<String, String> params) {
    // Hands the page's callback name to the adapter through setUrl, unchecked, so a missing key
    // passes null.
    mWebAdapter.setUrl(params.get("callback"));
  }

  @NewJavascriptInterface
  public void showLoadFailView(Map<String, String> params) {
    LogUtil.e(TAG, "showLoadFailView");
    mWebManager.showNetworkError();
  }

  @NewJavascriptInterface
  public void refreshTitle(Map<String, String> params) {
    String title = null;
    OfflineWebView webView = null;
    if (mWebAdapter != null) {
      // The web view is taken only when the adapter reports progress 0; in every other case title
      // stays null, and the action bar title below is set to null.
      if (mWebAdapter.getProgress() == 0) {
        webView = (OfflineWebView) mWebAdapter.getContentView();
      }
    }

    if (webView == null) {
      title = null;
    } else {
      title = webView.getTitle();
    }

    CommonActionBar actionBar = null;
    if (mWebManager != null) {
      WebConfig config = mWebManager.getConfig();
      if (config != null) {
        actionBar = config.getActionBar();
      }
    }
    if (actionBar != null) {
      actionBar.setTitle(title);
    }
  }

  // html 发出显示等待框的请求
  @NewJavascriptInterface
  public void showLoading(Map<String, String> params) {
    this.mWebManager.showLoading();
    // Each handler that calls logJsBridgeCallAsync reports its module name, its method name and
    // the raw params after the UI work is done.
    JsBridgeTestHelper.logJsBridgeCallAsync(getName(), "showLoading", params);
  }

  // html 发出隐藏等待框的命令
  @NewJavascriptInterface
  public void hideLoading(Map<String, String> params) {
    LogUtil.e("LOAD_TAG", "hideLoading");
    if (mWebManager != null) {
      mWebManager.hideLoading();
      // The performance monitor is told that loading stopped only when the content view is an
      // OfflineWebView, because stopLoading takes that type and its current URL; other adapters
      // just get the loading view hidden.
      if (mWebManager.getAdapter() != null && mWebManager.getAdapter().getContentView() instanceof OfflineWebView) {
        OfflineWebView webView = (OfflineWebView) mWebManager.getAdapter().getContentView();
        AppRuntime.getComponent(WebPerformanceMonitor.class).stopLoading(webView, webView.getUrl());
      }
    }
    JsBridgeTestHelper.logJsBridgeCallAsync(getName(), "hideLoading", params);
  }

  /**
   * stoploading and stopLoading repeat hideLoading's steps under other spellings, so a page may
   * use any of the three names; only the name logged to the test helper differs.
   */
  @NewJavascriptInterface
  public void stoploading(Map<String, String> params) {
    LogUtil.e("LOAD_TAG", "stoploading");
    if (mWebManager != null) {
      mWebManager.hideLoading();
      if (mWebManager.getAdapter() != null && mWebManager.getAdapter().getContentView() instanceof OfflineWebView) {
        OfflineWebView webView = (OfflineWebView) mWebManager.getAdapter().getContentView();
        AppRuntime.getComponent(WebPerformanceMonitor.class).stopLoading(webView, webView.getUrl());
      }
    }
    JsBridgeTestHelper.logJsBridgeCallAsync(getName(), "stoploading", params);
  }

  @NewJavascriptInterface
  public void stopLoading(Map<String, String> params) {
    LogUtil.e("LOAD_TAG", "stoploading");
    if (mWebManager != null) {
      mWebManager.hideLoading();
      if (mWebManager.getAdapter() != null && mWebManager.getAdapter().getContentView() instanceof OfflineWebView) {
        OfflineWebView webView = (OfflineWebView) mWebManager.getAdapter().getContentView();
        AppRuntime.getComponent(WebPerformanceMonitor.class).stopLoading(webView, webView.getUrl());
      }
    }
    JsBridgeTestHelper.logJsBridgeCallAsync(getName(), "stopLoading", params);
  }

  @NewJavascriptInterface public void show4GHint(Map<String, String> params) {
    // The hint text comes from the activity's resources; the params are not read apart from the
    // test-helper log.
    WebUtil.showWifiHint(mActivity.getString(R.string.watch_record_not_wifi_hint));
    JsBridgeTestHelper.logJsBridgeCallAsync(getName(), "show4GHint", params);
  }

  @NewJavascriptInterface
  public void openNative(Map<String, String> params) {
    // Only view == titleEdit is handled; any other value, including a missing key, is logged and
    // ignored.
    String string = params.get("view");
    LogUtil.i(TAG, "openNative: " + string);
    if ("titleEdit".equals(string)) {
      // The callback is stored under the fixed key titleEdit before the action is launched, and
      // request_code 895 is written into the caller's own map, so it reaches callAction 516
      // together with the page's keys.
      mWebManager.putCallback("titleEdit", params.get("callback"));
      params.put("request_code", String.valueOf(895));
      WebViewCoreApi.callAction(516, mActivity, params, mWebManager);
    }
  }

  @NewJavascriptInterface
  public void setLeftTitleButton(Map<String, String> params) {
    // visible
    boolean hidden = "0".equals(params.get("hidden"));
    final String callback = params.get("callback");
    CommonActionBar titleBar = null;
    if (mWebManager != null) {
      WebConfig config = mWebManager.getConfig();
      if (config != null) {
        titleBar = config.getActionBar();
      }
    }
    if (null != titleBar) {
      // hidden is true only when the page sends "0", and that value is passed as the visibility
      // flag: "0" shows the left button, while "1", any other string or a missing key hides it.
      titleBar.setLeftButtonVisible(hidden);
      // Without a callback, any earlier click listener stays in place; with one, a click sends
      // code 0 to that callback name.
      if (!TextUtils.isEmpty(callback)) {
        titleBar.setLeftClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            new JSCallDispatcher(mWebManager).setEventName(callback)
              .setCode(0)
              .setUseOldFunc(true).dispatch();
          }
        });
      }
    }
  }

  @NewJavascriptInterface
  public void setRightTitleButton(Map<String, String> params) {
    CommonActionBar titleBar = null;
    if (mWebManager != null) {
      WebConfig config = mWebManager.getConfig();
      if (config != null) {
        titleBar = config.getActionBar();
      }
    }
    // With no action bar there is nothing to configure, so the whole call does nothing.
    if (null == titleBar) {
      return;
    }
    // visible
    boolean hidden = "0".equals(params.get("hidden"));
    // Same flag as the left button: unless hidden is "0", the right button is hidden and no other
    // param is read.
    if (!hidden) {
      titleBar.hideRightButton();
      return;
    }

    boolean disabled = "1".equals(params.get("disabled"));
    String color = null;
    // Text takes priority over image: the image branch runs only when text is empty or absent, and
    // it always shows the bundled share icon.
    String btnText = params.containsKey("text") ? params.get("text") : null;
    String btnImageUrl = params.containsKey("image") ? params.get("image") : null;
    final String callback = params.get("callback");
    ColorStateList colorStateList = null;
    if (!TextUtils.isEmpty(btnText)) {
      color = params.get("color");
      if (!TextUtils.isEmpty(color)) {
        try {
          // color is hex without prefix or alpha, e.g. "ff0000" parses to 0xFF0000; the pressed
          // and disabled states get alpha 0x80 (0x80FF0000) and the default state full alpha
          // (0xFFFF0000). An 8-digit value such as "80ff0000" exceeds int range, throws
          // NumberFormatException and falls back to the resource colors below.
          int colorValue = Integer.parseInt(color, 16);
          colorStateList = new ColorStateList(new int[][]{
            new int[]{android.R.attr.state_pressed},    // pressed
            new int[]{-android.R.attr.state_enabled},    // disabled
            new int[]{}},    // default
            new int[]{
              0x80000000 | colorValue, 0x80000000 | colorValue, 0xFF000000 | colorValue}
          );
        } catch (NumberFormatException e) {
          LogUtil.i(TAG, "setRightTitleButton color format error");
        }
      }
      // Reached when color is absent, empty or unparseable, so a text button always gets a color
      // list.
      if (null == colorStateList) {
        colorStateList = mActivity.getResources().getColorStateList(R.color.button_text);
      }
      titleBar.setRightText(btnText, colorStateList);
    } else if (!TextUtils.isEmpty(btnImageUrl)) {
      // here only load from resource, the image url is not loaded
      titleBar.setRightIcon(R.drawable.web_share, R.string.story_share);
    }
    // Applied in every visible case, even when neither text nor image was given, so disabled=1
    // disables whatever the button currently shows.
    titleBar.setRightEnabled(!disabled);
    // As with the left button, the click listener is replaced only when a callback is given.
    if (!TextUtils.isEmpty(callback)) {
      titleBar.setRightClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          new JSCallDispatcher(mWebManager).setEventName(callback)
            .setCode(0)
            .setUseOldFunc(true)
            .dispatch();
        }
      });
    }
  }

  @NewJavascriptInterface
  public void preloadImage(Map<String, String> params) {
    final String callback = params.get("callback");
    final String urlStr = params.get("imageArray");
    try {
      JSONArray imageArray = new JSONArray(urlStr);
      for (int i = 0; i < imageArray.length(); i++) {
        final String url = imageArray.getString(i);
        DisplayImageOptions options =
          new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // ImageLoader.loadImage is asynchronous and has no listener here, so each image is only
        // queued for download into the memory and disk caches.
        ImageLoader.getInstance().loadImage(url, options, null);
      }

      // Code 0 is sent once every URL has been queued, not when the downloads finish.
      if (!TextUtils.isEmpty(callback)) {
        new JSCallDispatcher(mWebManager).setEventName(callback)
          .setCode(0)
          .setUseOldFunc(false)
          .dispatch();
      }
    } catch (Exception e) {
      // A failure partway through the array ends the loop; URLs queued before it stay queued, and
      // the callback receives code 1.
      LogUtil.logException(e);
      if (!TextUtils.isEmpty(callback)) {
        new JSCallDispatcher(mWebManager).setEventName(callback)
          .setCode(1)
          .setUseOldFunc(false)
          .dispatch();
      }
    }
  }

  @NewJavascriptInterface
  public void showDialog(Map<String, String> params) {
    // A finishing activity cannot host a new dialog, so the call is dropped without notifying the
    // page.
    if (mActivity.isFinishing()) {
      return;
    }
    final String callback = params.get("callback");
    String title = params.get("title");
    String text = params.get("text");
    String buttons = params.get("buttons");

    try {
      // buttons is a JSON array of label strings; an empty array shows nothing, and malformed JSON
      // is caught below and also shows nothing.
      JSONArray buttonArray = new JSONArray(buttons);
      if (buttonArray.length() <= 0) {
        return;
      }

      Dialog dialog;
      // With two or more labels only the first two are used, e.g. ["OK","Cancel","Later"] makes an
      // OK/Cancel dialog; both labels must be non-empty or nothing is shown. The callback gets
      // index 0 for the first button and 1 for the second.
      if (buttonArray.length() > 1) {
        String positive = (String) buttonArray.get(0);
        String negative = (String) buttonArray.get(1);
        if (TextUtils.isEmpty(positive) || TextUtils.isEmpty(negative)) {
          return;
        }

        dialog = NowDialogUtil.createDialog(mActivity, title, text, positive,
          negative, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            new JSCallDispatcher(mWebManager).setEventName(callback)
              .setCode(0)
              .setUseOldFunc(true)
              .putParam("index", 0)
              .dispatch();
          }
        }, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            new JSCallDispatcher(mWebManager).setEventName(callback)
              .setCode(0)
              .setUseOldFunc(true)
              .putParam("index", 1)
              .dispatch();
          }
        });
      } else {
        // A single label gives a one-button dialog whose click reports index 0.
        String positive = (String) buttonArray.get(0);
        dialog = NowDialogUtil.createDialog(mActivity, title, text, positive, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            new JSCallDispatcher(mWebManager).setEventName(callback)
              .setCode(0)
              .setUseOldFunc(true)
              .putParam("index", 0)
              .dispatch();
          }
        });
      }
      dialog.show();
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @NewJavascriptInterface
  public void closeCurrentWebView(Map<String, String> params) {
    // Closing is left to the parent proxy; with no proxy attached the call does nothing.
    WebParentProxy parentProxy = mWebManager.getParentProxy();
    if (parentProxy != null) {
      parentProxy.closePage();
    }
  }

  @NewJavascriptInterface
  public void openUrl(Map<String, String> params) {
    String url = params.get("url");
    String target = params.get("target");
    String needLogin = params.get("needLogin");
    // A guest asked to log in is sent to the login screen through the now.app.login.od intent
    // action instead, and this method does not open the url afterwards.
    if ("1".equals(needLogin) && AppRuntime.getLoginManager().isGuest()) {
      Intent aIntent = new Intent("now.app.login.od");
      aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
      Global.startActivity(aIntent);
    } else {
      try {
        // target selects the screen: 1 opens WebActivity, 2 opens MainProcessWebActivity, and
        // other numbers do nothing. A missing or non-numeric target throws here and is only
        // logged; an empty url opens nothing in either case.
        int targetCode = Integer.valueOf(target);
        Intent intent;
        switch (targetCode) {
          // 在本app内打开
          case 1:
            if (!TextUtils.isEmpty(url)) {
              intent = new Intent(mActivity, WebActivity.class);
              intent.putExtra("needskey", true);
              intent.putExtra("url", url);
              // In a test environment on KitKat or older the new page is asked to run without
              // hardware acceleration; elsewhere the extra is left out.
              if (BasicUtils.isTestEnvironment() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                intent.putExtra("is_hardware_acceleration", false);
              }
              StartWebViewHelper.startWebView(mActivity, intent);
            }
            break;
          case 2:
            if (!TextUtils.isEmpty(url)) {
              intent = new Intent(mActivity, MainProcessWebActivity.class);
              intent.putExtra("needskey", true);
              intent.putExtra("url", url);
              if (BasicUtils.isTestEnvironment() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                intent.putExtra("is_hardware_acceleration", false);
              }
              StartWebViewHelper.startWebView(mActivity, intent);
            }
            break;
          default:
            break;
        }
      } catch (Exception e) {
        LogUtil.e(TAG, "illegal target");
      }
    }
  }

  /**
   * Carries the page's raw index string to EventCenter subscribers; it is neither parsed nor
   * checked here.
   */
  public static class FansPushPrivilegeConfigEvent {
    public String index;
  }

  @NewJavascriptInterface
  public void conformFansSelect(Map<String, String> params) {

    LogUtil.i(TAG, "js call conformFansSelect");
    FansPushPrivilegeConfigEvent event = new FansPushPrivilegeConfigEvent();
    event.index = params.get("index");
    EventCenter.post(event);
  }

  @NewJavascriptInterface
  public void backToWebView(Map<String, String> params) {
    String index = params.get("index");
    try {
      // index is a position in the alive-activity list, and every activity after it is finished,
      // e.g. index 1 with four alive activities finishes positions 2 and 3. An index at or past
      // the last position finishes nothing, -1 finishes all of them, a lower value makes get throw
      // at once, and a non-numeric index is caught and logged.
      int webViewIndex = Integer.valueOf(index);
      List<Activity> activityList = AppRuntime.getActivityMgr().getAliveActivities();
      int size = activityList.size();
      for (int i = webViewIndex + 1; i < size; i++) {
        Activity activity = activityList.get(i);
        if (activity != null) {
          activity.finish();
        }
      }
    } catch (Exception e) {
      LogUtil.e(TAG, e.toString());
    }
  }

  /**
   * JS回调 进入直播房间
   *
   * @param params 各种参数:房间id，房间来源，房间类型，referer_id，ext，topic
   */
  @NewJavascriptInterface
  public void openRoom(Map<String, String> params) {
    String id = params.get("roomid");
    String source = params.get("source");
    String roomtype = params.get("roomtype");
    String refererId = params.get("referer_id");
    String ext = params.get("ext");
    String topic = params.get("topic");

    // An empty room id is logged and ignored; a non-numeric id, source or roomtype throws
    // NumberFormatException below, which the catch logs.
    if (TextUtils.isEmpty(id)) {
      LogUtil.e(TAG, "id = " + id);
      return;
    }

    try {
      String url = "";
      String roomIndex = "0";
      String roomWebDialogUrl = "";
      if (params.containsKey("roomWebDialogUrl")) {
        roomWebDialogUrl = params.get("roomWebDialogUrl");
      }

      // source and roomtype each default to 0 when absent or empty.
      int type = 0;
      if (!TextUtils.isEmpty(source)) {
        type = Integer.valueOf(source);
      }
      int businessType = 0;
      if (!TextUtils.isEmpty(roomtype)) {
        businessType = Integer.valueOf(roomtype);
      }

      // A room id of 0 passes the empty check but opens nothing and sends no report.
      long rid = Long.valueOf(id);
      if (rid != 0) {
        // The topic is reported under module topic_room and action all_in before navigation, so
        // the report is sent even if the URI dispatch below fails.
        new ReportTask().setModule("topic_room").setAction("all_in").put("obj1", topic).send();
        // 房间类型
        if (businessType == 8001 || businessType == 10001) {
          // Room types 8001 and 10001 build an enterroom URI carrying roomtype and source; every
          // other type builds an anchor URI carrying source as type plus roomWebDialogUrl, e.g.
          // source 2, roomtype 0 and no dialog URL end in &type=2&index=0&roomWebDialogUrl=.
          url = "tnow://openpage/enterroom?roomid=" + id + "&roomtype=" + businessType
            + "&subRoomId = 0&url=&source=" + type + "&index="
            + roomIndex;
        } else {
          url = "tnow://openpage/anchor?roomid=" + String.valueOf(rid)
            + "&subRoomId = 0&url=&type=" + type + "&index=" + roomIndex + "&roomWebDialogUrl=" + roomWebDialogUrl;
        }
        // referer_id is appended as given, without encoding, and only when present.
        if (!TextUtils.isEmpty(refererId)) {
          url += "&referer_id=" + refererId;
        }
        LogUtil.i(TAG, "ext is " + ext + ", referer is " + type + " , referer_id=" + refererId);
        Bundle bundle = new Bundle();
        // ext travels in the bundle as listname rather than in the URI, and the manager's name is
        // added as web_url when a manager exists.
        bundle.putString("listname", ext);
        if (mWebManager != null) {
          bundle.putString("web_url", mWebManager.getName());
        }
        AppRuntime.getNowHandler().dispatch(Uri.parse(url), bundle);
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "illegal target");
      ThrowableExtension.printStackTrace(e);
    }

  }

  @NewJavascriptInterface
  public void openAppPage(Map<String, String> params) {
    String callback = params.get("callback");
    // A missing url key gets code 1 at once; of the present urls, only those with the in-app
    // scheme prefix tested below are dispatched, and every other url also gets code 1.
    if (!params.containsKey("url")) {
      new JSCallDispatcher(mWebManager).setEventName(callback)
        .setCode(1)
        .setUseOldFunc(false).dispatch();
    } else {
      String tnowUri = params.get("url");
      if (tnowUri.startsWith("tnow://")) {
        Bundle bundle = new Bundle();
        // The URI is copied into the bundle next to the page's web_url, and code 0 is sent as soon
        // as dispatch returns.
        bundle.putString("tnow_uri", tnowUri);
        if (mWebManager != null) {
          bundle.putString("web_url", mWebManager.getName());
        }
        AppRuntime.getNowHandler().dispatch(Uri.parse(tnowUri), bundle);

        new JSCallDispatcher(mWebManager).setEventName(callback)
          .setCode(0)
          .setUseOldFunc(false).dispatch();
      } else {
        new JSCallDispatcher(mWebManager).setEventName(callback)
          .setCode(1)
          .setUseOldFunc(false).dispatch();
      }
    }
  }

  @NewJavascriptInterface
  public void startLive(Map<String, String> params) {
    // Like openProfileCard, openProfilePage, showMedalDialog and openDialog, this handler does no
    // parsing itself; the whole param map goes to WebViewCoreApi.callAction with the activity and
    // manager, and the handlers differ only in the integer action code.
    WebViewCoreApi.callAction(512, mActivity, params, mWebManager);
  }

  @NewJavascriptInterface
  public void setPullDown(Map<String, String> params) {
    // As in refreshTitle, the refresh parent is taken from the toolbar view only when progress is
    // 0; otherwise it stays null, and each sub-handler treats null in its own way.
    IWebRefreshParent refreshParent = null;
    if (mWebAdapter != null) {
      if (mWebAdapter.getProgress() == 0) {
        refreshParent = (IWebRefreshParent) mWebAdapter.getToolbarView();
      }
    }

    // Exactly one sub-command runs per call, in the order enable, then success, then showLoading;
    // a map with none of these keys does nothing.
    if (params.containsKey("enable")) {
      onPullDownEnable(params, refreshParent);
    } else if (params.containsKey("success")) {
      onPullDownSuccess(params, refreshParent);
    } else if (params.containsKey("showLoading")) {
      onPullDownShowLoading(params, refreshParent);
    }
  }

  @NewJavascriptInterface
  public void jumpToMarket(Map<String, String> params) {
    Outsource.IAppApiDef.jumpToMarket();
  }

  protected void onPullDownShowLoading(Map<String, String> params, IWebRefreshParent parent) {
    String value = params.get("showLoading");
    // Only the exact string true, with a parent present, does anything; the callback gets code 0
    // as soon as the refresh starts, not when it ends.
    if ("true".equals(value) && parent != null) {
      final String refreshCb = params.get("callback");
      LogUtil.i(TAG, "setPullDown: show loading, refreshCb = " + refreshCb);
      parent.setEnableRefresh(true);
      parent.startRefresh();
      new JSCallDispatcher(mWebManager).setEventName(refreshCb)
          .setCode(0)
          .setUseOldFunc(true).dispatch();
    }
  }

  /**
   * Subclasses that override this must call it (CallSuper), because this is where finishRefresh
   * runs; the refresh is finished whatever the success and text values say, and nothing happens
   * without a parent.
   */
  @CallSuper
  protected void onPullDownSuccess(Map<String, String> params, IWebRefreshParent parent) {
    // 刷新结果
    String success = params.get("success");
    String text = params.get("text");
    LogUtil.i(TAG, "setPullDown: refresh success");
    if (parent != null) {
      parent.finishRefresh();
    }
  }

  protected void onPullDownEnable(Map<String, String> params, final IWebRefreshParent parent) {
    // 自定义下拉刷新
    String enable = params.get("enable");
    // Only the exact string true enables; false, any other text or a missing value disables.
    boolean refreshEnable = "true".equals(enable);
    LogUtil.i(TAG, "setPullDown: enable = " + refreshEnable);
    final String callback = params.get("callback");
    // The listener checks the network each time a refresh fires. When offline it ends the refresh
    // and shows a toast without telling the page; when online it sends code 0 to the callback.
    IWebRefreshParent.RefreshListener listener = new IWebRefreshParent.RefreshListener() {
      @Override
      public <T extends View> void onRefresh(T refreshView) {
        LogUtil.i(TAG, "setPullDown: OnRefreshListener: callback = " + callback);
        if (!NetworkUtil.isNetworkAvailable()) {
          if (parent != null) {
            parent.finishRefresh();
          }
          UIUtil.showToast("网络不可用，请检查你的网络设置", false, 0);
        } else {
          new JSCallDispatcher(mWebManager).setEventName(callback)
              .setCode(0)
              .setUseOldFunc(true).dispatch();
        }
      }
    };

    // 没有 parent 时，把监听设置到 adapter 上
    if (parent == null) {
      // Without a parent, the listener goes to the adapter, cast to WebViewAdapter, when progress
      // is 0, and this happens whether enable is true or false.
      if (mWebAdapter != null) {
        if (mWebAdapter.getProgress() == 0) {
          ((WebViewAdapter) mWebAdapter).setRefreshListener(listener);
        }
      }
    } else {
      // With a parent, disabling only clears the enabled flag; a listener set by an earlier call
      // is not removed.
      if (refreshEnable) {
        parent.setEnableRefresh(true);
        parent.setRefreshListener(listener);
      } else {
        parent.setEnableRefresh(false);
      }
    }
  }

  @NewJavascriptInterface
  public void showTips(Map<String, String> params) {
    // iconMode maps "2" to 1, "3" to 0, and anything else, including a missing value, to 2 before
    // the toast is shown.
    String num = params.get("iconMode");
    int iconMode = 2;
    if ("2".equals(num)) {
      iconMode = 1;
    } else if ("3".equals(num)) {
      iconMode = 0;
    }
    String text = params.get("text");
    UIUtil.showToast(text, false, iconMode);
    JsBridgeTestHelper.logJsBridgeCallAsync(getName(), "showTips", params);
  }

  @NewJavascriptInterface
  public void openProfileCard(Map<String, String> params) {
    WebViewCoreApi.callAction(513, mActivity, params, mWebManager);
  }

  @NewJavascriptInterface
  public void openProfilePage(Map<String, String> params) {
    WebViewCoreApi.callAction(514, mActivity, params, mWebManager);
  }

  /**
   * 贡献排行榜
   */
  @NewJavascriptInterface
  public void openContributionList(Map<String, String> params) {
    try {
      // A missing or non-numeric uid makes parseLong throw NumberFormatException, so nothing is
      // opened and only a log line results.
      long uid = Long.parseLong(params.get("uid"));
      Intent intent = new Intent(mActivity, SingleTransparentTitleWebActivity.class);
      // The rank_list_url resource is used as a format string filled with the uid, and &type=1 is
      // appended to the formatted result.
      intent.putExtra("url", String.format(mActivity.getResources().getString(R.string.rank_list_url), uid) + "&type=1");
      intent.putExtra("hide_title_left", true);
      intent.putExtra("show_loading", true);
      StartWebViewHelper.startWebView(mActivity, intent);
    } catch (NumberFormatException e) {
      LogUtil.e(TAG, "openContributionList NumberFormatException, " + params);
      ThrowableExtension.printStackTrace(e);
    }
  }

  @NewJavascriptInterface
  public void onSubscribe(Map<String, String> params) {
    try {
      // uid must parse as a long; otherwise neither subscribe nor unsubscribe runs.
      long uid = Long.parseLong(params.get("uid"));
      boolean isSubscribe = true;

      if (params.containsKey("subscribe")) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so subscribe="1" or
        // "yes" unsubscribes; an absent key keeps the default of subscribing.
        isSubscribe = Boolean.parseBoolean(params.get("subscribe"));
      }
      // The service is looked up in ProtocolContext under anchor_service, and on first use it is
      // created and stored there, so later calls reuse the same instance.
      AnchorService anchorService =
        (AnchorService) ProtocolContext.getInstance().get("anchor_service");
      if (anchorService == null) {
        anchorService = new AnchorService();
        ProtocolContext.getInstance().set("anchor_service", anchorService);
      }

      if (isSubscribe) {
        // When phone certification marks the user as forbidden and a top activity exists to host
        // the warning, the warning is shown instead of subscribing; with no top activity the
        // subscribe goes ahead. Unsubscribing is never blocked.
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (activity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
          RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.followAlertWarning, -1);
        } else {
          anchorService.subscribeAnchor(uid, 0, null);
        }
      } else {
        anchorService.unsubscribeAnchor(uid, 0, null);
      }
    } catch (NumberFormatException e) {
      LogUtil.e(TAG, "onSubscribe NumberFormatException, " + params);
    }
  }

  @NewJavascriptInterface
  public void shareMessage(Map<String, String> params) {
    LogUtil.i("GameJsInterface", "js call shareMessage");
    Bundle bundle = new Bundle();
    // Every param is copied as a string into the bundle, so the create_game_share event carries
    // the page's keys as they were sent; a null or empty map sends an empty bundle.
    if (params != null && params.size() > 0) {
      for (Map.Entry<String, String> entry: params.entrySet()) {
        bundle.putString(entry.getKey(), entry.getValue());
      }
    }
    AppRuntime.getComponent(MultiProcessEvent.class).post("create_game_share", bundle);
    LogUtil.i("GameShare", "share: send multi process event");
    JsBridgeTestHelper.logJsBridgeCallAsync(getName(), "shareMessage", params);
  }

  /**
   * 打开分享页面
   */
  @NewJavascriptInterface
  public void openSharePage(Map<String, String> params) {
    CommonActionBar actionBar = null;
    WebConfig config;
    if ((mWebManager != null) && ((config = mWebManager.getConfig()) != null)) {
      actionBar = config.getActionBar();
    }

    // The title comes from the action bar, or is empty without one; callback defaults to empty;
    // url is null unless the content web view is available with progress 0.
    String title = (actionBar != null) ? actionBar.getTitle() : "";
    String callback = "";
    if (params.containsKey("callback")) {
      callback = params.get("callback");
    }

    OfflineWebView webView = null;
    if (mWebAdapter != null) {
      if (mWebAdapter.getProgress() == 0) {
        webView = (OfflineWebView) mWebAdapter.getContentView();
      }
    }

    String url = (webView == null) ? null : webView.getUrl();
    // These three keys overwrite any the page sent, and they are written into the caller's map
    // itself before it is forwarded.
    params.put("title", title);
    params.put("callback", callback);
    params.put("url", url);
    // The top alive activity, not mActivity, hosts the action; with no alive activity nothing
    // happens.
    Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
    if (activity != null) {
      WebViewCoreApi.callAction(518, activity, params, mWebManager);
    }
  }

  /**
   * Holds the page's share parameters; info is the same map instance that setShareInfo receives,
   * not a copy.
   */
  public static class ShareInfoEvent {
    public Map<String, String> info;
  }

  @NewJavascriptInterface
  public void setShareInfo(Map<String, String> params) {
    LogUtil.i("GameJsInterface", "js call setShareInfo");
    ShareInfoEvent event = new ShareInfoEvent();
    event.info = params;
    EventCenter.post(event);
  }

  @NewJavascriptInterface
  public void showMedalDialog(Map<String, String> params) {
    WebViewCoreApi.callAction(515, mActivity, params, mWebManager);
  }

  /**
   * 设置标题栏的标题和副标题
   */
  @NewJavascriptInterface
  public void setTitle(Map<String, String> params) {
    CommonActionBar actionBar = null;
    WebConfig config;
    if ((mWebManager != null) && ((config = mWebManager.getConfig()) != null)) {
      actionBar = config.getActionBar();
    }

    if (actionBar != null) {
      String title = params.get("title");
      String subTitle = params.get("subTitle");
      // Both values are set on every call, so a missing title or subTitle passes null.
      actionBar.setTitle(title);
      actionBar.setSubTitle(subTitle);
    }


  }

  @NewJavascriptInterface
  public void openDialog(Map<String, String> params) {
    WebViewCoreApi.callAction(517, mActivity, params, mWebManager);
  }

  @NewJavascriptInterface
  public void showSelection(Map<String, String> params) {
    if (params == null) {
      return;
    }
    // options is a JSON object string whose options field holds the list, e.g.
    // {"options":["Save","Delete"]}; optString returns that array's text, which is parsed again
    // into a JSONArray.
    String optionsStr = params.get("options");
    final String callback = params.get("callback");
    String title = params.get("title");

    final List<String> options = new ArrayList<>();
    try {
      JSONObject object = new JSONObject(optionsStr);
      JSONArray array = new JSONArray(object.optString("options"));
      for (int i = 0; i < array.length(); ++i) {
        options.add(array.optString(i));
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "showSelection error:" + e.getMessage());
    }
    if (options.isEmpty() || TextUtils.isEmpty(callback)) {
      LogUtil.e(TAG, "showSelection : info is empty!!");
      return;
    }

    // A non-empty title selects the helper overload that takes a title; both overloads send the
    // tapped position as index with code 0.
    if (!TextUtils.isEmpty(title)) {
      SlidingDialogHelper helper = new SlidingDialogHelper();
      helper.createAndShowDialog(mActivity.getFragmentManager(),
          options.toArray(new String[options.size()]),
          title,
          new SlidingDialog.ItemClick() {
            @Override
            public void onItemClick(int index) {
              new JSCallDispatcher(mWebManager).setEventName(callback)
                  .putParam("index", index).setCode(0)
                  .setUseOldFunc(true).dispatch();
            }
          },
          null);
    } else {
      SlidingDialogHelper helper = new SlidingDialogHelper();
      helper.createAndShowDialog(mActivity.getFragmentManager(),
          options.toArray(new String[options.size()]),
          new SlidingDialog.ItemClick() {
            @Override
            public void onItemClick(int index) {
              new JSCallDispatcher(mWebManager).setEventName(callback)
                  .putParam("index", index).setCode(0)
                  .setUseOldFunc(true).dispatch();
            }
          });
    }
  }

  @NewJavascriptInterface public void showPopupWebview(Map<String, String> params) {
    if (params == null) {
      return;
    }
    String url = params.get("url");
    String widthString = params.get("width");
    String heightString = params.get("height");
    String isHideClosed = params.get("isHideClosed");
    long autoCloseTimeout = 0;
    try {
      // closeTimeout stays 0 when missing or non-numeric.
      autoCloseTimeout = Long.parseLong(params.get("closeTimeout"));
    } catch (Exception e) {
      LogUtil.i("GameJsInterface", "showPopupWebView --- parse timeout exception, e is " + e);
    }
    LogUtil.i("GameJsInterface", "showPopupWebView --- autoCloseTimeout is " + autoCloseTimeout);
    boolean isBgTransparent = false;
    try {
      // Only the integer 1 makes the background transparent; a missing value throws, is logged,
      // and leaves it false.
      isBgTransparent = Integer.parseInt(params.get("isBgTransparent")) == 1;
    } catch (Exception e) {
      LogUtil.logException(e);
    }

    int width = 0, height = 0;
    try {
      // Sizes are parsed as floats and truncated, e.g. "320.7" becomes 320; if either parse fails,
      // both fall back to 0, even when width alone was valid.
      width = (int)Float.parseFloat(widthString);
      height = (int)Float.parseFloat(heightString);
    } catch (Exception e) {
      LogUtil.e("GameJsInterface", "showPopupWebView --- parse exception " + e.getMessage());
      height = 0;
      width = 0;
    }

    try {
      // An empty isHideClosed means 0; a non-numeric one throws here, is caught, and no dialog is
      // shown.
      InfoWebViewDialog newInstance = InfoWebViewDialog
        .newInstance(url, width, height, TextUtils.isEmpty(isHideClosed) ? 0 : Integer.parseInt(isHideClosed),
          autoCloseTimeout, isBgTransparent);
      // show_info_webview is the tag that dismissPopupWebview searches for.
      newInstance.show(mActivity.getFragmentManager(), "show_info_webview");
    } catch (Exception e) {
      LogUtil.e("GameJsInterface", "showPopupWebView --- create dialog exception "
          + e.getMessage());
    }
  }

  @NewJavascriptInterface public void dismissPopupWebview(Map<String, String> params) {
    if (params == null) {
      return;
    }

    try {
      Fragment fragment = mActivity.getFragmentManager().findFragmentByTag("show_info_webview");
      // Only a fragment registered under show_info_webview that is a DialogFragment is dismissed;
      // if none matches, nothing happens.
      if (fragment != null && fragment instanceof DialogFragment) {
        ((DialogFragment) fragment).dismiss();
      }
    } catch (Exception e) {
      LogUtil.e(TAG, e.getMessage());
    }
  }

  @NewJavascriptInterface public void showPopupEdgeWebview(Map<String, String> params) {
    if (params == null) {
      return;
    }
    String url = params.get("url");
    String heightRatio = params.get("heightRatio");
    String backgroundTransparent = params.get("backgroundTransparent");

    String displayCloseBtn = params.get("displayCloseBtn");
    String closeBtnType = params.get("closeBtnType");
    String closeBtnPosition = params.get("closeBtnPosition");
    String autoClose = params.get("autoClose");
    String duration = params.get("duration");
    final String callBack = params.get("callback");

    // Defaults are height ratio 1.7, a transparent background, close text type 0, no auto close
    // and zero duration; each unparseable value silently keeps its default.
    double height1 = 1.7;
    boolean isBackTransparent = true;
    boolean isShowCloseBtn = true;
    int closeTextType = 0;
    boolean isAutoClose = false;
    int waitDuration = 0;
    try {
      height1 = Double.parseDouble(heightRatio);
    } catch (Exception e) {
    }
    // This replaces the default of true with no fallback: the close button is shown only for
    // "true", and a missing value hides it.
    isShowCloseBtn = Boolean.parseBoolean(displayCloseBtn);
    try {
      closeTextType = Integer.parseInt(closeBtnType);
    } catch (Exception e) {
    }
    // autoClose and backgroundTransparent change only when present, so a missing
    // backgroundTransparent keeps the background transparent.
    if (!TextUtils.isEmpty(autoClose)) {
      isAutoClose = Boolean.parseBoolean(autoClose);
    }
    try {
      if (!TextUtils.isEmpty(duration)) {
        waitDuration = Integer.parseInt(duration);
      }
    } catch (Exception e) {
    }
    if (!TextUtils.isEmpty(backgroundTransparent)) {
      isBackTransparent = Boolean.parseBoolean(backgroundTransparent);
    }

    try {
      EdgeWebViewDialog newInstance = EdgeWebViewDialog
        .newInstance(url, height1, isBackTransparent, isShowCloseBtn, closeTextType, closeBtnPosition, isAutoClose,
          waitDuration);
      newInstance.show(mActivity.getFragmentManager(), "show_edge_webview");

      // The callback gets code 0 right after show is requested, not when the popup finishes
      // loading; if creating the dialog throws, no callback is sent.
      if (!TextUtils.isEmpty(callBack)) {
        new JSCallDispatcher(mWebManager).setEventName(callBack)
              .setCode(0)
              .setUseOldFunc(true).dispatch();
      }
    } catch (Exception e) {
      LogUtil.e("showPopupEdgeWebview", "showPopupWebView --- create dialog exception " + e.getMessage());
    }
  }

  @NewJavascriptInterface public void closePopupEdgeWebview(Map<String, String> params) {
    if (params == null) {
      return;
    }

    try {
      Fragment fragment = mActivity.getFragmentManager().findFragmentByTag("show_edge_webview");
      if (fragment != null && fragment instanceof DialogFragment) {
        ((DialogFragment) fragment).dismiss();
      }

      // The callback is answered even when no popup was open to dismiss.
      if (!TextUtils.isEmpty(params.get("callback"))) {
        new JSCallDispatcher(mWebManager).setEventName(params.get("callback"))
              .setCode(0)
              .setUseOldFunc(true).dispatch();
      }
    } catch (Exception e) {
      LogUtil.e(TAG, e.getMessage());
    }
  }

  @NewJavascriptInterface public void showSearchDialog(Map<String, String> params) {
    if (params == null) {
      return;
    }
    try {
      String s = params.get("isShow");
      // An isShow of exactly "1" shows a new search dialog; any other value, including a missing
      // one, dismisses the dialog under the same tag.
      if ("1".equals(s)) {
        LogUtil.e(TAG, "showSearchDialog");
        GameSearchDialog newInstance = GameSearchDialog.newInstance();
        newInstance.show(mActivity.getFragmentManager(), "show_search_dialog");
      } else {
        LogUtil.e(TAG, "dismissSearchDialog");
        Fragment fragment = mActivity.getFragmentManager().findFragmentByTag("show_search_dialog");
        if (fragment != null && fragment instanceof DialogFragment) {
          ((DialogFragment) fragment).dismiss();
        }
      }
    } catch (Exception e) {
      LogUtil.e(TAG, e.getMessage());
    }
  }

  @NewJavascriptInterface public void reportLoadStage(Map<String, String> params) {
    // Only logs; the params are not read.
    LogUtil.i("LOAD_TAG", "reportLoadStage: js inject finish");
  }

  @NewJavascriptInterface
  public void setStatusBar(Map<String, String> params) {
    String info = params.get("statusBarColor");
    try {
      // Two forms are accepted: a #-prefixed value as Color.parseColor reads it (#RRGGBB or
      // #AARRGGBB), and 0x-prefixed hex, which is rewritten, e.g. 0xFF3366 becomes #FF3366. Any
      // other first character does nothing, while a null or empty value, or the single character
      // 0, throws and is logged.
      if (info.charAt(0) == '#') {
        int color = Color.parseColor(info);
        mWebManager.forwardEvent(color);
      } else if (info.charAt(0) == '0' && (info.charAt(1) == 'x' || info.charAt(1) == 'X')) {
        int color = Color.parseColor("#" + info.substring(2));
        mWebManager.forwardEvent(color);
      }
    } catch (Exception e) {
      LogUtil.e(TAG, e.getMessage());
    }
  }

  @NewJavascriptInterface
  public void openGiftPage(Map<String, String> params) {
    ExtensionData data = new ExtensionData();
    // cmd is always 0; giftId is added only when it parses as an int, and show_gift_dialog is
    // dispatched either way, so a bad or missing id dispatches without one.
    data.putInt("cmd", 0);
    if (params != null && params.size() > 0) {
      try {
        String giftId = params.get("giftId");
        int giftid = Integer.valueOf(giftId);
        data.putInt("giftId", giftid);
      } catch (Exception e) {
        LogUtil.logException(e);
      }
    }
    ExtensionCenter.dispatch("show_gift_dialog", data);
  }
}
