/*
 * Hosts a React Native page in the web framework's adapter model. createHelper makes one
 * ReactNativeHelper. attachActivity takes the helper's ReactInstanceManager, starts its context,
 * sets up the offline package for the helper's bid and subscribes to anchor subscribe events.
 * shouldLoadUrl then goes through loadApp to create the root view and start the JS component named
 * in RNConfig. Lifecycle, back, new-intent and trim-memory calls reach React only while the
 * manager or helper is set, and release unmounts, optionally destroys the instance, drops the
 * helper and unsubscribes, so createHelper must run before attachActivity and loading.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.rnbridge.nowreact.RNConfig;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.offline.OfflineWebGlobal;
import com.tencent.offline.component.dowload.IBidDownLoadListener;

import talvarix.internal.ReactNativeHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * react native 容器的控制类, 展示 reactnative 的 view 时只需要返回 load app 得到的 root view
 */
public class ReactNativeAdapter extends BaseWebAdapter
{

  /**
   * Set from the helper in attachActivity and shouldLoadUrl, and cleared in release. Every
   * lifecycle call below does nothing toward React while this is null.
   */
  private ReactInstanceManager reactInstanceManager;
  /**
   * Returned by getContentView; once non-null, loadApp returns true without starting again and
   * attachActivity skips its setup.
   */
  private ReactRootView rootView;
  /**
   * Supplies the JS component name loadApp starts and the isUseSingleReact flag that release reads
   * to decide whether the instance is destroyed.
   */
  private RNConfig rnConfig;
  /**
   * Created lazily by createHelper and owned here: release calls its release and sets this to
   * null, after which a later createHelper builds a new one.
   */
  private ReactNativeHelper reactHelper;

  //订阅结果变化回调
  private Subscriber<AnchorSubscribeEvent> anchorSubscriber = new Subscriber<AnchorSubscribeEvent>()
  {
    @Override
    public void onEvent(AnchorSubscribeEvent subscribeEvent)
    {
      // Only a zero result code is handled, and only when the page params name a handler under
      // onSubscribeChange; the payload built is { data: { uid, bSubscribe } }.
      if (subscribeEvent.resultCode == 0)
      {
        String jsMethod = params.get("onSubscribeChange");
        if (TextUtils.isEmpty(jsMethod))
        {
          return;
        }
        try
        {
          JSONObject result = new JSONObject();
          JSONObject data = new JSONObject();
          data.put("uid", subscribeEvent.anchorUin);
          data.put("bSubscribe", subscribeEvent.subscribed);

          result.put("data", data);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
      }


    }
  };

  public ReactNativeAdapter(@NonNull RNConfig rnConfig)
  {
    // loadApp refuses to start when this config or its component name is null.
    this.rnConfig = rnConfig;
  }

  public RNConfig getRnConfig()
  {
    return rnConfig;
  }

  /**
   * The helper is created once. Later calls return the same instance and ignore the new bid until
   * release clears it.
   */
  @Override
  public IHelper createHelper(String bid)
  {
    if (reactHelper == null)
    {
      reactHelper = new ReactNativeHelper(bid);
    }
    return reactHelper;
  }


  @Override
  public void registerJsModules(JsModuleProvider jsModuleRegistry)
  {
    // createHelper must have run first; otherwise no module is registered and only an error is
    // logged.
    if (reactHelper == null)
    {
      LogUtil.e("ReactNativeAdapter", "ReactNativeHelper is can not null");
    }
    else
    {
      // The provider is keyed by the helper's module name in the helper's JS module manager.
      reactHelper.getJsModuleManager().registerJsModuleProvider(reactHelper.getModuleName(), jsModuleRegistry);
    }
  }

  /**
   * 宿主activity的onCreate的时候调用
   */
  @Override
  public void attachActivity(Activity activity)
  {
    super.attachActivity(activity);

    // Setup runs only while no root view exists and after createHelper; in every other case only
    // an error is logged.
    if (rootView == null && reactHelper != null)
    {
      reactInstanceManager = reactHelper.getReactInstanceManager();
      if (reactInstanceManager != null)
      {
        // Before the context exists, onResume does nothing toward React. The listener repeats
        // onResume and a level-1 state once initialization finishes.
        if (reactInstanceManager.getCurrentReactContext() == null)
        {
          // Kept in a final local so the listener can remove itself from this exact manager even
          // after release has cleared the field.
          final ReactInstanceManager manager = reactInstanceManager;
          reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener()
          {
            @Override
            public void onReactContextInitialized(ReactContext reactContext)
            {
              // Removing itself first makes the listener fire once for this attach.
              manager.removeReactInstanceEventListener(this);
              LogUtil.i("RN_NOW", "reactContext ok, just notify js");
              onResume();
              // Level 1 reaches JS as a visibilitychange state through onTrimMemory.
              onTrimMemory(1);
            }
          });
        }
        // Initialization starts after the listener is added, so a context that becomes ready
        // during this call still reaches the listener.
        reactHelper.initReactContext();
        initOfflineGlobal(reactHelper.getOfflineBid());
        // 订阅回调注册
        NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
      }
    }
    else
    {
      LogUtil.e("ReactNativeAdapter", "Cannot loadApp, params is not OK");
    }
  }


  @Override
  public boolean shouldLoadUrl(String url)
  {
    LogUtil.i("RN_NOW", "into go");
    // The manager is read from the helper again because release may have cleared the field;
    // createHelper must have run, since the helper is used without a check.
    reactInstanceManager = reactHelper.getReactInstanceManager();
    return loadApp();
  }

  private boolean loadApp()
  {
    // Without a component name there is nothing to start, so false is returned and the helper is
    // not touched.
    if (rnConfig == null || rnConfig.mJSComponentName == null)
    {
      return false;
    }

    if (rootView != null)
    {
      //应用已经被加载
      return true;
    }
    LogUtil.i("RN_NOW", "into loadApp");

    rootView = reactHelper.createRootView();

    // loadTime is taken just before startReactApplication, and that start's result is what
    // shouldLoadUrl returns.
    loadTime = System.currentTimeMillis();
    return reactHelper.startReactApplication(rnConfig);
  }

  /**
   * 初始化离线包全局
   */
  private void initOfflineGlobal(String bid)
  {
    // An empty bid means no offline package; otherwise the download starts with no delay, unzips
    // after download, has no listener and uses the account uid as its version string.
    if (!TextUtils.isEmpty(bid))
    {
      new OfflineWebGlobal.Builder(AppRuntime.getContext())
          .setVersion(String.valueOf(AppRuntime.getAccountInfo().getUid()))
          .setBusinessId(bid)
          .setDelaySeconds(0)
          .setUnzipAfterDownload(true)
          .setListener((IBidDownLoadListener) null)
          .start();
    }
  }


  /**
   * 控制rn的生命周期
   */
  @Override
  public void onResume()
  {
    super.onResume();
    // Needs both a ready context and an attached activity; the helper is passed to onHostResume as
    // the back-button handler.
    if (reactInstanceManager != null)
    {
      if (reactInstanceManager.getCurrentReactContext() != null)
      {
        if (activity != null)
        {
          LogUtil.i("ReactNativeAdapter", "call onActivityResume");
          reactInstanceManager.onHostResume(activity, reactHelper);
        }
      }
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    if (reactInstanceManager != null)
    {
      if (activity != null)
      {
        // Errors from onHostPause are logged and swallowed so the host activity's pause goes on.
        try
        {
          LogUtil.i("ReactNativeAdapter", "call onActivityPause");
          reactInstanceManager.onHostPause(activity);
        }
        catch (Throwable e)
        {
          LogUtil.logException(e);
        }
      }
    }
  }

  /**
   * 卸载 rn 应用并释放 react 实例
   */
  @Override
  public void release()
  {
    super.release();

    // Unmounting comes before onHostDestroy and destroy so the JS app is torn down while its
    // instance still exists.
    if (rootView != null)
    {
      rootView.unmountReactApplication();
      rootView = null;
    }
    if (reactInstanceManager != null && activity != null)
    {
      reactInstanceManager.onHostDestroy(activity);
    }

    // In RN dev mode the debug switch decides whether the instance is shared; otherwise rnConfig
    // does. A shared instance is only dropped from this field, not destroyed.
    if (DebugSwitch.isRnDev)
    {
      if (!DebugSwitch.rnUseSingleReact)
      {
        if (reactInstanceManager != null)
        {
          reactInstanceManager.destroy();
        }
      }
    }
    else
    {
      if (!rnConfig.isUseSingleReact)
      {
        if (reactInstanceManager != null)
        {
          reactInstanceManager.destroy();
        }
      }
    }

    reactInstanceManager = null;

    if (reactHelper != null)
    {
      reactHelper.release();
      reactHelper = null;
    }

    // 反注册订阅变化回调
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
  }

  @Override
  public boolean onBackPressed()
  {
    // Always returns false, so WebUiController.handleBackPress never counts the press as consumed
    // here, though React still receives it.
    if (reactInstanceManager != null)
    {
      reactInstanceManager.onBackPressed();
    }
    return false;
  }

  @Override
  public boolean onNewIntent(Intent intent)
  {
    // True means the intent was handed to React; false leaves it to the caller.
    if (reactInstanceManager != null)
    {
      reactInstanceManager.onNewIntent(intent);
      return true;
    }
    return false;
  }


  @Override
  public View getContentView()
  {
    return rootView;
  }

  @Override
  public void onTrimMemory(int level)
  {
    // The level goes to JS under the fixed name visibilitychange; before createHelper or after
    // release nothing is sent.
    if (reactHelper != null)
    {
      reactHelper.sendStateToJs(level, "visibilitychange");
    }
  }


  @Override
  public int getProgress()
  {
    // Fixed at 1, where WebViewAdapter returns 0.
    return 1;
  }

  @Override
  void onUrlChanged(String url)
  {
    // 卸载当前 rootView 后重新加载
    try
    {
      // Clearing rootView first is what lets loadApp reach its start path again; with the old view
      // still set it would return true at once. The url is not passed on, and the RNConfig
      // component is started again.
      if (rootView != null)
      {
        rootView.unmountReactApplication();
        rootView = null;
      }
      shouldLoadUrl(null);
    }
    catch (Throwable e)
    {
      // A failure while reloading is only logged, and the offline package below is still set up.
      LogUtil.e("ReactNativeAdapter", "refreshPage except e is " + e);
    }

    initOfflineGlobal(reactHelper.getOfflineBid());
  }
}
