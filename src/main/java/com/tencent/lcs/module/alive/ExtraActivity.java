/*
 * Activity that calls finish during onCreate, so it closes straight away without displaying any
 * content.
 */
package com.tencent.lcs.module.alive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

@SuppressLint("Registered")
public class ExtraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
