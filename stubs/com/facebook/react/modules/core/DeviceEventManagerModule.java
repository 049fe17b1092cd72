// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; the module whose RCTDeviceEventEmitter sends app events to JS.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
