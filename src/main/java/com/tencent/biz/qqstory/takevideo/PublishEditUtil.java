package com.tencent.biz.qqstory.takevideo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * How long a feed's text counts: each character counts 1, a face code "[:name:]" counts 1 as a whole.
 */
public class PublishEditUtil {

    private static final Pattern FACE = Pattern.compile("\\[:[^\\[\\]:]+:\\]");

    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = text.codePointCount(0, text.length());
        Matcher m = FACE.matcher(text);
        while (m.find()) {
            length -= m.group().length() - 1;
        }
        return length;
    }
}
