// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; a JS-side module native code sends to.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
