// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; a callback JS passed to a native method (a test playing JS reads what is invoked).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
