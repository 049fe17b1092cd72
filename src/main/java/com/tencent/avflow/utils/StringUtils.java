/*
 * String, number and JSON conversion helpers that mostly swallow failures and return a supplied
 * default, null or "". flattenArgs supports the joiners by expanding each Object[] argument one
 * level. The JSON getters combine getJsonValue with toIntOr or toStringSafe. md5Base36 hashes a
 * string and writes the digest in base 36.
 */
package com.tencent.avflow.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {
    /**
     * joinWithComma(1, new Object[]{2, 3}) gives "1,2,3", with no comma after the last item.
     */
    public static String joinWithComma(Object... args) {
        Object[] args2 = flattenArgs(args);

        int pos = 0;
        StringBuilder target = new StringBuilder();
        for (Object o : args2) {
            target.append(o);

            pos++;
            if (pos < args2.length) {
                target.append(",");
            }
        }

        return target.toString();
    }

    /**
     * Flattens the same way but uses no separator: concatArgs("a", 1) gives "a1".
     */
    public static String concatArgs(Object... args) {
        Object[] args2 = flattenArgs(args);

        int pos = 0;
        StringBuilder target = new StringBuilder();
        for (Object o : args2) {
            target.append(o);

            pos++;
        }

        return target.toString();
    }

    public static int toIntOr(Object obj, int def) {
        int rt = def;
        if (obj != null) {
            try {
                // Parsing goes through toString, so "12" and Integer 12 both work. "12.5" or " 12"
                // throw and leave def.
                rt = Integer.valueOf(obj.toString());
            } catch (Exception e) {

            }
        }

        return rt;
    }


    public static long toLongOr(Object objectLongValue, long defaultValue) {
        Long currentTime = defaultValue;
        if (objectLongValue != null) {
            try {
                currentTime = Long.valueOf(objectLongValue.toString());
            } catch (Exception e) {

            }
        }
        return currentTime;
    }


    /**
     * Returns "" for null or when toString throws.
     */
    public static String toStringSafe(Object obj) {
        String rt = "";
        if (obj != null)
            try {
                rt = obj.toString();
            } catch (Exception e) {

            }

        return rt;
    }

    /**
     * 通过index获取Object, 数组越界返回null
     */
    public static Object getArg(int index, Object... args) {
        try {
            if (args != null && index >= 0 && index < args.length) {
                return args[index];
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 通过index获取参数并转换成T, 数组越界或类型不符返回null
     */
    public static <T> T castArg(Class<T> t, int index, Object... args) {
        try {
            if (args != null && index >= 0 && index < args.length) {
                return castOrNull(t, args[index]);
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 获取一个参数并转换成T。obj不是T类型时，返回null
     */
    public static <T> T castOrNull(Class<T> t, Object obj) {
        // isInstance is false for null, so a null obj gives null.
        try {
            if (t.isInstance(obj)) return t.cast(obj);
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 从参数中查找一个类型为t的参数，若没找到返回null。
     * 也会查找参数中Object[]数组的元素（一层）。
     */
    public static <T> T findFirstOfType(Class<T> t, Object... args) {
        // Arguments are checked in order, and each Object[] is searched one level deep before
        // moving on. An array argument is never matched as a whole.
        try {
            for (Object o : args) {
                if (o instanceof Object[]) {
                    Object[] arr = (Object[]) o;
                    if (arr != null) {
                        for (Object o2 : arr) {
                            if (t.isInstance(o2)) {
                                return t.cast(o2);
                            }
                        }
                    }
                } else {
                    if (t.isInstance(o)) {
                        return t.cast(o);
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    public static boolean toBooleanOr(Object booleanObject, boolean defaultValue) {
        boolean b = defaultValue;
        if (booleanObject != null) {
            try {
                // Boolean.valueOf on the text does not throw. Only "true", in any case, gives
                // true, so any other non-null value gives false rather than defaultValue.
                b = Boolean.valueOf(booleanObject.toString());
            } catch (Exception e) {

            }
        }
        return b;
    }

    /**
     * 从JsonObject获取指定key的值。失败返回null。
     */
    public static Object getJsonValue(JSONObject json, String key) {
        Object obj = null;

        if (json != null) {
            try {
                // has is checked first, so a missing key returns null instead of throwing.
                if (json.has(key)) obj = json.get(key);
            } catch (Exception e) {

            }
        }

        return obj;
    }

    /**
     * 从JsonArray获取指定index的值。失败返回null。
     */
    public static Object getJsonItem(JSONArray jArr, int index) {
        Object obj = null;

        if (jArr != null && index >= 0) {
            try {
                if (index < jArr.length()) obj = jArr.get(index);
            } catch (Exception e) {

            }
        }

        return obj;
    }

    /**
     * 展开arg中的Object[]元素，
     * 把所有元素放入一个Object[]返回。
     */
    public static Object[] flattenArgs(Object... args) {
        List<Object> objs = new ArrayList<>();

        // Only one level is expanded: flattenArgs(1, new Object[]{2, new Object[]{3}}) gives [1,
        // 2, [3]]. Primitive arrays such as int[] are not Object[], so they stay whole.
        for (Object o : args) {
            if (o instanceof Object[]) {
                Object[] arr = (Object[]) o;
                if (arr != null) {
                    for (Object o2 : arr) {
                        objs.add(o2);
                    }
                }
            } else {
                objs.add(o);
            }
        }

        return objs.toArray();
    }

    public static int getJsonInt(JSONObject json, String key, int def) {
        Object obj = getJsonValue(json, key);

        // A missing key gives null here, so def is returned.
        return toIntOr(obj, def);
    }

    public static String getJsonString(JSONObject json, String key) {
        Object obj = getJsonValue(json, key);

        return toStringSafe(obj);
    }

    /**
     * 计算MD5并转为36进制字符串
     */
    public static String md5Base36(String str) {
        // getBytes uses the platform charset. BigInteger reads the 16 digest bytes as a signed
        // number and abs() drops the sign, so the text has no minus sign and its length can vary.
        byte[] bytes = md5(str.getBytes());
        return new BigInteger(bytes).abs().toString(36);
    }

    /**
     * 计算输入字节的MD5摘要
     */
    private static byte[] md5(byte[] byteSource) {
        byte[] bytes = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteSource);
            // If MD5 is unavailable the method returns null, and the BigInteger constructor in
            // md5Base36 then throws.
            bytes = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {

        }
        return bytes;
    }


    public static String stackTraceString(){
        final StackTraceElement[] e = Thread.currentThread().getStackTrace();
        return Arrays.toString(e);
    }
}
