/*
 * Shows toasts that carry a user's avatar and nickname. showAvatarToast loads the avatar through
 * the image loader, crops webp avatars to a circle with toCircleBitmap, and passes the result to
 * showToast, which posts the toast to the UI thread. No toast appears when loading fails or is
 * cancelled, or when the loaded bitmap is null.
 */
package com.tencent.now.multiplelinkmic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.fixsdk25badtokentoast.ToastCompat;
import com.tencent.qui.NowQQToast;

public class MultiLinkToastUtil {

  private static final String TAG = MultiLinkToastUtil.class.getSimpleName();

  /**
   * Room managers get a long toast and everyone else a short one.
   */
  public static void showAvatarToast(String avatarUrl, final String nickname,
      final boolean isRoomManager, final boolean isWebp) {
    Log.i(TAG, "show toast,downloading head image, url = " + avatarUrl);
    ImageLoader.getInstance().loadImage(avatarUrl, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String s, View view) {
        Log.i(TAG, "avatar onLoadingStarted...");
      }

      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {
        Log.i(TAG, "avatar onLoadingFailed...");
      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Log.i(TAG, "avatar onLoadingComplete...");
        if (bitmap != null) {
          if (isWebp) {
            // If cropping throws, the exception is only logged and the assignment never happens,
            // so the uncropped bitmap is shown instead.
            try {
              bitmap = toCircleBitmap(bitmap);
            } catch (Exception e) {
              LogUtil.d(TAG, "get circle bitmap error" + e.toString());
            }
          }
          Context context = AppRuntime.getContext();
          MultiLinkToastUtil.showToast(context, new BitmapDrawable(context.getResources(), bitmap), 0
              , nickname, isRoomManager ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
      }

      @Override public void onLoadingCancelled(String s, View view) {
        Log.i(TAG, "avatar onLoadingCancelled...");
      }
    });
  }

  /**
   * Can be called from any thread, because all the work runs inside a task posted to the UI
   * thread.
   */
  public static void showToast(final Context context, final Drawable drawable, final int gravity,
      final String text, final int duration) {

    ThreadCenter.postUITask(() -> {
      // On API level 25 only the text and duration reach ToastCompat, so the drawable, the gravity
      // and the passed context are not used on that path.
      if (Build.VERSION.SDK_INT == 25) {
        ToastCompat.makeText(AppRuntime.getContext(), text, duration).show();
      } else {
        NowQQToast toast = new NowQQToast(context);
        toast.setIcon(drawable);
        toast.setGravity(gravity);
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
      }
    });
  }

  /**
   * The output is an r-by-r square, where r is the shorter side, and the source is drawn at the
   * origin. A non-square image therefore keeps only its top-left square: a 200x100 bitmap gives a
   * 100x100 output with a circle of radius 50 over its left 100 columns.
   */
  public static Bitmap toCircleBitmap(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int r = Math.min(width, height);

    Paint paint = new Paint();
    paint.setAntiAlias(true);

    Bitmap output = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    // 截一个圆
    Path path = new Path();
    path.addCircle((float) r / 2, (float) r / 2, (float) r / 2, Path.Direction.CW);
    // Clipping before drawing leaves every pixel outside the circle transparent, which the
    // ARGB_8888 output can hold.
    canvas.clipPath(path);
    canvas.drawBitmap(bitmap, 0, 0, paint);

    return output;
  }
}
