/*
 * Shows four checkboxes that toggle media switches stored in SystemDictionary, each bound by its
 * key through bindSwitch. The stored value uses 0 for on and 1 for off. The tips switch also
 * updates a debug flag in the app config.
 */
package com.tencent.now.app.developer;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.nowod.R;

public class MediaPerformanceActivity extends LiveCommonTitleActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_media_performance);
    initGUi();
  }

  @Override public void onResume() {
    super.onResume();
  }

  public void initGUi() {
    CheckBox cb;
    cb = (CheckBox) findViewById(R.id.beauty_switch_checkbox);
    bindSwitch(cb, getResources().getString(R.string.BeautyRenderSwitch));

    cb = (CheckBox) findViewById(R.id.video_capture_checkbox);
    bindSwitch(cb, getResources().getString(R.string.VideoCaptureSwitch));
    cb = (CheckBox) findViewById(R.id.audio_capture_checkbox);
    bindSwitch(cb, getResources().getString(R.string.AudioCaptureSwitch));

    cb = (CheckBox) findViewById(R.id.MediaTips_checkbox);
    bindSwitch(cb, getResources().getString(R.string.OpenSdkTipsSwitch));
  }

  // a stored value of 0 means the switch is on
  private void bindSwitch(CheckBox cb,final String key) {
    // A view missing from the layout leaves that key unbound without error.
    if(null != cb){
      // A stored value of 0 or below checks the box, so a negative number also counts as on;
      // Integer.valueOf throws if the stored string is empty or not a number.
      int state = Integer.valueOf(SystemDictionary.instance().load(key));
      cb.setChecked(state <=0);
      cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Checking stores 0 and unchecking stores 1, the inverse of the read above, so the box
          // reopens in the state it was left.
          int value = ( isChecked) ? 0 : 1;
          SystemDictionary.instance().set(key,value );
          String mediaSwitch = getResources().getString(R.string.OpenSdkTipsSwitch);
          // Only the tips key also changes the debug flag, and the key match ignores case; the
          // resource string is fetched again on each change.
          if( key.compareToIgnoreCase(mediaSwitch) == 0 ){
            AppUtils.config.setDebugMediaAV2( isChecked );
          }
        }
      });
    }
  }
}
