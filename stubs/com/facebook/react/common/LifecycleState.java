// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; where a React instance is in its host's life.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE, BEFORE_RESUME, RESUMED
}
