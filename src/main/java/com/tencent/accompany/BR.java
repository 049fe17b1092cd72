/*
 * Integer ids for data-binding properties and variables; _all is 0 and the rest count up from 1 to
 * 46 with no gaps, in the order listed. The music setting binding's setVariable accepts viewModel
 * and no other id.
 */
package com.tencent.accompany;

/**
 * The ids of the bindable properties and variables of this module's layouts and models (0 is every
 * property). The one-letter names are the ids the music setting menus notify under.
 */
public class BR {
    /**
     * Notifying 0 tells observers that every property of the object changed at once.
     */
    public static final int _all = 0;
    /**
     * These are compile-time constants, so classes compiled against them keep the old numbers
     * until rebuilt if any value here changes.
     */
    public static final int A = 1;
    public static final int b = 2;
    public static final int c = 3;
    public static final int d = 4;
    public static final int e = 5;
    public static final int f = 6;
    public static final int g = 7;
    public static final int j = 8;
    public static final int m = 9;
    public static final int n = 10;
    public static final int o = 11;
    public static final int p = 12;
    public static final int q = 13;
    public static final int r = 14;
    public static final int s = 15;
    public static final int t = 16;
    public static final int u = 17;
    public static final int v = 18;
    public static final int w = 19;
    public static final int y = 20;
    public static final int inHide = 21;
    public static final int lyricsIcon = 22;
    public static final int lyricsText = 23;
    public static final int lyricsTextColor = 24;
    public static final int lyricsVisibility = 25;
    public static final int model = 26;
    public static final int playEnabled = 27;
    public static final int playIcon = 28;
    public static final int playText = 29;
    public static final int playTextColor = 30;
    public static final int playVisibility = 31;
    public static final int selectSongIcon = 32;
    public static final int selectSongText = 33;
    public static final int selectSongTextColor = 34;
    public static final int selectSongVisibility = 35;
    public static final int singEnabled = 36;
    public static final int singIcon = 37;
    public static final int singText = 38;
    public static final int singTextColor = 39;
    public static final int singVisibility = 40;
    /**
     * 41 is the id that LayoutMusicSettingViewBindingImpl.setVariable compares against.
     */
    public static final int viewModel = 41;
    public static final int volumeEnabled = 42;
    public static final int volumeIcon = 43;
    public static final int volumeText = 44;
    public static final int volumeTextColor = 45;
    public static final int volumeVisibility = 46;
}
