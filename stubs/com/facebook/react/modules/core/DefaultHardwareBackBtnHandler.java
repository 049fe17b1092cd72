// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; what the host does with a back press JS did not take.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
