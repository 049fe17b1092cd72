/*
 * Loads the native rtmpplayer library, then initializes the media element builder with the launch
 * context. A failed library load is logged and does not stop media init.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.mediasdk.common.Logger;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.pe.core.MediaElementBuilder;

import java.lang.ref.WeakReference;

public class MediaInitTask implements Launcher.Task
{
  @Override
  public void execute(Context context)
  {
    try {
      System.loadLibrary("rtmpplayer");
    } catch (UnsatisfiedLinkError e) {
      Logger.printStackTrace(e);
      Logger.e("SoLoader","load so errtext:"+e.getMessage());
    }

    Logger.i("MediaInitTask", "MediaInitTask MediaElementBuilder.instance().initMedia");
    // The builder receives only a weak reference to the context, and it is set before initMedia
    // runs.
    MediaElementBuilder.instance().setContext(new WeakReference<Context>(context));
    MediaElementBuilder.instance().initMedia();
    Logger.e("MediaInitTask", "MediaInitTask MediaElementBuilder.instance().initMedia over");
  }
}
