package com.tencent.shortvideoplayer.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shared-element part of a player page opened from a list item: the transition's name and,
 * when the item's view is given, where that view stands on screen (left, top, width, height).
 */
public class AnimationUtils {

    public static Bundle addTransitionInfo(Bundle bundle, View view, String transitionName) {
        bundle.putString("transition_name", transitionName);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            bundle.putIntArray("transition_rect", new int[]{location[0], location[1], view.getWidth(), view.getHeight()});
        }
        return bundle;
    }

    /**
     * The same for a page opened from a link: the item's frame comes as text with its four numbers
     * (left, top, width, height), and the cover shown while the page opens.
     */
    public static Bundle putAnimationParams(Bundle bundle, String frame, String coverUrl, String transitionName) {
        bundle.putString("transition_name", transitionName);
        bundle.putString("cover_url", coverUrl);
        Matcher parts = Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(frame == null ? "" : frame);
        int[] rect = new int[4];
        int n = 0;
        while (n < 4 && parts.find()) {
            rect[n++] = Math.round(Float.parseFloat(parts.group()));
        }
        if (n == 4) {
            bundle.putIntArray("transition_rect", rect);
        }
        return bundle;
    }

    /** From a page that has no item view at hand: only the transition's name. */
    public static Bundle createTransitionBundle(Bundle bundle, Activity activity, String transitionName, String imageUrl) {
        return addTransitionInfo(bundle, null, transitionName);
    }
}
