/*
 * Shows a Lottie animation full screen inside a dialog fragment, plays it once and dismisses
 * itself when it ends or is cancelled. newInstance stores the animation file name and image folder
 * in the arguments. onCreate reads them back, onCreateView inflates the layout, and initView
 * validates them, wires the listener and calls playAnimation. Images can be replaced per Lottie
 * asset id through addBitmap, addResource or addAssetPath, which must run before the view is
 * created because hasCustomAssets is only checked in playAnimation. The optional dismiss listener
 * is called from onDestroy.
 */
package com.tencent.now.widget.animation;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.R;
import com.tencent.now.app.AppRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 全屏view动画，通用方法
 *
 */

public class BaseFullScreenLottie extends DialogFragment {

  private String fileName;//动画文件名
  private String imageAssetsFolder;//动画repo 图片目录

  private LottieAnimationView animationView;
  private OnDismissListener onDismissListener;

  /**
   * Custom image sources keyed by Lottie image asset id; fetchBitmap consults them in the order
   * bitmaps, resourceIds, assetPaths, filePaths, then falls back to the image folder.
   */
  private Map<String, Bitmap> bitmaps = new HashMap<>();
  private Map<String, Integer> resourceIds = new HashMap<>();
  private Map<String, String> assetPaths = new HashMap<>();
  private Map<String, String> filePaths = new HashMap<>();
  private Map<String, String> pathOverrides = new HashMap<>();
  /**
   * -1 means no background; initView applies it to the root view only otherwise, so
   * setBackgroundRes must be called before the view is created.
   */
  @DrawableRes
  private int backgroundResId = -1;

  /**
   * Set by every add method; playAnimation installs the image delegate only when it is true.
   */
  private boolean hasCustomAssets = false;

  /**
   * inScaled is false so resources decode at their pixel size without density scaling; scaleBitmap
   * then fits them to the asset size.
   */
  private BitmapFactory.Options decodeOptions;

  public BaseFullScreenLottie() {
    LogUtil.i("BaseFullScreenLottie", "BaseFullScreenLottie");
    decodeOptions = new BitmapFactory.Options();
    decodeOptions.inScaled = false;
  }

  /**
   * Removes any fragment already under the tag before adding a fresh instance;
   * commitAllowingStateLoss avoids the exception thrown after state is saved, and failures are
   * only printed.
   */
  public static void showDialog(FragmentManager manager, String fileName, String assets) {
    if (manager != null) {
      Fragment dialog = manager.findFragmentByTag("BaseFullScreenLottie");
      if (dialog != null) {
        try {
          manager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      dialog = BaseFullScreenLottie.newInstance(fileName, assets);
      try {
        manager.beginTransaction().add(dialog, "BaseFullScreenLottie").commitAllowingStateLoss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static BaseFullScreenLottie newInstance(String fileName, String imagesDir) {
    BaseFullScreenLottie fragment = new BaseFullScreenLottie();
    Bundle bundle = new Bundle();
    bundle.putString("LOTTIE_FILE_NAME", fileName);
    bundle.putString("LOTTIE_IMAGE_ASSETS", imagesDir);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.i(TAG, "oncreate");
    setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    // A missing file name becomes an empty string, which makes initView dismiss without playing.
    fileName = getArguments().getString("LOTTIE_FILE_NAME", "");
    imageAssetsFolder = getArguments().getString("LOTTIE_IMAGE_ASSETS", "");
    // The trailing slash lets the fallback path be built by plain concatenation, e.g.
    // "anim/images" plus "img_0.png" gives "anim/images/img_0.png".
    if (!imageAssetsFolder.endsWith("/")) {
      imageAssetsFolder += "/";
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LogUtil.i(TAG, "onCreateDialog");
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Returning true for the back key consumes it so back cannot close the dialog; other keys
    // return false and are handled normally.
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
    dialog.getWindow().setWindowAnimations(R.style.biz_od_ui_melee_lottie);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    LogUtil.i(TAG, "onCreateView");
    View view = inflater.inflate(R.layout.biz_od_ui_melee_lottie, container, false);
    initView(view);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // onDestroy follows dismissal, including the automatic one at animation end, so the listener
    // learns the dialog is gone.
    if (onDismissListener != null) {
      onDismissListener.onDismiss();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  private static final String TAG = "BaseFullScreenLottie";

  private void initView(View view) {
    // Without a file name or folder there is nothing to play, so the dialog closes right away.
    if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(imageAssetsFolder)) {
      dismissSafely();
      return;
    }
    animationView = (LottieAnimationView) view.findViewById(R.id.melee_lottie_view);
    if (backgroundResId != -1) {
      view.setBackgroundResource(backgroundResId);
    }
    //限定只播放一次；结束自动dismiss
    animationView.setRepeatCount(0);
    animationView.useHardwareAcceleration();
    // Both end and cancel dismiss, so the dialog does not stay open after playback stops.
    animationView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationCancel(Animator animation) {
        dismissSafely();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        dismissSafely();
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

      @Override
      public void onAnimationStart(Animator animation) {

      }
    });
    playAnimation();
  }

  private void playAnimation() {
    animationView.setImageAssetsFolder(imageAssetsFolder);
    animationView.setAnimation(fileName);
    // Without custom assets no delegate is set and the view loads images from the folder set
    // above.
    if (hasCustomAssets) {
      configureImageAssets();
    }
    animationView.playAnimation();
  }

  /**
   * Registers a ready bitmap for an asset id; it is scaled to the asset's declared size when
   * fetched.
   */
  public void addBitmap(String assetName, Bitmap bitmap) {
    bitmaps.put(assetName, bitmap);
    hasCustomAssets = true;
  }

  public void addResource(String assetName, @DrawableRes int drawable) {
    resourceIds.put(assetName, drawable);
    hasCustomAssets = true;
  }

  /**
   * 使用assets下的资源作为图片
   *
   * @param assetName 图片名
   * @param path assets路径
   */
  public void addAssetPath(String assetName, String path) {
    assetPaths.put(assetName, path);
    hasCustomAssets = true;
  }

  /**
   * Only read in initView, so it has no effect once the view exists.
   */
  public void setBackgroundRes(@DrawableRes int backgroundRes) {
    this.backgroundResId = backgroundRes;
  }

  /**
   * Each branch returns as soon as its key is present and decoding does not throw, even if the
   * result is null; only an exception lets the lookup continue to the next source.
   */
  private void configureImageAssets() {
    animationView.setImageAssetDelegate(new ImageAssetDelegate() {
      @Override
      public Bitmap fetchBitmap(LottieImageAsset asset) {
        Bitmap bitmap = null;
        if (bitmaps.containsKey(asset.getId())) {
          bitmap = bitmaps.get(asset.getId());
          return scaleBitmap(bitmap, asset.getWidth(), asset.getHeight());
        }
        if (resourceIds.containsKey(asset.getId())) {
          int res = resourceIds.get(asset.getId());
          try {
            bitmap = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(), res, decodeOptions);
            return scaleBitmap(bitmap, asset.getWidth(), asset.getHeight());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Empty paths are skipped so the lookup falls through to the next source.
        if (assetPaths.containsKey(asset.getId()) && !TextUtils.isEmpty(assetPaths.get(asset.getId()))) {
          String path = assetPaths.get(asset.getId());
          try {
            InputStream open = AppRuntime.getContext().getAssets().open(path);
            bitmap = decodeStream(open);
            return scaleBitmap(bitmap, asset.getWidth(), asset.getHeight());
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (filePaths.containsKey(asset.getId()) && !TextUtils.isEmpty(filePaths.get(asset.getId()))) {
          String path = filePaths.get(asset.getId());
          try {
            bitmap = BitmapFactory.decodeFile(path, decodeOptions);
            return scaleBitmap(bitmap, asset.getWidth(), asset.getHeight());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        try {
          // Last resort: loads the asset's own file name from the image folder, returning null if
          // it cannot be opened; this result is not scaled.
          InputStream inputStream = AppRuntime.getContext().getAssets().open(imageAssetsFolder + asset.getFileName());
          bitmap = decodeStream(inputStream);
        } catch (IOException e) {
          e.printStackTrace();
          bitmap = null;
        }
        return bitmap;
      }
    });
  }

  /**
   * Decodes the stream and closes it; an IOException yields null.
   */
  private Bitmap decodeStream(final InputStream stream) {
    Bitmap result = null;
    try {
      result = BitmapFactory.decodeStream(stream);
      stream.close();
    } catch (final IOException e) {
      e.printStackTrace();
      result = null;
    } finally {
      try {
        if (stream != null) {
          stream.close();
        }
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Stretches the bitmap to exactly the target size, scaling width and height separately: a
   * 200x100 bitmap for a 100x100 asset gives sw 0.5 and sh 1.0 and a 100x100 result. Null and
   * already matching bitmaps are returned unchanged.
   */
  private Bitmap scaleBitmap(Bitmap bm, double toWidth, double toHeight) {
    if (bm == null) {
      return bm;
    }
    final float bmWidth = bm.getWidth();
    final float bmHeight = bm.getHeight();
    if (bmWidth != toWidth || bmHeight != toHeight) {
      final float sw = (float) toWidth / bmWidth;
      final float sh = (float) toHeight / bmHeight;
      LogUtil.e(TAG, " sw=" + sw + " sh=" + sh);
      final Matrix matrix = new Matrix();
      matrix.postScale(sw, sh);
      // Filtering is on, the last argument, so the scaled image is smoothed.
      return Bitmap.createBitmap(bm, 0, 0, (int) bmWidth, (int) bmHeight, matrix, true);
    }
    return bm;
  }

  /**
   * Dismisses only while the activity is alive and the fragment has a manager; state loss is
   * allowed so it works after onSaveInstanceState, and any exception is logged instead of thrown.
   */
  private void dismissSafely() {
    try {
      Activity activity = getActivity();
      if (activity != null && !activity.isFinishing() && getFragmentManager() != null) {
        dismissAllowingStateLoss();
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  /**
   * Like showDialog but adds this configured instance, so images, background and listener set
   * beforehand are kept; an earlier fragment with the same tag is removed first.
   */
  public void showInManager(FragmentManager manager) {
    if (manager != null) {
      try {
        Fragment dialog = manager.findFragmentByTag(BaseFullScreenLottie.TAG);
        if (dialog != null) {
          manager.beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
        manager.beginTransaction().add(BaseFullScreenLottie.this, BaseFullScreenLottie.TAG)
            .commitAllowingStateLoss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setDismissListener(OnDismissListener listener) {
    onDismissListener = listener;
  }

  /**
   * Callback invoked from onDestroy once the animation dialog is gone.
   */
  public interface OnDismissListener {

    void onDismiss();
  }
}
