package com.tencent.now.app.developer.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Build;

/**
 * The app information screen's free text (the binding fills version code, version name and channel itself):
 * the device and system the app runs on.
 */
public class AppInfoViewModel extends BaseObservable {

  @Bindable
  public String getInfoText() {
    return Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE
        + " (API " + Build.VERSION.SDK_INT + ")";
  }
}
