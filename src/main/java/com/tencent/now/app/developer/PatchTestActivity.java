/*
 * Activity that only runs the base class's onCreate and sets no layout or title of its own.
 */
package com.tencent.now.app.developer;

import android.os.Bundle;

import com.tencent.now.app.activity.LiveCommonTitleActivity;

public class PatchTestActivity extends LiveCommonTitleActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
