/*
 * Splits a MIME string at its first slash into type and subtype.
 */
package com.tencent.od.app.profilecard.photo.misc;

import android.text.TextUtils;

/**
 * MIME 类型的解析。
 */
public class MimeHelper {

    /**
     * "image/jpeg" 解析为 {"image", "jpeg"}；null、空串或不是 "类型/子类型" 形式时为 null。
     */
    public static String[] parseMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        if (slash <= 0 || slash == mimeType.length() - 1) {
            return null;
        }
        // Only the first slash splits, so "a/b/c" gives {"a", "b/c"}.
        return new String[] {mimeType.substring(0, slash), mimeType.substring(slash + 1)};
    }
}
