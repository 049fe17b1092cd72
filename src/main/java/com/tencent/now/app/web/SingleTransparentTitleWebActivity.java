/*
 * Transparent-title web screen chosen by the launch helper for single_mode, with creation fully
 * inherited.
 */
package com.tencent.now.app.web;

import android.os.Bundle;

public class SingleTransparentTitleWebActivity extends TransparentTitleWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
