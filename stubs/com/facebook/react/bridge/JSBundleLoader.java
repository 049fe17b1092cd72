// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; loads a JS bundle into a bridge.
package com.facebook.react.bridge;

public abstract class JSBundleLoader {
    public static JSBundleLoader createFileLoader(final String fileName, final String assetUrl, final boolean loadSynchronously) {
        return new JSBundleLoader() {
            @Override
            public String loadScript(CatalystInstanceImpl instance) {
                instance.loadScriptFromFile(fileName, assetUrl, loadSynchronously);
                return fileName;
            }
        };
    }

    public abstract String loadScript(CatalystInstanceImpl instance);
}
