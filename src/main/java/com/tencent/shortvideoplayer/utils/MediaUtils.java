package com.tencent.shortvideoplayer.utils;

/** Where the player was opened from, kept for the reports of the player and its comments. */
public class MediaUtils {
    public static int mediaFrom = -1;
    public static int reportSource;
    public static int playSource;
    public static int sourceType;
}
