package com.tencent.now.app.web;

import android.os.Bundle;
import android.view.View;

import com.tencent.webview.R;

/**
 * A web page whose title bar lies over the page with no background of its own. StartWebViewHelper
 * picks it when the url's _wv or _pageparam has bit 0x1000000; "backgroundColor" is the colour
 * behind the page.
 */
public class TransparentTitleWebActivity extends WebActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null && getIntent().getBooleanExtra("transparent", false)) {
      View actionBar = findViewById(R.id.action_bar);
      if (actionBar != null) {
        actionBar.setBackgroundColor(0);
      }
    }
    if (mContainer != null && getIntent() != null && getIntent().hasExtra("backgroundColor")) {
      mContainer.setBackgroundColor(getIntent().getIntExtra("backgroundColor", 0));
    }
  }
}
