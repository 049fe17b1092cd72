/*
 * Reveals its drawable from the bottom up by clipping to a band that runs from a movable top edge
 * to the bottom. setProgress turns a 0 to 1 progress into that top edge and redraws.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ClipImageView extends AppCompatImageView {
  private Path clipPath = new Path();
  private RectF clipRect = new RectF();
  private float clipTop = 0.0f;
  private boolean hasProgress = false;

  public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ClipImageView(Context context) {
    this(context, null, 0);
  }

  public ClipImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override public void onDraw(Canvas canvas) {
    int w = getWidth();
    int h = getHeight();
    if (w > 0 && h > 0) {
      clipPath.reset();
      // Before any setProgress call, the edge is pushed to the full height, which leaves an empty
      // clip band, so nothing is drawn. hasProgress stops setProgress(1), which gives clipTop 0,
      // from being reset to hidden.
      if (clipTop < 0.01f && hasProgress == false) {
        clipTop = h;
      }
      clipRect.set(0, clipTop, w, h);
      clipPath.addRect(clipRect, Path.Direction.CW);

      // An edge at or above 1 pixel draws the whole image through the normal path. For example,
      // height 200 with progress 0.25 gives clipTop 150, so only rows 150 to 200 are shown.
      if (clipTop > 1.0f) {
        canvas.save();
        // The Region.Op overload is used only below API 26, and newer versions use the plain
        // clipPath call.
        if (Build.VERSION.SDK_INT >= 26) {
          canvas.clipPath(clipPath);
        } else {
          canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        if (getDrawable() != null) {
          getDrawable().draw(canvas);
        }
        canvas.restore();
      } else {
        super.onDraw(canvas);
      }
    }
  }

  public void setProgress(float progress) {
    hasProgress = true;
    // Uses the current height, so a call made before layout (height 0) gives clipTop 0.
    clipTop = getHeight() - getHeight() * progress;
    invalidate();
  }
}
