/*
 * A fixed 36dp square toggle button that swaps between two mute icons on each click. The muted
 * field holds the current state, starting unmuted, and every click flips it, updates the image and
 * then reports the new value to the optional listener.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.nowod.R;

public class MuteButton extends ImageView
{
  private boolean muted = false;
  /**
   * Only used for the first image set in init; later clicks set the drawables directly.
   */
  private int iconResId = R.drawable.normal_mute_icon;

  public MuteButton(Context context)
  {
    super(context);
    init(context);
  }

  public MuteButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public MuteButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Optional; clicks still toggle the icon when it is null.
   */
  private IMuteOnClickedListener clickListener;

  public interface IMuteOnClickedListener
  {
    void onMuteChanged(boolean mute);
  }

  public void setMuteOnClickedListener(IMuteOnClickedListener clickListener)
  {
    this.clickListener = clickListener;
  }

  private void init(Context context)
  {
    setScaleType(ScaleType.FIT_XY);
    // Six dp of padding on each side around the icon, rounded by dpToPx.
    final int padding = dpToPx(getContext(), 6);
    setPadding(padding, padding, padding, padding);
    setImageResource(iconResId);
    setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The icon is swapped before the flag changes, and the listener below always receives the
        // state after the toggle.
        if(muted)
        {
          setImageResource(R.drawable.normal_mute_icon);
          muted = false;
        } else
        {
          setImageResource(R.drawable.press_mute_icon);
          muted = true;
        }
        if(clickListener != null)
        {
          clickListener.onMuteChanged(muted);
        }
      }
    });
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Ignores the parent's measure specs, so layout params cannot resize this view.
    setMeasuredDimension(dpToPx(getContext(), 36f), dpToPx(getContext(), 36f));
  }

  int dpToPx(Context context, float dp)
  {
    // Adds 0.5 before truncating to round to the nearest pixel; at density 3.0, 36dp gives 108.5
    // and becomes 108, and at density 1.5, 6dp gives 9.5 and becomes 9.
    return (int)((double) context.getResources().getDisplayMetrics().density * dp + 0.5);
  }
}
