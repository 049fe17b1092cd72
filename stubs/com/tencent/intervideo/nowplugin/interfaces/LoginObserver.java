// Stand-in for the maker's plugin host SDK (com.tencent.intervideo.nowplugin): the host app's
// login callback to the plugin.
package com.tencent.intervideo.nowplugin.interfaces;

import android.content.Context;
import android.os.Bundle;

public interface LoginObserver {
    void onLoginDataReady(Context context, Bundle loginData);
}
