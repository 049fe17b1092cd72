/*
 * Image view that shows ring-shaped progress. Each constructor builds a CircularProgressDrawable
 * with a green arc on a transparent circle, installs it as its image and resets progress to zero.
 * setProgress only forwards to the drawable, which redraws itself.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.av.R;

public class CircularProgressBar extends ImageView
{
  private CircularProgressDrawable progressDrawable;

  public CircularProgressBar(Context context) {
    super(context);
    initDrawable(context);
  }

  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDrawable(context);
  }

  public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDrawable(context);
  }


  private void initDrawable(Context context) {
    // The ring size dimension becomes the drawable's stroke width.
    progressDrawable = new CircularProgressDrawable.Builder()
        .setRingSize(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
        .setBackgroundColor(getResources().getColor(android.R.color.transparent))
        .setProgressColor(getResources().getColor(R.color.common_green))
        .build();
    setImageDrawable(progressDrawable);
    setProgress(0.f);
  }

  /**
   * Set progress for this progress bar
   *
   * @param progress is a float value, from 0.0 to 1.0
   */
  public void setProgress(float progress) {
    // Values are not clamped; the drawable multiplies them by 360 to get degrees.
    progressDrawable.setProgress(progress);
  }
}
