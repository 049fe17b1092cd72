/*
 * A self-inflating medal card that starts its ray, ribbon, icon and text animations as soon as it
 * is constructed, before it is attached or given data. setData then fills in the title, the
 * optional description and the large face image.
 */
package com.tencent.now.app.medal.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.now.app.medal.data.MedalItem;
import com.tencent.room.R;

public class MedalAnimView extends LinearLayout {

  private Context context;
  private ImageView iconView;
  private ImageView rayView;
  private ImageView rayReverseView;
  private ImageView ribbonsView;
  private LinearLayout textZone;

  private Animation rayAnim;
  private Animation rayReverseAnim;
  private Animation iconAnim;
  private Animation robbinAnim;
  private Animation textZoneAnim;

  /**
   * Built lazily on the first setData and reused for later images.
   */
  private DisplayImageOptions imageOptions = null;

  public MedalAnimView(Context context) {
    super(context);
    initViews(context);
  }

  public MedalAnimView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public MedalAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  public void setData(MedalItem item) {
    // A null item leaves the inflated layout unchanged, animations included.
    if (item == null) {
      return ;
    }

    ((TextView) findViewById(R.id.medal_title)).setText(item.medalName);
    final TextView descView = (TextView) findViewById(R.id.medal_desc);
    // An empty description hides its view so it takes no space.
    if (TextUtils.isEmpty(item.desc)) {
      descView.setVisibility(View.GONE);
    } else {
      descView.setVisibility(View.VISIBLE);
      descView.setText(item.desc);
    }

    ImageLoader.getInstance().displayImage(item.faceBigger, iconView, getImageOptions());
  }

  private void initViews(Context context) {
    this.context = context;

    LayoutInflater.from(context).inflate(R.layout.dialog_medal_layout, this);

    iconView = (ImageView) findViewById(R.id.medal_icon_view);
    ribbonsView = (ImageView) findViewById(R.id.medal_ribbons_view);
    rayView = (ImageView) findViewById(R.id.medal_ray_view);
    rayReverseView = (ImageView) findViewById(R.id.medal_ray_reverse_view);
    textZone = (LinearLayout) findViewById(R.id.text_zone);

    // Animations begin during construction, so they are already running when a dialog shows this
    // view.
    startAnimations();
  }

  private void startAnimations() {
    startRayAnimations();
    startIconAnimation();
    startRobbinAnimation();
    startTextZoneAnimation();
  }

  /**
   * Two ray layers turn in opposite directions. The linear interpolator keeps their speed
   * constant, and both wait 100 ms.
   */
  private void startRayAnimations() {
    // 顺时针
    {
      rayAnim = AnimationUtils.loadAnimation(context, R.anim.medal_ray_anim);

      LinearInterpolator lin = new LinearInterpolator();
      rayAnim.setInterpolator(lin);
      rayAnim.setStartOffset(100);
      rayView.startAnimation(rayAnim);
    }

    // 逆时针
    {
      rayReverseAnim = AnimationUtils.loadAnimation(context, R.anim.medal_ray_reverse_anim);

      LinearInterpolator lin = new LinearInterpolator();
      rayReverseAnim.setInterpolator(lin);
      rayReverseAnim.setStartOffset(100);
      rayReverseView.startAnimation(rayReverseAnim);
    }

  }

  private void startIconAnimation() {
    iconAnim = AnimationUtils.loadAnimation(context, R.anim.medal_icon);
    // The animation loaded from medal_icon runs on the ribbons view.
    ribbonsView.startAnimation(iconAnim);
  }

  private void startRobbinAnimation() {
    robbinAnim = AnimationUtils.loadAnimation(context, R.anim.medal_robbine_anim);
    robbinAnim.setStartOffset(100);
    // The animation loaded from medal_robbine_anim runs on the icon view, 100 ms after it starts.
    iconView.startAnimation(robbinAnim);
  }

  private void startTextZoneAnimation() {
    textZoneAnim = AnimationUtils.loadAnimation(context, R.anim.medal_text_zone_anim);
    textZoneAnim.setStartOffset(100);
    textZone.startAnimation(textZoneAnim);
  }

  private DisplayImageOptions getImageOptions() {
    if (imageOptions == null) {
      // Caches in memory and on disk, ignores EXIF orientation, and decodes to RGB_565 at 2 bytes
      // per pixel with no alpha.
      imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .delayBeforeLoading(1).displayer(new SimpleBitmapDisplayer())
          .build();
    }

    return imageOptions;
  }
}
