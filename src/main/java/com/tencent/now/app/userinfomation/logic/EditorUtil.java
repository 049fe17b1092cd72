package com.tencent.now.app.userinfomation.logic;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Length rules of the edit screens: an ASCII character counts one unit, any other character two.
 */
public class EditorUtil {

  public static int getTextLength(CharSequence text) {
    if (text == null) {
      return 0;
    }
    int len = 0;
    for (int i = 0; i < text.length(); i++) {
      len += text.charAt(i) < 0x80 ? 1 : 2;
    }
    return len;
  }

  /**
   * Drops line breaks. Returns the same object when there is nothing to drop.
   */
  public static CharSequence filterText(CharSequence text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = null;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r') {
        if (sb == null) {
          sb = new StringBuilder(text.subSequence(0, i));
        }
      } else if (sb != null) {
        sb.append(c);
      }
    }
    return sb == null ? text : sb.toString();
  }

  /**
   * The part of text from start that fits in maxUnits units.
   */
  public static CharSequence truncate(CharSequence text, int start, int maxUnits) {
    int units = 0;
    int end = start;
    while (end < text.length()) {
      int u = text.charAt(end) < 0x80 ? 1 : 2;
      if (units + u > maxUnits) {
        break;
      }
      units += u;
      end++;
    }
    return text.subSequence(start, end);
  }

  /**
   * Drops line breaks from the text being edited.
   */
  public static void format(Editable editable) {
    for (int i = editable.length() - 1; i >= 0; i--) {
      char c = editable.charAt(i);
      if (c == '\n' || c == '\r') {
        editable.delete(i, i + 1);
      }
    }
  }

  /**
   * Caps the whole text at max units, cutting what is typed or pasted to the room left.
   */
  public static class MyLengthFilter implements InputFilter {
    private final int max;

    public MyLengthFilter(int max) {
      this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      int keep = max - (getTextLength(dest.subSequence(0, dstart)) + getTextLength(dest.subSequence(dend, dest.length())));
      if (keep <= 0) {
        return "";
      }
      if (keep >= getTextLength(source.subSequence(start, end))) {
        return null;
      }
      return truncate(source, start, keep);
    }
  }
}
