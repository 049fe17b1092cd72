// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; the bridge of one React context: its native modules, its JS modules, and the scripts loaded.
package com.facebook.react.bridge;

import java.util.Collection;
import java.util.List;

public interface CatalystInstance {
    <T extends NativeModule> T getNativeModule(Class<T> moduleClass);

    NativeModule getNativeModule(String name);

    Collection<NativeModule> getNativeModules();

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);

    void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously);

    List<String> getLoadedScripts();

    boolean isDestroyed();

    void destroy();
}
