/*
 * Computes the SHA-1 digest of a string and renders it as lowercase hex through bytesToHex, which
 * gives 40 characters for the 20-byte digest.
 */
package com.tencent.component.appx.utils.impl;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.appx.utils.IAppMisc;

import java.security.MessageDigest;

public class AppMisc implements IAppMisc {
    public Context context;

    public AppMisc(Context $context) {
        context = $context.getApplicationContext();
    }

    public String bytesToHex(byte[] $bytes) {
        StringBuilder $sb = new StringBuilder();
        int len = $bytes.length;
        int $num;
        int $byte;
        char $char;

        for (int i = 0; i < len; ++i) {
            $byte = $bytes[i];
            // The high nibble comes first: the inner loop emits it, then switches $num to the low
            // nibble. For example, byte 0x3A gives "3" then "a".
            $num = $byte >>> 4 & 0xF;

            for (int ii = 0; ii < 2; ++ii) {
                if ($num >= 0 && $num <= 9) {
                    // 48 is '0' and 97 is 'a', so the letter digits come out in lowercase.
                    $char = (char) (48 + $num);
                } else {
                    $char = (char) (97 + ($num - 10));
                }

                $sb.append($char);
                $num = $byte & 0xF;
            }
        }
        return $sb.toString();
    }

    @Override
    public String sha1(String $msgIn) {
        String $msgExpanded = "";
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");

            // ISO-8859-1 maps each char to one byte. Chars above 0xFF become '?' before hashing,
            // so different such strings can hash alike.
            byte[] trans = $msgIn.getBytes("iso-8859-1");
            sha1.update(trans, 0, trans.length);
            byte[] sha1Bytes = sha1.digest();
            $msgExpanded = bytesToHex(sha1Bytes);
        } catch (Exception ex) {
            // On any failure the empty string is returned.
            ThrowableExtension.a(ex);
        }
        return $msgExpanded;
    }
}
