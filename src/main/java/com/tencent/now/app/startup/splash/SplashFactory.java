/*
 * Builds a SplashUi from intent extras: "birthday_splash" == 1 takes priority, then "media_type" 0
 * gives an image splash and 1 a video splash. A missing activity, missing extras or any other
 * media type returns null.
 */
package com.tencent.now.app.startup.splash;

import android.app.Activity;
import android.os.Bundle;

/**
 * SplashUi创建工厂
 */
public class SplashFactory {

  public static SplashUi createSplash(Activity activity){

    if(activity == null){
      return null;
    }
    Bundle bundle = activity.getIntent().getExtras();
    if(bundle == null){
      return null;
    }
    SplashUi ui = null;

    if(bundle.getInt("birthday_splash",0) == 1){
      ui = new BirthdaySplash(activity, bundle);
    }else{
      // A missing "media_type" defaults to 0, which gives the image splash.
      int mediaType = bundle.getInt("media_type", 0);
      if(mediaType == 0){
        ui = new ImageSplash(activity, bundle);
      }else if(mediaType == 1){
        ui = new VideoSplash(activity, bundle);
      }
    }

    return ui;
  }
}
