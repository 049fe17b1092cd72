// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; told of exceptions thrown by native modules called from JS.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
