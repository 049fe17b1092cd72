// Stands in for the QQ utility library's Base64Util (com.tencent.mobileqq.utils, the maker's SDK, served by no
// registry): Base64 decoding, with android.util.Base64's flags.
package com.tencent.mobileqq.utils;

import android.util.Base64;

public class Base64Util {
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
