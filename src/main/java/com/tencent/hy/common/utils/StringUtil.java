/*
 * String helpers: emptiness and blank checks, resource lookup through AppRuntime, minute:second
 * and count formatting, and a single-character split.
 */
package com.tencent.hy.common.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class StringUtil {
  /**
   * @return true for null or ""
   */
  public static boolean isEmpty(String s) {
    return TextUtils.isEmpty(s);
  }

  /**
   * @param s 要判断的字符串
   * @return 为空或只含空格时返回true，否则返回false
   */
  public static boolean isBlank(String s) {
    boolean blank = false;
    if (TextUtils.isEmpty(s)) {
      blank = true;
    } else {
      for (int i = 0; i < s.length(); ++i) {
        // Only the space character counts as blank, so a string with a tab or newline returns
        // false.
        if (s.charAt(i) != ' ') {
          break;
        }

        if (i == s.length() - 1) {
          blank = true;
        }
      }
    }

    return blank;
  }


  /**
   * 根据res id从AppRuntime获取String
   */
  public static String getString(@StringRes int resId) {
    // Needs AppRuntime's context to be set before the call.
    return AppRuntime.getContext().getResources().getString(resId);
  }

  // 转化成 分:秒
  public static String formatTime(long time) {
    // Formats in UTC. Minutes wrap at 60, so 3,725,000 ms gives "02:05".
    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(time);
  }

  // 12345 -> 1.2万，123456 -> 12.3万  1亿 = 10000万
  public static String formatCount(long count) {
    String result = "";
    if(count>=100000000){
      // Divides by 10,000,000, rounds, then divides by 10 to keep one decimal in units of 1亿. For
      // example, 100,000,000 gives "1.0亿", which becomes "1亿".
      result = (Math.round(count / Float.valueOf(10000000))/10.0) + "亿";
      if(result.endsWith(".0亿")){
        result = result.replace(".0","");
      }
    }
    else if (count >= 10000) {
      // 12345 / 1000 = 12.345, which rounds to 12 and gives 1.2万. 100000 gives "10.0万", which
      // becomes "10万".
      result = (Math.round(count / Float.valueOf(1000))/10.0) + "万";
      if(result.endsWith(".0万")){
        result = result.replace(".0","");
      }
    } else {
      result = String.valueOf(count);
    }
    return result;
  }

  public static String[] split(String original, char separator) {
    if (original == null) {
      return null;
    }
    final int length = original.length();
    if (length == 0) {
      return new String[] {original};
    }
    // The list of parts starts with room for 50 but grows as needed.
    final ArrayList<String> list = new ArrayList<String>(50);
    final char[] chars = original.toCharArray();
    int alreadyAdded = 0;
    int i = 0, start = 0;
    for (; i < length; i++) {
      if (chars[i] == separator) {
        final String str = original.substring(start, i);
        list.add(str);
        alreadyAdded = 1;
        start = i + 1;
      } else {
        alreadyAdded = 0;
      }
    }
    // A final separator adds no empty tail, but inner and leading ones do. "a,,b" gives [a, , b],
    // "a," gives [a], and "," gives [""].
    if (alreadyAdded == 0) {
      list.add(original.substring(start, i));
    }
    return list.toArray(new String[list.size()]);
  }

}
