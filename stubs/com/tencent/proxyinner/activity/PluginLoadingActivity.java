// Stand-in for the maker's plugin host (com.tencent.proxyinner): the screen shown while a plugin
// loads. The plugin host is not part of this build, so there is nothing to load and it closes at once.
package com.tencent.proxyinner.activity;

import android.app.Activity;
import android.os.Bundle;

public class PluginLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
