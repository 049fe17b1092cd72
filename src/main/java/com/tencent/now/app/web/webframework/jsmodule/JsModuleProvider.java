/*
 * Modules live in two maps keyed by name: providers say how to build a module, and modules caches
 * the instances already built. registerModule(Class) wraps reflection in a provider, and
 * registerModule(BaseJSModule) puts the instance straight into the cache. obtainModule builds a
 * module from its provider on the first getModule or invoke and calls onJsCreate. Registering a
 * name again first destroys the cached instance under that name. release destroys every built
 * instance and empties both maps, so nothing should be registered or invoked after it.
 */
package com.tencent.now.app.web.webframework.jsmodule;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The JS modules of one web page, by name. Modules are registered as ready objects, as classes
 * (built with the page's BaseWebManager) or as providers, and are created on the first call.
 * invoke runs the module's {@link NewJavascriptInterface} method of that name with the call's
 * parameters.
 */
public class JsModuleProvider {
  private static final String TAG = "JsModuleProvider";

  private BaseWebManager webManager;
  /**
   * Builders by name; an entry stays after its module is built, so nothing is rebuilt unless the
   * cached instance is removed.
   */
  private final Map<String, Provider> providers = new HashMap<>();
  private final Map<String, BaseJSModule> modules = new HashMap<>();

  public JsModuleProvider(BaseWebManager webManager) {
    this.webManager = webManager;
  }

  public BaseWebManager getWebManager() {
    return webManager;
  }

  public void register(String name, Provider provider) {
    if (name == null || provider == null) {
      return;
    }
    // Drops and destroys any instance already built under this name, so the next call builds one
    // from the new provider.
    removeModule(name);
    providers.put(name, provider);
  }

  public void registerModule(final String name, final Class<? extends BaseJSModule> moduleClass) {
    if (name == null || moduleClass == null) {
      return;
    }
    register(name, new Provider() {
      @Override
      public Object get() {
        try {
          // The module class needs a constructor taking exactly one BaseWebManager; setAccessible
          // lets a non-public one be used.
          Constructor<? extends BaseJSModule> constructor = moduleClass.getDeclaredConstructor(BaseWebManager.class);
          constructor.setAccessible(true);
          // Reads webManager when the module is first built, not when it is registered, so a
          // module built after release gets null.
          return constructor.newInstance(webManager);
        } catch (Exception e) {
          LogUtil.e(TAG, "create module " + name + " failed: " + e);
          // Nothing is cached on failure, so each later call tries to build the module again.
          return null;
        }
      }
    });
  }

  public void registerModule(BaseJSModule module) {
    if (module == null || module.getName() == null) {
      return;
    }
    removeModule(module.getName());
    // Removing the provider keeps a lookup from ever replacing this ready instance with a freshly
    // built one.
    providers.remove(module.getName());
    modules.put(module.getName(), module);
    module.onJsCreate();
  }

  private void removeModule(String name) {
    BaseJSModule old = modules.remove(name);
    if (old != null) {
      old.onJsDestroy();
    }
  }

  private BaseJSModule obtainModule(String name) {
    BaseJSModule module = modules.get(name);
    if (module == null) {
      Provider provider = providers.get(name);
      if (provider != null) {
        Object created = provider.get();
        // A provider that returns null or a non-module object leaves nothing cached, and it is
        // asked again on the next call.
        if (created instanceof BaseJSModule) {
          module = (BaseJSModule) created;
          modules.put(name, module);
          module.onJsCreate();
        }
      }
    }
    return module;
  }

  public <T> T getModule(String name, Class<T> moduleClass) {
    BaseJSModule module = obtainModule(name);
    // A module of the wrong type gives null here, but it has still been built and cached by
    // obtainModule.
    if (module != null && moduleClass != null && moduleClass.isInstance(module)) {
      return moduleClass.cast(module);
    }
    return null;
  }

  /**
   * Runs module.method(params). Returns false when there is no such module or no such
   * {@link NewJavascriptInterface} method.
   */
  public boolean invoke(String name, String method, Map<String, String> params) {
    BaseJSModule module = obtainModule(name);
    if (module == null) {
      LogUtil.e(TAG, "no js module " + name);
      return false;
    }
    // getMethods sees only public methods, inherited ones included; the first match runs, so
    // overloads beyond the Map form are skipped.
    for (Method m : module.getClass().getMethods()) {
      if (m.getName().equals(method) && m.isAnnotationPresent(NewJavascriptInterface.class)
          && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isAssignableFrom(Map.class)) {
        try {
          m.setAccessible(true);
          // A null params map becomes an empty one, so module methods never receive null.
          m.invoke(module, params != null ? params : new HashMap<String, String>());
          return true;
        } catch (Exception e) {
          LogUtil.e(TAG, "invoke " + name + "/" + method + " failed: " + e);
          LogUtil.logException(e);
          return false;
        }
      }
    }
    LogUtil.e(TAG, "no js method " + name + "/" + method);
    return false;
  }

  /**
   * Only built instances get onJsDestroy; providers that never built anything are just dropped.
   */
  public void release() {
    for (BaseJSModule module : modules.values()) {
      module.onJsDestroy();
    }
    modules.clear();
    providers.clear();
    webManager = null;
  }
}
