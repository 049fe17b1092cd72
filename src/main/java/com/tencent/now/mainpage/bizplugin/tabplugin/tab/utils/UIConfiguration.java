/*
 * Supplies home-page colours and Lottie asset names for normal and full-screen modes, and pushes
 * mode changes to registered listeners. The mode lives in static fields shared by every instance.
 * setFullScreen records the previous and new mode and notifies listeners with 0 for full screen or
 * 1 for normal. updateIntermediateFullScreen forwards in-between values. The static getters read
 * those flags, or blend two fixed colours by a percent in which 0 gives the full-screen colour and
 * 1 the normal one.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.tencent.base.Global;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.mainpage.R;

import java.util.ArrayList;

/**
 * ui配置，专门收罗配色方案
 */
public class UIConfiguration {

    public interface UIConfigUpdateListener {
        void onConfigUpdate(float percent);
    }

    /**
     * Listeners are only ever added, and null entries are skipped when notifying.
     */
    private ArrayList<UIConfigUpdateListener> listeners;
    /**
     * Static, so every instance and every static getter share one mode; lastFullScreen holds the
     * mode from before the latest setFullScreen call.
     */
    private static boolean fullScreen = false;
    private static boolean lastFullScreen = false;

    public UIConfiguration() {
        listeners = new ArrayList<>(10);
    }

    public void addUpdateListener(UIConfigUpdateListener listener) {
        LogUtil.d("UIConfiguration", "[home][ui][config] addUpdateListener " + listener);
        listeners.add(listener);
    }

    /**
     * 设置为全屏模式，全屏后，page的背景色为透明，Title的文字为白色
     */
    public void setFullScreen(boolean fullScreen) {
        LogUtil.d("UIConfiguration", "[home][ui][config] setFullScreen " + fullScreen);
        // this.fullScreen reads the static field. Saving it first lets the Lottie getters tell a
        // full-to-normal change from other changes.
        lastFullScreen = this.fullScreen;
        this.fullScreen = fullScreen;
        for (int i = 0; i < listeners.size(); ++i) {
            UIConfigUpdateListener listener = listeners.get(i);
            if (listener != null) {
                listener.onConfigUpdate(fullScreen ? 0.0f : 1.0f);
            }
        }
    }

    /**
     * Passes percent through unchanged without touching either flag, so the static colour getters
     * keep reporting the last committed mode.
     */
    public void updateIntermediateFullScreen(float percent) {
        LogUtil.d("UIConfiguration", "[home][ui][config] updateIntermediateFullScreen "
                + "percent " + percent);
        for (int i = 0; i < listeners.size(); ++i) {
            UIConfigUpdateListener listener = listeners.get(i);
            if (listener != null) {
                listener.onConfigUpdate(percent);
            }
        }
    }

    public static int getStatusBarHeight() {
        return AppUtils.ui.getStatusBarHeight();
    }

    /**
     * Reflects the last setFullScreen call made on any instance.
     */
    public static int getBackgroundColor() {
        return fullScreen ? Color.TRANSPARENT : Color.WHITE;
    }

    /**
     * Percent 0 gives transparent and 1 gives white; 0.5 gives 0x7F7F7F7F, because each byte 0x00
     * to 0xFF lands on 127.
     */
    public static int getTabBackgroundColorAt(float percent) {
        final int startColor = Color.TRANSPARENT;
        final int endColor = Color.WHITE;
        return interpolateColor(startColor, endColor, percent);
    }

    public static int getTabTextColor(boolean selected) {
        return selected ? (fullScreen ? Color.WHITE : 0xFF000000) : (fullScreen ?
                0xEFFFFFFF : 0xFF777777);

    }

    public static int getTitleColor() {
        return fullScreen ? Color.WHITE : 0xFF05D380;
    }

    /**
     * Example: percent 0.5 blends white with 0xFF05D380 byte by byte into 0xFF82E9BF. Each byte is
     * truncated after scaling, so 191.5 becomes 191, which is bf.
     */
    public static int getTitleColorAt(float percent) {
        final int startColor = Color.WHITE;
        final int endColor = 0xFF05D380;
        return interpolateColor(startColor, endColor, percent);
    }

    /**
     * Picks between two colour-state-list resources according to the current static mode.
     */
    @SuppressLint("ResourceType")
    public static ColorStateList getTabTextColorStateList() {
        if (fullScreen) {
            return Global.getResources().getColorStateList(R.drawable.tab_text_color_full_screen);
        } else {
            return Global.getResources().getColorStateList(R.drawable.tab_text_color);
        }
    }

    /**
     * Selected tabs blend white to black, and unselected tabs blend 0xEFFFFFFF to 0xFF777777;
     * percent 0 gives the full-screen end of each pair.
     */
    public static int getTabTextColorAt(float percent, boolean selected) {
        final int startColor = 0xEFFFFFFF;
        final int endColor = 0xFF777777;
        return selected ? interpolateColor(Color.WHITE, Color.BLACK, percent) : interpolateColor(startColor,
                endColor, percent);
    }

    public static int getGrayColorAt(float percent) {
        final int startColor = Color.WHITE;
        final int endColor = Color.parseColor("#777777");
        return interpolateColor(startColor, endColor, percent);
    }

    /**
     * For tab indexes 0 to 3 it picks a transition animation. White to black or gray is used when
     * the last change went from full screen to normal. Black or gray to white is used when the
     * screen is full now. The plain select or unSelect asset is used when neither mode was full.
     * Other indexes fall through to getTabLottieResName, which gives them an empty string.
     */
    public static String getTabIntermediateLottieResName(int index, boolean selected){
        String resName = "";
        if(lastFullScreen || fullScreen){
            if(lastFullScreen && !fullScreen){
                LogUtil.d("UIConfiguration", "[home][ui][lottie] getTabIntermediateLottieResName full to half");
                switch (index) {
                    case 0:
                        resName = selected ? "lottie/home_tab_popular_white2black.json" :
                                "lottie/home_tab_popular_white2gray.json";
                        break;
                    case 1:
                        resName = selected ? "lottie/home_tab_nearby_white2black.json" :
                                "lottie/home_tab_nearby_white2gray.json";
                        break;
                    case 2:
                        resName = selected ? "lottie/home_tab_attention_white2black.json" :
                                "lottie/home_tab_attention_white2gray.json";
                        break;
                    case 3:
                        resName = selected ? "lottie/home_tab_message_white2black.json" :
                                "lottie/home_tab_message_white2gray.json";
                        break;
                    default:
                        resName = getTabLottieResName(index, selected);
                        break;
                }
            }else {
                LogUtil.d("UIConfiguration", "[home][ui][lottie] getTabIntermediateLottieResName "
                        + "half/full to full");
                switch (index) {
                    case 0:
                        resName = selected ? "lottie/home_tab_popular_black2white.json" :
                                "lottie/home_tab_popular_gray2white.json";
                        break;
                    case 1:
                        resName = selected ? "lottie/home_tab_nearby_black2white.json" :
                                "lottie/home_tab_nearby_gray2white.json";
                        break;
                    case 2:
                        resName = selected ? "lottie/home_tab_attention_black2white.json" :
                                "lottie/home_tab_attention_gray2white.json";
                        break;
                    case 3:
                        resName = selected ? "lottie/home_tab_message_black2white.json" :
                                "lottie/home_tab_message_gray2white.json";
                        break;
                    default:
                        resName = getTabLottieResName(index, selected);
                        break;
                }
            }
        }else {
            resName= getTabLottieResName(index,selected);
        }

        return resName;
    }


    /**
     * Makes the same choice as the method above, but without logging on the plain branch. A
     * plain-mode index outside 0 to 3 passes through the later switches and still ends with an
     * empty string.
     */
    public static String getTabLottieResName(int index,boolean selected){
        if(!lastFullScreen && !fullScreen){
            switch(index){
                case 0:
                    return selected ? "lottie/home_tab_popular_select.json" :
                            "lottie/home_tab_popular_unSelect.json";
                case 1:
                    return selected ? "lottie/home_tab_nearby_select.json" :
                            "lottie/home_tab_nearby_unSelect.json";
                case 2:
                    return selected ? "lottie/home_tab_attention_select.json" :
                            "lottie/home_tab_attention_unSelect.json";
                case 3:
                    return selected ? "lottie/home_tab_message_select.json" :
                            "lottie/home_tab_message_unSelect.json";
            }
        }
        if(lastFullScreen && !fullScreen){
            LogUtil.d("UIConfiguration","[home][ui][lottie] getTabLottieResName full to half");
            switch (index) {
                case 0:
                    return selected ? "lottie/home_tab_popular_white2black.json" :
                            "lottie/home_tab_popular_white2gray.json";
                case 1:
                    return selected ? "lottie/home_tab_nearby_white2black.json" :
                            "lottie/home_tab_nearby_white2gray.json";
                case 2:
                    return selected ? "lottie/home_tab_attention_white2black.json" :
                            "lottie/home_tab_attention_white2gray.json";
                case 3:
                    return selected ? "lottie/home_tab_message_white2black.json" :
                            "lottie/home_tab_message_white2gray.json";
            }
        }else {
            LogUtil.d("UIConfiguration", "[home][ui][lottie] getTabLottieResName half/full to full");
            switch (index) {
                case 0:
                    return selected ? "lottie/home_tab_popular_black2white.json" :
                            "lottie/home_tab_popular_gray2white.json";
                case 1:
                    return selected ? "lottie/home_tab_nearby_black2white.json" :
                            "lottie/home_tab_nearby_gray2white.json";
                case 2:
                    return selected ? "lottie/home_tab_attention_black2white.json" :
                            "lottie/home_tab_attention_gray2white.json";
                case 3:
                    return selected ? "lottie/home_tab_message_black2white.json" :
                            "lottie/home_tab_message_gray2white.json";
            }
        }
        return "";
    }

    /**
     * Integer.toHexString drops leading zeros, so transparent (0) is spelled out as eight zeros.
     * Any other input needs an alpha byte of at least 0x10 to produce the eight digits read below.
     */
    private static int interpolateColor(int startColor, int endColor, float percent) {
        String startHexColor = startColor == Color.TRANSPARENT ? "#00000000" : "#" + Integer.toHexString(startColor);
        String endHexColor = endColor == Color.TRANSPARENT ? "#00000000" : "#" + Integer.toHexString(endColor);
        return Color.parseColor(interpolateHexColor(startHexColor, endHexColor, percent));
    }

    /**
     * Treats the eight hex digits as four independent bytes and blends each one linearly,
     * truncating toward zero. The bytes are written back in the same order, so parseColor reads
     * them as ARGB again. Percent must stay within 0 to 1, or a byte can leave 0 to 255 and the
     * string no longer parses as a colour.
     */
    private static String interpolateHexColor(String startHexColor, String endHexColor, float percent) {
        int rs = Integer.parseInt(startHexColor.substring(1, 3), 16);
        int gs = Integer.parseInt(startHexColor.substring(3, 5), 16);
        int bs = Integer.parseInt(startHexColor.substring(5, 7), 16);
        int as = Integer.parseInt(startHexColor.substring(7), 16);

        int re = Integer.parseInt(endHexColor.substring(1, 3), 16);
        int ge = Integer.parseInt(endHexColor.substring(3, 5), 16);
        int be = Integer.parseInt(endHexColor.substring(5, 7), 16);
        int ae = Integer.parseInt(endHexColor.substring(7), 16);

        int r = (int)(rs + (re - rs) * percent);
        int g = (int)(gs + (ge - gs) * percent);
        int b = (int)(bs + (be - bs) * percent);
        int a = (int)(as + (ae - as) * percent);

        String hex = "#" + toHexByte(r) + toHexByte(g) + toHexByte(b) + toHexByte(a);
        return hex;
    }

    /**
     * Pads single-digit values so each byte takes exactly two characters; for example, 5 becomes
     * 05.
     */
    private static String toHexByte(int value) {
        String hex = Integer.toHexString(value);
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        return hex;
    }
}
