/*
 * Returns increasing notification IDs starting at 1 from one shared static counter.
 */
package com.tencent.now.app.pushpump;

/**
 * 本地notification ID生成工具
 *
 */
public class NotificationIDCreater
{
    private static int counter = 0;

    public static int nextId()
    {
        return ++counter;
    }
}
