// Stands in for the keep-alive library's one-pixel activity (com.henrik.keeplive), which no
// registry serves: an empty activity the library shows to keep the process in the foreground.
package com.henrik.keeplive.onepx;

import android.app.Activity;

public class KeepLiveActivity extends Activity {
}
