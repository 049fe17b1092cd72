/*
 * Static helpers for the web module: a one-time mobile-data hint, the current user id, building
 * and tearing down OfflineWebView instances wrapped in a WebViewBean, reading a file into one
 * string, tidying nested JSON text, feature switches and the CPU ABI check, and adding or
 * replacing a URL parameter. The helpers keep no fields of their own. The wifi hint reads and sets
 * the shared NetworkUtil.wifiHintShown flag, and isArmV7aSupported first requires isPreloadEnabled
 * to be true.
 */
package com.tencent.now.app.web.webframework;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.webframework.loadstrategy.webview.WebViewBean;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.webview.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * web helper
 */
public class WebUtil {
  private WebUtil() {

  }

  /**
   * Acts only once per flag lifetime, and only when the network is reachable but not on Wi-Fi.
   */
  public static void showWifiHint(String content) {
    if (!NetworkUtil.wifiHintShown
        && Reachabilility.getNetworkStatus() != NetworkStatus.NotReachable
        && Reachabilility.getNetworkStatus() != NetworkStatus.ReachableViaWiFi) {
      // 免流量的时候不提示
      if (!FreeFlowGlobal.isFreeFlowSwitchOn()) {
        // With free flow on, the toast is skipped, but the event is still posted and the flag
        // still set, so the hint counts as shown anyway.
        UIUtil.showToast(content, true);
      }
      // Tells other processes not to show the hint; the local static flag only covers this
      // process.
      AppRuntime.getComponent(MultiProcessEvent.class).post("dont_show_wifi_hint", null);
      NetworkUtil.wifiHintShown = true;
    }
  }

  public static String getString(int id) {
    return AppRuntime.getContext().getString(id);
  }

  /**
   * The param only decides between returning null (null or empty) and the account id. Its value is
   * never used. For example, "x" gives the user id as a string.
   */
  public static String getUserIdIfNotEmpty(String param) {
    return TextUtils.isEmpty(param) ? null : getUserId();
  }

  private static String getUserId() {
    return String.valueOf(AppRuntime.getAccountInfo().getUserId());
  }

  /**
   * 创建WebViewBean
   */
  public static WebViewBean newWebViewBean(Context context) {
    return createWebViewBean(context);
  }

  /**
   * 创建WebViewBean，context为空时使用应用的Context
   */
  public static WebViewBean createWebViewBean(Context context) {
    if (context == null) {
      context = AppRuntime.getContext();
    }

    WebViewBean webViewBean = null;
    OfflineWebView webView = new OfflineWebView(new MutableContextWrapper(context));

    webView.setVisibility(View.INVISIBLE);
    webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    webView.setId(R.id.webview);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    webView.setLayoutParams(lp);

    webViewBean = new WebViewBean();
    webViewBean.setWebView(webView);
    webViewBean.hasLoadUrl = false;

    return webViewBean;
  }

  /**
   * Detaches before destroying so the parent no longer holds the view. Any exception is logged and
   * swallowed, so callers never see a failure.
   */
  public static void destroyWebView(OfflineWebView webView){
    try {
      if(webView != null) {
        detachFromParent(webView);
        webView.destroy();
      }
    } catch (Exception e) {
      LogUtil.e("WebUtil", "destroyWebView exception, " + e);
    }
  }

  public static void detachFromParent(OfflineWebView webView) {
    if (webView != null) {
      // The cast assumes getParent() is a ViewGroup or null.
      ViewGroup parent = (ViewGroup) webView.getParent();
      if (parent != null) {
        // 下拉刷新的父布局需走其自身的移除流程，其他父布局直接移除
        if (parent instanceof IWebRefreshParent) {
          ((IWebRefreshParent) parent).detachWebView();
        } else {
          parent.removeView(webView);
        }
      }
    }
  }

  /**
   * Joins lines with no separator, so "a\nb" becomes "ab". Returns null when the file is missing
   * or empty. After an IOException it returns whatever was read before the error.
   */
  public static String readFileToString(String file) {
    String ret = null;
    File f = new File(file);
    if(!f.exists()){
      // file is not exist
      return ret;
    }

    BufferedReader bufferedReader = null;
    try {
      bufferedReader = new BufferedReader(new FileReader(file));

      String lineString;
      while ((lineString = bufferedReader.readLine()) != null) {
        if (ret == null) {
          ret = lineString;
        } else {
          ret += lineString;
        }
      }
      bufferedReader.close();
    } catch (IOException e) {
      LogUtil.logException(e);
    } finally {
      // Also closes the reader when reading failed; closing again after a normal close is harmless
      // for a reader.
      closeQuietly(bufferedReader);
    }

    return ret;
  }

  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  /**
   * Removes literal backslash-r-backslash-n sequences and unwraps quoted objects. For example,
   * "d":"{...}", becomes "d":{...},. jsonStr must not be null.
   */
  public static String cleanJsonString(String jsonStr) {
    return jsonStr.replaceAll("\\\\r\\\\n", "")
        .replace("\"{", "{")
        .replace("}\",", "},")
        .replace("}\"", "}");
  }

  /**
   * 是否启用预加载功能
   */
  /**
   * React Native pages are shown only while the RN mode switch is on.
   */
  public static boolean isRnEnabled() {
    return DebugSwitch.isRnMode;
  }

  /**
   * Reads config key "2305" with default "1". Preload is on only when the value parses to exactly
   * 1, so "0" or "abc" gives false. A parse error or any other exception is logged and treated as
   * off.
   */
  public static boolean isPreloadEnabled() {
    boolean result = true;
    try {
      int isEnable = Integer.parseInt(
          AppRuntime.getCscMgr().getString("2305", "1"));
      if (isEnable != 1) {
        result = false;
      }
    } catch (Exception e) {
      result = false;
      LogUtil.logException(e);
    }
    return result;
  }

  /**
   * 预加载开启时，是否支持armeabi-v7a
   */
  public static boolean isArmV7aSupported() {
    boolean result = false;
    if(!WebUtil.isPreloadEnabled()) {
      return false;
    }

    String abi = "";
    String abi2 = "";
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      result = false;
      String[] abis = Build.SUPPORTED_32_BIT_ABIS;
      if(abis != null && abis.length > 0) {
        for (String ab : abis) {
          if(ab != null && ab.contains("v7a")) {
            result = true;
            break;
          }
        }
      }
    } else {
      abi = Build.CPU_ABI;
      abi2 = Build.CPU_ABI2;
      if ((abi != null && abi.contains("v7a")) ||
          (abi2 != null && abi2.contains("v7a"))) {
        result = true;
      }
    }
    return result;
  }

  /**
   * 添加参数
   */
  public static String appendUrlParam(String url, String paramName, Object paramValue) {
    if(TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName) ||
            paramValue == null) {
      return url;
    }

    // 如果已经含有该参数则替换，否则追加
    if(Pattern.compile("(^|[?&#])" + Pattern.quote(paramName) + "=").matcher(url).find()) {
      // Rewrites the matched occurrence while keeping its leading delimiter. For example,
      // "a?k=1&y=2" with k=5 gives "a?k=5&y=2".
      url = url.replaceAll("(^|[?&#])(" + paramName + "=[^&]*)",
              "$1" + Matcher.quoteReplacement(paramName + "=" + paramValue));
    } else {
      String koulingParam = paramName + "=" + paramValue;
      // With a fragment, the new parameter must go before the first #, so the query is rebuilt
      // from the part before the # and the rest is added back after it.
      if (url.contains("#")){
        String[] urls = url.split("#");
        String urlFront = urls[0];
        StringBuilder urlRear = new StringBuilder("");
        int len = urls.length;
        for (int i = 1; i < len; i++) {
          urlRear.append("#").append(urls[i]);
        }
        String urlRearStr = urlRear.toString();

        if (urlFront.contains("?")) {
          // Puts the parameter first in the query. For example, "a?x=1#f" with k=2 gives
          // "a?k=2&x=1#f".
          url =  urlFront.replaceFirst("\\?", Matcher.quoteReplacement("?" + koulingParam + "&")) + urlRearStr;
        } else {
          url = urlFront + "?" + koulingParam + urlRearStr;
        }
      } else {
        if (url.contains("?")) {
          // Without a fragment the parameter goes last. For example, "a?x=1" gives "a?x=1&k=2",
          // and "a" gives "a?k=2".
          url = url + "&" + koulingParam;
        } else {
          url = url + "?" + koulingParam;
        }
      }
    }
    return url;
  }
}
