package com.tencent.now.app.common.config;

/**
 * Display flags of a user page, one bit each, as the page's "flag" (intent extra, fragment
 * argument, tnow://openpage/userinfo?flag=) carries them to the activity, its info fragment, the
 * header and the info holder.
 */
public class NowUserProfileConfig {
    public static final int FLAG_HIDE_FEED_TAB = 1;
    public static final int FLAG_FIXED_HEADER_HEIGHT = 1 << 1;
    public static final int HIDE_EXPLICIT_ID = 1 << 2;
    public static final int HIDE_FANS_NUM = 1 << 3;
    public static final int HIDE_SUBSCRIBE_NUM = 1 << 4;
    public static final int HIDE_CHARM = 1 << 5;
    public static final int HIDE_ONE_TO_ONE_RATING = 1 << 6;
    public static final int HIDE_FANS_FOLLOW = 1 << 7;
    public static final int FLAG_HIDE_QQ_GROUP = 1 << 8;
    public static final int FLAG_HIDE_OWN_FANS_GROUP = 1 << 9;
    public static final int FLAG_HIDE_JOINED_FANS_GROUP = 1 << 10;
    public static final int FLAG_SHOW_LIKE_BUTTONS = 1 << 11;
    public static final int FLAG_REQUEST_MODE = 1 << 12;
    public static final int FLAG_BOTTOM_PADDING = 1 << 13;
}
