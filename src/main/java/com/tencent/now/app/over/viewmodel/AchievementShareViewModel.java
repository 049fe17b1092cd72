/*
 * Drives an achievement share card through data binding. bindData colours the card, publishes a
 * title and up to two description lines as bindable properties, and loads the achievement image.
 * It then starts the card animation through ThreadCenter.postUITask. The view model keeps the
 * Activity, ShareInfo, close listener and anchor uin so that the share and close click handlers
 * can use them later. Call bindData before onShareClick, otherwise the click only shows an error
 * toast. Call setAnchorUin before onShareClick, otherwise the share config gets 0 as the anchor.
 */
package com.tencent.now.app.over.viewmodel;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.common.widget.redpacket.logic.OnCloseListener;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.over.data.AchievementImgInfo;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.AchievementShareLayoutBinding;

import java.util.List;

public class AchievementShareViewModel extends BaseObservable {

  /**
   * Shared by every instance: images are cached in memory and on disk and decoded as RGB_565,
   * which uses half the bytes of ARGB_8888. The default achievement image is shown while loading,
   * for an empty URI and on failure, and loaded images fade in over 200 ms.
   */
  public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
    .showImageOnLoading(R.drawable.achievement_default_img)
    .showImageForEmptyUri(R.drawable.achievement_default_img)
    .showImageOnFail(R.drawable.achievement_default_img)
    .displayer(new FadeInBitmapDisplayer(200)).build();

  /**
   * Null until bindData runs; onShareClick checks it, and startRotateAnimation uses it to inflate
   * the animator.
   */
  private Activity activity;
  private AchievementShareLayoutBinding binding;
  private String title;
  private String firstDesc;
  private String secondDesc;
  private ShareInfo shareInfo;
  private OnCloseListener closeListener;
  /**
   * Stays 0 unless setAnchorUin is called; it is passed into LiveOverAchievementShareConfig on
   * every share click.
   */
  private long anchorUin;

  /**
   * The main layout starts fully transparent, before bindData posts the card animation.
   */
  public AchievementShareViewModel(Context context, AchievementShareLayoutBinding b) {
    binding = b;
    binding.mainLayout.setAlpha(0f);
  }

  @Bindable
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    // generated binding id of "title"
    notifyPropertyChanged(4);
  }

  @Bindable
  public String getFirstDesc() {
    return firstDesc;
  }

  public void setFirstDesc(String firstDesc) {
    this.firstDesc = firstDesc;
    // generated binding id of "firstDesc"
    notifyPropertyChanged(5);
  }

  @Bindable
  public String getSecondDesc() {
    return secondDesc;
  }

  public void setSecondDesc(String secondDesc) {
    this.secondDesc = secondDesc;
    // generated binding id of "secondDesc"
    notifyPropertyChanged(1);
  }

  /**
   * imgInfo must be non-null because its fields are read directly. Only the first two entries of
   * descList are used, and lines that are not supplied keep their earlier values.
   */
  public void bindData(Activity activity, String title, List<String> descList,
                       AchievementImgInfo imgInfo, ShareInfo shareInfo, OnCloseListener listener) {
    this.shareInfo = shareInfo;
    this.closeListener = listener;
    this.activity = activity;

    applyGradientBackground(imgInfo.bgColorStart, imgInfo.bgColorEnd, imgInfo.bgColorAngle);

    // 标题
    setTitle(title);

    // For example, ["a", "b", "c"] sets firstDesc to "a" and secondDesc to "b" and ignores "c". A
    // one-element list leaves secondDesc untouched.
    if (descList != null && descList.size() > 0) {
      for (int i = 0; i < descList.size(); i++) {
        if (i == 0) {
          setFirstDesc(descList.get(0));
        } else if (i == 1) {
          setSecondDesc(descList.get(1));
        }
      }
    }

    // 加载成就图片
    if (!TextUtils.isEmpty(imgInfo.imageUrl)) {
      ImageLoader.getInstance().displayImage(imgInfo.imageUrl, binding.achievementImg, displayOptions);
    }

    // Deferred through ThreadCenter.postUITask instead of being run inline, so the animation
    // starts after bindData has returned.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        startRotateAnimation();
      }
    });
  }

  public void onRootClick() {
    LogUtil.i("AchievementShareViewModel", "onRootClick");
  }

  /**
   * Logs a click report, then opens a share dialog built from a new
   * LiveOverAchievementShareConfig, keyed by the Activity's class name. Without bindData's
   * ShareInfo and Activity, only a toast is shown.
   */
  public void onShareClick() {
    if (shareInfo != null && activity != null) {
      new ReportTask().setModule("show_end").setAction("pop_click").put("obj1", 0).send();

      new ShareBuilder(new LiveOverAchievementShareConfig(
        shareInfo, anchorUin))
        .setCanShare(true)
        .setShowTitle(true)
        .setTransparent(true)
        .setAnim(true)
        .setActivityName(activity.getClass().getName())
        .setContent(new DefaultShareContent())
        .build()
        .showShareDialog(activity, "achievement_share_fragment");
    } else {
      UIUtil.showToast(R.string.over_share_info_error, false);
    }
  }

  public void onCloseClick() {
    // Slides the share layout down over 200 ms. The layout is hidden and closeListener is told
    // only when the animation ends, so a dialog dismissed from onClose closes after the slide-out.
    YoYo.with(Techniques.SlideOutDown).duration(200L).onEnd(new YoYo.AnimatorCallback() {
      @Override
      public void call(Animator animator) {
        binding.shareLayout.setVisibility(View.GONE);
        if (closeListener != null) {
          closeListener.onClose();
        }
      }
    }).playOn(binding.shareLayout);
  }

  /**
   * Inflates the rotate animator set and aims it at the main layout. The camera distance grows
   * with screen density; for example, density 3 gives 8000 × 3 = 24000. A larger camera distance
   * softens perspective distortion while a view rotates in 3D.
   */
  private void startRotateAnimation() {
    AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.rotate_anim);
    set.setTarget(binding.mainLayout);
    set.start();

    float scale = DeviceManager.getScreenDensity(AppRuntime.getContext());
    binding.mainLayout.setCameraDistance(8000 * scale);
  }

  /**
   * Builds a two-colour gradient with 6 dp rounded corners. Below API 16 the older
   * setBackgroundDrawable is used, because setBackground only exists from API 16.
   */
  private void applyGradientBackground(int startColor, int endColor, int orientationIndex) {
    int[] colors = new int[]{startColor, endColor};
    GradientDrawable bg = new GradientDrawable(getGradientOrientation(orientationIndex), colors);
    bg.setCornerRadius(DeviceManager.dip2px(AppRuntime.getContext(), 6));
    if (android.os.Build.VERSION.SDK_INT < 16) {
      binding.mainLayout.setBackgroundDrawable(bg);
    } else {
      binding.mainLayout.setBackground(bg);
    }
  }

  /**
   * Index n maps to a direction n × 45° counterclockwise from left-to-right. For example, 0 is
   * LEFT_RIGHT, 2 is BOTTOM_TOP, 3 (135°) is BR_TL and 6 is TOP_BOTTOM. Any value outside 0–7,
   * such as -1 or 8, falls back to BL_TR, the same as 1.
   */
  private GradientDrawable.Orientation getGradientOrientation(int index) {
    GradientDrawable.Orientation orientation;

    switch (index) {
      case 0:
        orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        break;
      case 1:
        orientation = GradientDrawable.Orientation.BL_TR;
        break;
      case 2:
        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        break;
      case 3:
        orientation = GradientDrawable.Orientation.BR_TL;
        break;
      case 4:
        orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        break;
      case 5:
        orientation = GradientDrawable.Orientation.TR_BL;
        break;
      case 6:
        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        break;
      case 7:
        orientation = GradientDrawable.Orientation.TL_BR;
        break;
      default:
        orientation = GradientDrawable.Orientation.BL_TR;
        break;
    }

    return orientation;
  }

  public void setAnchorUin(long anchorUin) {
    this.anchorUin = anchorUin;
  }
}
