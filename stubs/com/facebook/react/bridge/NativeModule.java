// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; a native module JS can call by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
