// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; makes the native views JS puts on screen, by name.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
