/*
 * Owns a React instance manager and one RNJsCallDispatcher, forwarding results, cleanup and
 * provider registration to the dispatcher. initReactInstanceSingle builds the shared manager only
 * when React Native is enabled and the device is API 21 or higher. initReactInstance builds a
 * manager for a given bundle path and version, replacing the current one. loadScript loads a
 * component's bundle file into an existing React context once per component name.
 */
package com.tencent.now.app.rnbridge.nowreact;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

import java.util.HashMap;

public class NowReactNativeHost extends BaseReactNativeHost {

  private RNJsCallDispatcher mRNJsCallDispatcher;
  /**
   * Component name to the bundle path already loaded; an entry marks that component as loaded.
   */
  private HashMap<String, String> mLoadedScript = new HashMap<>();
  private ReactInstanceManager mReactInstanceManager;

  /**
   * Static, so shared by all hosts: set true when the shared manager is requested, cleared when
   * any script is loaded through loadScript.
   */
  public static boolean isFirst = false;

  public NowReactNativeHost() {
    mRNJsCallDispatcher = new RNJsCallDispatcher();
  }

  public void initReactInstanceSingle(Application application) {
    // While the manager is null, including after a skipped or failed attempt, each call tries
    // again and sets isFirst, even when React Native is disabled.
    if (mReactInstanceManager == null) {
      isFirst = true;
      if (!WebUtil.isRnEnabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        mReactInstanceManager = null;
      } else {
        try {
          mReactInstanceManager = ReactCreate.createReactInstanceSingle(application, this);
          // Starts context creation in the background; any Throwable leaves the manager null, so
          // getReactNativeInstance then returns null.
          mReactInstanceManager.createReactContextInBackground();
        } catch (Throwable e) {
          mReactInstanceManager = null;
        }
      }
    }
  }

  public void initReactInstance(String path, String version) {
    try {
      // No null check here: the current manager is replaced, and on failure the field becomes
      // null, discarding any earlier manager.
      mReactInstanceManager = ReactCreate.createReactInstance(path, version, this);
    } catch (Throwable e) {
      mReactInstanceManager = null;
    }
  }

  public void registerJsModuleProvider(String token, JsModuleProvider provider) {
    if (mRNJsCallDispatcher != null) {
      mRNJsCallDispatcher.registerJsModuleProvider(token, provider);
    }
  }

  public RNJsCallDispatcher getDispatcher() {
    return mRNJsCallDispatcher;
  }

  @Override
  public void sendResult(long callIndex, String token, Object... values) {
    if (mRNJsCallDispatcher != null) {
      mRNJsCallDispatcher.sendResult(callIndex, token, values);
    }
  }

  @Override
  public void clear() {
    if (mRNJsCallDispatcher != null) {
      mRNJsCallDispatcher.clear();
    }
  }

  @Override
  public void removeToken(String token) {
    if (mRNJsCallDispatcher != null) {
      mRNJsCallDispatcher.removeToken(token);
    }
  }

  @Override
  public ReactInstanceManager getReactNativeInstance() {
    return mReactInstanceManager;
  }

  private boolean checkScriptLoaded(String componentName) {
    if (componentName == null || mLoadedScript == null || mLoadedScript.size() < 1) {
      return false;
    }else{
      // True only for a non-empty stored path; a null name or an empty map returns false early.
      return !TextUtils.isEmpty(mLoadedScript.get(componentName));
    }
  }

  public boolean loadScript(String componentName, String scriptPath, ReactContext reactContext) {
    if (checkScriptLoaded(componentName)) {
      LogUtil.i("RN_NOW", "loadScript --- component is " + componentName + ", has load");
      return true;
    }else if (componentName != null && scriptPath != null && reactContext != null) {
      // The path is stored before loading, so a second call for the same name returns true without
      // loading, even with another path: loading "feed" from a.js and then from b.js runs only
      // a.js.
      mLoadedScript.put(componentName, scriptPath);
      NowReactNativeHost.isFirst = false;

      JSBundleLoader jsBundleLoader = JSBundleLoader.createFileLoader(scriptPath,
          scriptPath, false);
      // The context's catalyst instance must be a CatalystInstanceImpl, or the cast throws
      // ClassCastException.
      jsBundleLoader.loadScript((CatalystInstanceImpl) reactContext.getCatalystInstance());

      return true;
    } else {
      // Any null argument returns false without recording the component.
      LogUtil.i("RN_NOW", "loadScript --- params is null");
    }

    return false;
  }
}
