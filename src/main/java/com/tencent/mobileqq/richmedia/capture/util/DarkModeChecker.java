package com.tencent.mobileqq.richmedia.capture.util;

/**
 * Tells from the preview frames (NV21) whether the scene is too dark: the mean luma of a sample of
 * the Y plane below 40 counts as dark. The listener hears of each change.
 */
public class DarkModeChecker {

    public interface DarkModeListener {
        void onDarkModeChanged(boolean isDark);
    }

    private static final int DARK_LUMA = 40;
    private Boolean dark;

    public void checkDarkMode(byte[] nv21, int width, int height, DarkModeListener listener) {
        int pixels = width * height;
        if (nv21 == null || pixels <= 0 || nv21.length < pixels) {
            return;
        }
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels; i += 16) {
            sum += nv21[i] & 0xFF;
            count++;
        }
        boolean isDark = sum / count < DARK_LUMA;
        if (dark == null || dark != isDark) {
            dark = isDark;
            if (listener != null) {
                listener.onDarkModeChanged(isDark);
            }
        }
    }
}
