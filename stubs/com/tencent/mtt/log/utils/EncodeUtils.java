// Stand-in for the log SDK's encoder (com.tencent.mtt.log, the maker's, served by no registry): bytes
// as Base64 text without line breaks, for header values.
package com.tencent.mtt.log.utils;

import android.util.Base64;

public class EncodeUtils {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
