package com.tencent.now.app.userinfomation.logic;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji out of a text field: typed or pasted text loses its emoji characters (surrogate
 * pairs and the symbol blocks U+2600-U+27BF).
 */
public class EmojiFilter implements InputFilter {

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    StringBuilder kept = null;
    for (int i = start; i < end; i++) {
      char c = source.charAt(i);
      boolean emoji = Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F;
      if (emoji && kept == null) {
        kept = new StringBuilder(source.subSequence(start, i));
      } else if (!emoji && kept != null) {
        kept.append(c);
      }
    }
    return kept;
  }
}
