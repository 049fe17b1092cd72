package com.tencent.videoplayer;

/**
 * The ids of the bindable variables of this module's layouts (0 is every variable).
 */
public class BR {
    public static final int _all = 0;
    public static final int nickName = 1;
    public static final int playMode = 2;
    public static final int subtitle = 3;
    public static final int videoInfoCollapsed = 4;
    public static final int videoInfoHidden = 5;
    public static final int viewModel = 6;
}
