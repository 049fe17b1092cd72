/*
 * Invisible pass-through screen: on creation it forwards its "type" and "topic" extras to the
 * short-video topic picker, started for a result. When the picker returns, it copies the chosen
 * "topic" into its own result, as OK when a topic came back and as CANCELED otherwise, and then
 * finishes.
 */
package com.tencent.now.app.shortvideo.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.nowod.R;

/***
 * 空白页面，帮忙传递选择回话题消息
 */
public class BlankActivity extends AppActivity {
  private static final String TAG = "BlankActivity";


  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogUtil.i(TAG, "onCreate ");
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_blank);
    // A missing "type" extra defaults to 0, and a missing "topic" is passed on to the picker as
    // null.
    int directType = getIntent().getIntExtra("type", 0);
    String curTopic = getIntent().getStringExtra("topic");
    ShortVideoTopicActivity.startShortVideoTopicActivityForResult(this, directType, curTopic);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // With no data intent no result is set, so the caller gets the default canceled result; finish
    // still runs either way.
    if (data != null) {
      String topic = data.getStringExtra("topic");
      Intent intent = new Intent();
      intent.putExtra("topic", topic);
      if (topic != null) {
        setResult(RESULT_OK, intent);
      } else {
        setResult(RESULT_CANCELED, intent);
      }

    }
    finish();
  }
}
