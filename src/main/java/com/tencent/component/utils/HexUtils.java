/*
 * Converts between hex strings and byte arrays, with two hex digits per byte and the high nibble
 * first.
 */
package com.tencent.component.utils;

public class HexUtils
{
  /**
   * Null or empty input returns null. A trailing odd character is ignored, so "abc" gives the
   * single byte 0xab.
   */
  public static byte[] hexToBytes(String hex)
  {
    byte[] bts;
    if ((hex == null) || (hex.equals(""))) {
      bts = null;
    }
    else {
      bts = new byte[hex.length() / 2];
      for (int i = 0; i < bts.length; ++i) {
        char high = hex.charAt(i * 2);
        char low = hex.charAt(i * 2 + 1);
        bts[i] = (byte)(hexCharToNibble(high) * 16 + hexCharToNibble(low));
      }
    }
    return bts;
  }

  /**
   * Accepts both letter cases. Any other character maps to 0 instead of failing.
   */
  public static byte hexCharToNibble(char c)
  {
    byte nibble;
    if ((c >= '0') && (c <= '9'))
      nibble = (byte)(c - '0');
    else if ((c >= 'a') && (c <= 'f'))
      nibble = (byte)(c - 'a' + 10);
    else if ((c >= 'A') && (c <= 'F'))
      nibble = (byte)(c - 'A' + 10);
    else
      nibble = 0;
    return nibble;
  }

  /**
   * Masking with 0xFF makes a negative byte print as two digits, so -1 gives "ff". A single digit
   * is zero-padded, so 10 gives "0a". The output is lowercase.
   */
  public static String bytesToHex(byte[] buf) {
    String str;
    if (buf == null)
      str = "";
    else {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < buf.length; ++i) {
        String s = Integer.toHexString(buf[i] & 0xFF);
        if (s.length() == 1) {
          sb.append('0');
        }
        sb.append(s);
      }
      str = sb.toString();
    }
    return str;
  }
}
