/*
 * Result badge image that pops in with a 500 ms bounce when shown. The static helpers pick the
 * drawable for each side, win and fail for a decided match or draw for every given view, then call
 * show() on each.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.nowod.R;

public class PkBadgeView extends ImageView
{
  public PkBadgeView(Context context)
  {
    super(context);
    init();
  }

  public PkBadgeView(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public PkBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init()
  {

  }

  public void show()
  {
    // Made visible before the animation starts so the bounce can be seen.
    setVisibility(View.VISIBLE);
    YoYo.with(Techniques.BounceIn)
        .duration(500)
        .playOn(this);
  }

  public void hide()
  {
    setVisibility(View.GONE);
  }

  /**
   * The first argument always gets the win image and the second the fail image.
   */
  public static void showResult(PkBadgeView selfWin, PkBadgeView another)
  {
    selfWin.setImageResource(R.drawable.win);
    another.setImageResource(R.drawable.fail);
    selfWin.show();
    another.show();
  }

  /**
   * Accepts any number of badges; an empty call does nothing.
   */
  public static void showDraw(@NonNull PkBadgeView... selfAndAnother)
  {
    for(PkBadgeView view : selfAndAnother)
    {
      view.setImageResource(R.drawable.draw);
      view.show();
    }
  }
}
