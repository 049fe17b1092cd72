/*
 * Logging helpers that write to standard output. printPair delegates to printLabeled, which, like
 * printValue, joins head and msg with a colon; for example, ("id","7") prints id:7.
 */
package com.tencent.sdk.util;

public class LogUtil {
    public static void printLine(String msg){System.out.println(msg);}

    public static void printPair(String head, String msg) {
        printLabeled(head, msg);
    }
    public static void printLabeled(String head, String msg)
    {
        System.out.println(head+ ":"+msg);
    }

    public static void printValue(String head,String msg) {
        System.out.println(head+":"+msg);
    }
}
