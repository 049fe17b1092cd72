package com.tencent.now.noble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.activity.LiveCommonTitleActivity;

/**
 * The result of an exchange: what was got (type 0 a car, 1 a noble level), its picture, name and
 * the date it lasts until; "ok" closes the page.
 */
public class ExchangeResultActivity extends LiveCommonTitleActivity {

  /** A car got for points (type 0). */
  public static void startActivity(Context context, String iconUrl, String name, long endTime, int type) {
    startActivity(context, iconUrl, null, name, endTime, type, 0);
  }

  /** A noble level bought or upgraded (type 1): its picture and its extra (animated) picture. */
  public static void startActivity(Context context, String iconUrl, String extraIconUrl, String name,
      long endTime, int type, int level) {
    Intent intent = new Intent(context, ExchangeResultActivity.class);
    intent.putExtra("iconUrl", iconUrl);
    intent.putExtra("extraIconUrl", extraIconUrl);
    intent.putExtra("name", name);
    intent.putExtra("endTime", endTime);
    intent.putExtra("type", type);
    intent.putExtra("level", level);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exchange_result);
    Intent intent = getIntent();
    setTitle(intent.getIntExtra("type", 0) == 1 ? R.string.exchange_result_noble : R.string.exchange_result_car);
    String extraIconUrl = intent.getStringExtra("extraIconUrl");
    ImageLoader.getInstance().displayImage(TextUtils.isEmpty(extraIconUrl) ? intent.getStringExtra("iconUrl") : extraIconUrl,
        (ImageView) findViewById(R.id.exchange_result_icon));
    ((TextView) findViewById(R.id.exchange_result_name)).setText(intent.getStringExtra("name"));
    ((TextView) findViewById(R.id.exchange_result_expire)).setText(
        getString(R.string.car_detail_expire, TimeUtils.formatDate(intent.getLongExtra("endTime", 0))));
    findViewById(R.id.exchange_result_ok).setOnClickListener(v -> finish());
  }
}
