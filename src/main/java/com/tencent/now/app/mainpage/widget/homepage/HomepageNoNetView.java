package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.nowod.R;

/**
 * The home list's header while the network is off: a bar that says so; a tap opens the system's
 * network settings.
 */
public class HomepageNoNetView extends TextView {

  public HomepageNoNetView(final Context context) {
    super(context);
    setText(R.string.homepage_no_network);
    setGravity(Gravity.CENTER);
    setBackgroundColor(0xFFFFF3D6);
    setTextColor(0xFF8A6D3B);
    int padding = DeviceManager.dip2px(context, 10);
    setPadding(padding, padding, padding, padding);
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
      }
    });
  }
}
