/*
 * Hosts a web page for choosing a short-video topic and hands the choice back to the caller. The
 * static starter builds the page URL from the caller's type and current topic, then launches the
 * page for a result from whichever activity is on top. The page talks back through the "ui" JS
 * module registered here. Its setTopicLabel stores the chosen label as the "topic" extra, sets the
 * result code and finishes. While a network is available, the back key is forwarded to the page as
 * an event.
 */
package com.tencent.now.app.shortvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.SingleTransparentTitleWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.Map;

import javax.inject.Provider;

/**
 * 选择短视频话题的activity
 */
public class ShortVideoTopicActivity extends SingleTransparentTitleWebActivity {

  /**
   * Already carries a query string, so the starter adds its own parameters with '&'.
   */
  private static final String URL = "https://now.qq.com/mobile/topic/add.html?_bid=2393&_wv=16778245";

  /**
   * activity的启动请求码
   */
  public static final int REQ_CODE = 0x1003;

  private static final String TAG = "ShortVideoTopicActivity";

  /**
   * 使用适当参数启动activity
   *
   * @param activity 从哪个activity启动
   * @param methodIndex 作为type参数附加到url
   * @param topic 当前topic
   */
  public static void startShortVideoTopicActivityForResult(Context activity, int methodIndex, String topic) {
    Intent intent = new Intent(activity, ShortVideoTopicActivity.class);
    StringBuilder builder = new StringBuilder(URL);
    // type is always appended, and labels only when topic is non-empty. For example, methodIndex 2
    // and topic "abc" give a URL ending in "&type=2&labels=abc". The topic is URL-encoded.
    builder.append("&type=" + methodIndex);


    if (!TextUtils.isEmpty(topic)) {
      builder.append("&labels=" + Uri.encode(topic));
    }
    // With SINGLE_TOP, if this activity is already at the top of the task, the intent goes to that
    // instance instead of creating a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("hide_title_left", true);
    intent.putExtra("show_loading", true);
    intent.putExtra("right_close", true);
    intent.putExtra("url", builder.toString());
    // The launch uses the top visible activity, not the Context argument, so with no visible
    // activity the call does nothing and no result ever comes back.
    Activity act = AppRuntime.getActivityMgr().getTopVisibleActivity();
    if (act != null) {
      StartWebViewHelper.startWebViewForResult(act, intent, REQ_CODE);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // With a network, the page receives __WEBVIEW_ON_BACK and the key is consumed, so the page
    // decides whether to close. Without one, the superclass handler processes the key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // 返回键交给页面处理
      if (NetworkUtil.isNetworkAvailable()) {
        new JSCallDispatcher(mWebManager).setEventName("__WEBVIEW_ON_BACK")
            .setCode(0).setUseOldFunc(true).dispatch();
        return true;
      }
      return super.onKeyDown(keyCode, event);
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 提供JS module
   */
  @Override
  public void registerJSModuleExtra(JsModuleProvider provider) {
    super.registerJSModuleExtra(provider);
    // The "ui" module is supplied lazily: each get() builds a new interface bound to the
    // provider's web manager.
    provider.register("ui", new Provider<BaseJSModule>() {
      @Override
      public BaseJSModule get() {
        return new ShortVideoUIJavascriptInterface(provider.getWebManager());
      }
    });
  }

  /**
   * A non-static inner class, so its methods can set the result of the enclosing activity and
   * finish it.
   */
  class ShortVideoUIJavascriptInterface extends UIJavascriptInterface {

    ShortVideoUIJavascriptInterface(BaseWebManager webMgr) {
      super(webMgr);
    }

    /**
     * 选择完成
     */
    @NewJavascriptInterface
    public void setTopicLabel(Map<String, String> params) {
      if (null == params) {
        return;
      }
      // A missing "labels" key gives null, which still finishes the activity but with
      // RESULT_CANCELED. An empty string counts as a choice and yields RESULT_OK.
      String label = params.get("labels");
      Intent intent = new Intent();
      intent.putExtra("topic", label);
      // 同时修改当前的intent
      ShortVideoTopicActivity.this.getIntent().putExtra("topic", label);
      LogUtil.i("UIJavascriptInterface", " setTopicLabel :  " + label);

      if (label != null) {
        ShortVideoTopicActivity.this.setResult(RESULT_OK, intent);
      } else {
        ShortVideoTopicActivity.this.setResult(RESULT_CANCELED, intent);
      }

      ShortVideoTopicActivity.this.finish();
    }


    @Override
    @NewJavascriptInterface
    public void stoploading(Map<String, String> params) {
      // The superclass handling runs first. mTitle may be null, so it is checked before its
      // loading indicator is hidden.
      super.stoploading(params);
      if (mTitle != null) {
        mTitle.hideLoading();
      }
    }
  }

}
