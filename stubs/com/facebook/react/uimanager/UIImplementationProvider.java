// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; builds a React instance's UI implementation.
package com.facebook.react.uimanager;

public class UIImplementationProvider {
}
