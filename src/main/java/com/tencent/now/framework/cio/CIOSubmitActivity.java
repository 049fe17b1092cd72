package com.tencent.now.framework.cio;

import android.os.Bundle;

import com.tencent.now.framework.baseactivity.AppActivity;

/**
 * The shake-to-report submit page: logs the report it is handed (its extras) and closes.
 */
public class CIOSubmitActivity extends AppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ScreenShot.log("submit " + (extras == null ? "{}" : extras.keySet().toString()));
        finish();
    }
}
