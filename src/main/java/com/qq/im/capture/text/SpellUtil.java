package com.qq.im.capture.text;

/**
 * Splits sticker text into display units. Char types: 0 a Han character (spelled above), 1 anything
 * else shown alone, 2 the first half of a surrogate pair (two chars make one unit), 3 a Latin letter
 * or digit (shown above as itself).
 */
public class SpellUtil {

    public static int getCharType(char c) {
        if (Character.isHighSurrogate(c)) {
            return 2;
        }
        if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
            return 0;
        }
        if (c < 0x80 && Character.isLetterOrDigit(c)) {
            return 3;
        }
        return 1;
    }

    /**
     * The number of units in text: a surrogate pair counts once.
     */
    public static int getWordCount(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (getCharType(text.charAt(i)) == 2) {
                i++;
            }
            count++;
        }
        return count;
    }
}
