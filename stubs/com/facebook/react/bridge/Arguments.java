// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; makes maps for JS.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }
}
