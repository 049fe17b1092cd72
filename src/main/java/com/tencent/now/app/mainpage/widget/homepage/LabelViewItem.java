/*
 * A text view styled as a small green tag with a label background, 11sp text, 8dp side padding and
 * centered text. Every constructor applies this style after super, so it overrides the same
 * properties given in XML.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.nowod.R;

public class LabelViewItem
  extends TextView
{
  public LabelViewItem(Context paramContext)
  {
    super(paramContext);
    initStyle(paramContext);
  }
  
  public LabelViewItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initStyle(paramContext);
  }
  
  public LabelViewItem(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initStyle(paramContext);
  }
  
  private void initStyle(Context paramContext)
  {
    setBackgroundResource(R.drawable.topic_label_bkg);
    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
    setTextSize(2, 11.0F);
    setTextColor(Color.parseColor("#ff05d380"));
    int i = dpToPx(8.0F);
    setPadding(i, 0, i, 0);
    setGravity(Gravity.CENTER);
  }
  
  public int dpToPx(float paramFloat)
  {
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 8dp at density 2.75
    // gives 22 + 0.5, which truncates to 22.
    return (int)(getResources().getDisplayMetrics().density * paramFloat + 0.5F);
  }
}
