/*
 * Activity that finishes in onCreate, so it opens and closes with no visible content.
 */
package com.tencent.lcs.module.alive;

import android.app.Activity;
import android.os.Bundle;

public class LcsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
