/*
 * Inserts zero-width spaces (U+200B) inside long words so text can wrap within them.
 * breakLongWords scans the input once, splitting it into words at spaces, line breaks and existing
 * zero-width spaces, and treats each CJK character that follows another CJK character as the start
 * of a new word; isCjkCodePoint decides what counts as CJK. Any word longer than six chars is
 * rewritten through appendWithZeroWidthSpaces, while the text between such words is copied
 * verbatim.
 */
package com.tencent.now.app.common.logic;

public class LongWordBreaker {
  /**
   * Tests membership in fixed ranges, some above 0xFFFF, so callers must pass a full code point
   * with surrogate pairs already combined.
   */
  private static boolean isCjkCodePoint(int c) {
    return (0x3300 <= c && c <= 0x4DBF) || (0x4E00 <= c && c <= 0x9FFF)
        || (0xF900 <= c && c <= 0xFAFF) || (0xFE30 <= c && c <= 0xFE4F)
        || (0x20000 <= c && c <= 0x2A6DF) || (0x2A700 <= c && c <= 0x2CEAF)
        || (0x2F800 <= c && c <= 0x2FA1F);
  }

  /**
   * Writes a ZWSP first and then one after every character in [start, end); a high surrogate is
   * kept with its low surrogate so a pair is never split, e.g. "bcd" gives ZWSP b ZWSP c ZWSP d
   * ZWSP.
   */
  private static void appendWithZeroWidthSpaces(String str, int start, int end,
      StringBuilder building) {
    building.append("\u200B"); // ZWSP
    for (int i = start; i < end; i++) {
      char c = str.charAt(i);
      building.append(c);
      if (Character.isHighSurrogate(c)) {
        if (i < end - 1) {
          building.append(str.charAt(i + 1));
          i++;
        }
      }
      building.append("\u200B"); // ZWSP
    }
  }

  /**
   * 打断长度超过6的英文或汉字序列，在字符之间插入0x200B
   */
  public static String breakLongWords(String strIn) {
    if (strIn == null) {
      return null;
    }

    int maxWordLength = 6;
    StringBuilder building = null;
    String strOut;
    int strInLength = strIn.length();
    // A string of at most six chars cannot hold a word over the limit and is returned as it is.
    if (strInLength <= maxWordLength) {
      strOut = strIn;
    } else {
      char delimiters[] = { ' ', '\n', '\r', (char) 0x200B };
      boolean lastCharIsCjk = false;
      int currentStart = 0;
      // index of the character examined in the previous iteration
      int currentEnd = 0;
      int start = 0;
      int next;
      // The loop runs one step past the end (i == length) so the final word is closed and checked
      // like the others; next advances by two over a surrogate pair.
      for (int i = 0; i <= strInLength; i = next) {
        next = i + 1;
        int refStart = start;

        if (i < strInLength) {
          // Check whether this is a delimiter or not
          char c = strIn.charAt(i);
          boolean delimited = false;
          for (char delim : delimiters) {
            if (c == delim) {
              delimited = true;
              break;
            }
          }

          // We have, whether it is a CJK and if it is a delimiter
          if (!delimited) {
            boolean isCjk;
            // Yet another CJK detection
            if (Character.isHighSurrogate(c) && i < strInLength - 1) {
              isCjk = isCjkCodePoint(Character.toCodePoint(c, strIn.charAt(next)));
              next++;
            } else {
              isCjk = isCjkCodePoint(c);
            }

            if (start < i && lastCharIsCjk && isCjk) {
              refStart = i;
            }

            lastCharIsCjk = isCjk;
          } else {
            // A delimiter closes the current word and the next word starts after it, so the
            // delimiter itself is never counted in a word.
            refStart = next;
            lastCharIsCjk = false;
          }
        } else {
          // This is just to terminate the loop's last state, a fake tail
          refStart = strInLength;
        }

        // Is any word broken?
        if (refStart != start) {
          // Worked case "abcdefgh": at i = 8 the word spans 0..8, length 8 > 6; text up to and
          // including 'a' is copied, then 'b'..'g' with ZWSPs, and currentStart moves to 7 so 'h'
          // is copied later, leaving a ZWSP between every pair of letters.
          if (i - start > maxWordLength) {
            // We are breaking words, come on
            if (building == null) {
              building = new StringBuilder();
            }

            boolean startIsDoubleChar = Character.isHighSurrogate(strIn.charAt(start));
            building.append(strIn.substring(currentStart, start + (startIsDoubleChar ? 2 : 1)));
            appendWithZeroWidthSpaces(strIn, start + (startIsDoubleChar ? 2 : 1), currentEnd,
                building);
            currentStart = currentEnd;
          }

          start = refStart;
        }

        currentEnd = i;
      }

      // Copies whatever follows the last broken word; when no word was broken the input instance
      // itself is returned.
      if (building != null) {
        building.append(strIn.substring(currentStart));
      }

      if (building == null) {
        strOut = strIn;
      } else {
        strOut = building.toString();
      }
    }

    return strOut;
  }
}
