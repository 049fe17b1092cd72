/*
 * Turns a like or unlike count into a SpannableString of icons: a plus sign followed by one icon
 * per decimal digit. The digit icons come from two ten-entry drawable tables indexed by digit.
 * createNumberSpan splits the number into ones, tens and hundreds and picks the table by the liked
 * flag. It sizes the digit drawables from dp arguments and sets each one as a centered image span
 * over a placeholder space.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.nowod.R;
import com.tencent.misc.utils.DeviceManager;

public class NumToImage
{
  /**
   * Index i holds the icon for digit i, and both tables must keep the same order.
   */
  private static int[] likeDigits = { R.drawable.ic_like_0, R.drawable.ic_like_1, R.drawable.ic_like_2, R.drawable.ic_like_3, R.drawable.ic_like_4, R.drawable.ic_like_5, R.drawable.ic_like_6, R.drawable.ic_like_7, R.drawable.ic_like_8, R.drawable.ic_like_9 };
  private static int[] unlikeDigits = { R.drawable.ic_unlike_0, R.drawable.ic_unlike_1, R.drawable.ic_unlike_2, R.drawable.ic_unlike_3, R.drawable.ic_unlike_4, R.drawable.ic_unlike_5, R.drawable.ic_unlike_6, R.drawable.ic_unlike_7, R.drawable.ic_unlike_8, R.drawable.ic_unlike_9 };

  // Builds a "+" icon followed by up to three digit icons of the number.
  public static SpannableString createNumberSpan(Context context, int number, boolean liked, int digitWidth, int digitHeight)
  {
    int hundreds;
    int tens;
    // Below 10 the number already is the ones digit and is left as is.
    if (number < 10)
    {
      hundreds = 0;
      tens = 0;
    }
    else if ((number >= 10) && (number < 100))
    {
      int ones = number % 10;
      tens = number / 10 % 10;
      hundreds = 0;
      number = ones;
    }
    else
    {
      // From 100 up only the last three digits are kept: 1234 gives ones 4, rest 123, tens 3 and
      // hundreds 2, and is shown as +234.
      int ones = number % 10;
      int rest = number / 10;
      tens = rest % 10;
      hundreds = rest / 10 % 10;
      number = ones;
    }
    // number now holds only the ones digit
    SpannableString result;
    // Zero yields an empty string with no spans.
    if ((number == 0) && (tens == 0) && (hundreds == 0))
    {
      result = new SpannableString("");
    }
    else
    {
      int plusIcon;
      if (liked) {
        plusIcon = R.drawable.ic_like_pluss;
      } else {
        plusIcon = R.drawable.ic_unlike_pluss;
      }
      // The branch follows the highest non-zero place, so leading zeros are dropped: 7 shows +7
      // and 70 shows +70. 105 shows +105, because a zero tens digit is kept below a non-zero
      // hundreds digit.
      if ((hundreds == 0) && (tens == 0))
      {
        int onesIcon = liked ? likeDigits[number] : unlikeDigits[number];
        Drawable onesDrawable = context.getResources().getDrawable(onesIcon);
        onesDrawable.setBounds(0, 0, DeviceManager.dip2px(context, digitWidth), DeviceManager.dip2px(context, digitHeight));
        Drawable plusDrawable = context.getResources().getDrawable(plusIcon);
        // The plus icon has a fixed size of 10 by 11 dp, independent of digitWidth and
        // digitHeight.
        plusDrawable.setBounds(0, 0, DeviceManager.dip2px(context, 10.0F), DeviceManager.dip2px(context, 11.0F));
        // The placeholder is one space longer than the spans cover; each icon replaces one
        // character, starting with the plus at index 0.
        result = new SpannableString("   ");
        CenterIconImageSpan onesSpan = new CenterIconImageSpan(onesDrawable);
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and each half-open range covers one
        // character.
        result.setSpan(new CenterIconImageSpan(plusDrawable), 0, 1, 17);
        result.setSpan(onesSpan, 1, 2, 17);
      }
      else if (hundreds == 0)
      {
        int onesIcon = liked ? likeDigits[number] : unlikeDigits[number];
        int tensIcon = liked ? likeDigits[tens] : unlikeDigits[tens];
        result = new SpannableString("    ");
        Drawable onesDrawable = context.getResources().getDrawable(onesIcon);
        onesDrawable.setBounds(0, 0, DeviceManager.dip2px(context, digitWidth), DeviceManager.dip2px(context, digitHeight));
        Drawable tensDrawable = context.getResources().getDrawable(tensIcon);
        tensDrawable.setBounds(0, 0, DeviceManager.dip2px(context, digitWidth), DeviceManager.dip2px(context, digitHeight));
        Drawable plusDrawable = context.getResources().getDrawable(plusIcon);
        plusDrawable.setBounds(0, 0, DeviceManager.dip2px(context, 10.0F), DeviceManager.dip2px(context, 11.0F));
        CenterIconImageSpan onesSpan = new CenterIconImageSpan(onesDrawable);
        CenterIconImageSpan tensSpan = new CenterIconImageSpan(tensDrawable);
        result.setSpan(new CenterIconImageSpan(plusDrawable), 0, 1, 17);
        result.setSpan(tensSpan, 1, 2, 17);
        result.setSpan(onesSpan, 2, 3, 17);
      }
      else
      {
        int onesIcon = liked ? likeDigits[number] : unlikeDigits[number];
        int tensIcon = liked ? likeDigits[tens] : unlikeDigits[tens];
        int hundredsIcon = liked ? likeDigits[hundreds] : unlikeDigits[hundreds];
        result = new SpannableString("     ");
        Drawable onesDrawable = context.getResources().getDrawable(onesIcon);
        onesDrawable.setBounds(0, 0, DeviceManager.dip2px(context, digitWidth), DeviceManager.dip2px(context, digitHeight));
        Drawable tensDrawable = context.getResources().getDrawable(tensIcon);
        tensDrawable.setBounds(0, 0, DeviceManager.dip2px(context, digitWidth), DeviceManager.dip2px(context, digitHeight));
        Drawable hundredsDrawable = context.getResources().getDrawable(hundredsIcon);
        hundredsDrawable.setBounds(0, 0, DeviceManager.dip2px(context, digitWidth), DeviceManager.dip2px(context, digitHeight));
        Drawable plusDrawable = context.getResources().getDrawable(plusIcon);
        plusDrawable.setBounds(0, 0, DeviceManager.dip2px(context, 10.0F), DeviceManager.dip2px(context, 11.0F));
        CenterIconImageSpan onesSpan = new CenterIconImageSpan(onesDrawable);
        CenterIconImageSpan tensSpan = new CenterIconImageSpan(tensDrawable);
        CenterIconImageSpan hundredsSpan = new CenterIconImageSpan(hundredsDrawable);
        // Spans read left to right as plus, hundreds, tens, ones, so index 1 holds the most
        // significant digit.
        result.setSpan(new CenterIconImageSpan(plusDrawable), 0, 1, 17);
        result.setSpan(hundredsSpan, 1, 2, 17);
        result.setSpan(tensSpan, 2, 3, 17);
        result.setSpan(onesSpan, 3, 4, 17);
      }
    }
    return result;
  }
}
