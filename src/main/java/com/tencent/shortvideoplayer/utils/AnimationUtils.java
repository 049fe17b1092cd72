package com.tencent.shortvideoplayer.utils;

import android.os.Bundle;
import android.view.View;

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
}
