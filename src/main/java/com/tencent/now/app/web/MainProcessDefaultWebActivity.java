/*
 * Shows the page from the "url" extra in a plain Android WebView with JavaScript and DOM storage
 * enabled. Link navigations load in the same view, and the left image closes the activity.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.webview.R;

public class MainProcessDefaultWebActivity
  extends Activity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_default_webview);
    String url = getIntent().getStringExtra("url");
    WebView webView = (WebView)findViewById(R.id.web_view);
    webView.loadUrl(url);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebViewClient(new WebViewClient()
    {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String newUrl)
      {
        // Returning true after loading newUrl here keeps every navigation inside this WebView.
        view.loadUrl(newUrl);
        return true;
      }
    });
    findViewById(R.id.leftImage).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        MainProcessDefaultWebActivity.this.finish();
      }
    });
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
}
