/*
 * A text view that paints its label over a solid color or a left-to-right two-color gradient. Only
 * the right-hand corners are rounded. Every color is forced opaque before use. The corner radius
 * comes from the first styleable attribute and defaults to 2dp.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.nowod.R;

public class GradientColorBgTextView
  extends AppCompatTextView
{
  private float[] cornerRadii;
  
  public GradientColorBgTextView(Context paramContext)
  {
    this(paramContext, null, 0);
  }
  
  public GradientColorBgTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public GradientColorBgTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // The 2dp default, in pixels, is kept when no attributes are given or the attribute is absent.
    float f = DeviceManager.dip2px(paramContext, 2.0F);
    setBackground(new ColorDrawable(0));
    if (paramAttributeSet != null)
    {
      TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.GradientColorBgTextView);
      f = localTypedArray.getDimension(0, f);
      localTypedArray.recycle();
    }
    // Corner pairs run top-left, top-right, bottom-right, bottom-left, so the left side stays
    // square and the right side gets radius f.
    this.cornerRadii = new float[] { 0.0F, 0.0F, f, f, f, f, 0.0F, 0.0F };
  }
  
  public void setColorAndText(int paramInt, String paramString)
  {
    // A color of 0 or empty text returns early, leaving the previous background and text in place.
    // Because of this, 0 (transparent black) can never be applied.
    if ((paramInt == 0) || (TextUtils.isEmpty(paramString))) {
      return;
    }
    GradientDrawable localGradientDrawable = new GradientDrawable();
    localGradientDrawable.setColor(toOpaqueColor(paramInt));
    localGradientDrawable.setCornerRadii(this.cornerRadii);
    setBackground(localGradientDrawable);
    setText(paramString);
  }
  
  public void setGradientAndText(int paramInt1, int paramInt2, String paramString)
  {
    // Same early return as setColorAndText, but both colors must be non-zero; the skip is logged.
    if ((paramInt1 == 0) || (paramInt2 == 0) || (TextUtils.isEmpty(paramString)))
    {
      LogUtil.d("home_log", "update return");
      return;
    }
    LogUtil.d("home_log", "update set:" + toOpaqueColor(paramInt1) + ",end:" + toOpaqueColor(paramInt2));
    GradientDrawable localGradientDrawable = new GradientDrawable();
    localGradientDrawable.setCornerRadii(this.cornerRadii);
    localGradientDrawable.setColors(new int[] { toOpaqueColor(paramInt1), toOpaqueColor(paramInt2) });
    localGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
    setBackground(localGradientDrawable);
    setText(paramString);
  }
  
  public void clearBackground()
  {
    // Resets to the transparent background used at construction and empties the text.
    setBackground(new ColorDrawable(0));
    setText("");
  }
  
  private int toOpaqueColor(int paramInt)
  {
    // Keeps the red, green and blue bytes and drops alpha. For example, 0x80FF8800 becomes
    // 0xFFFF8800.
    int i = (0xFF0000 & paramInt) >> 16;
    int j = (0xFF00 & paramInt) >> 8;
    paramInt &= 0xFF;
    return Color.rgb(i, j, paramInt);
  }
}
