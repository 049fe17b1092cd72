// Stand-in for the log SDK's utility classes (com.tencent.mtt.log, the maker's, served by no registry).
// String checks: blank/empty/equal, URL encoding, millisecond text, random keys, digest and short code
// matching.
package com.tencent.mtt.log.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Locale;

public class CodeValidator {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** UTF-8 URL encoding; null stays empty. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** The millisecond part of a time, three digits ("007"). */
    public static CharSequence formatMillis(long millis) {
        return String.format(Locale.US, "%03d", millis % 1000);
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** Digest comparison, case-insensitive; a blank side never matches. */
    public static boolean matches(String expected, String actual) {
        return !isBlank(expected) && !isBlank(actual) && expected.trim().equalsIgnoreCase(actual.trim());
    }

    /** A short service code is letters and digits only. */
    public static boolean isValidShortCode(String code) {
        if (isEmpty(code)) {
            return false;
        }
        for (int i = 0; i < code.length(); i++) {
            if (!Character.isLetterOrDigit(code.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
