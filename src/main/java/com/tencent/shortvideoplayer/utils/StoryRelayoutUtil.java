package com.tencent.shortvideoplayer.utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.misc.utils.DeviceManager;

/**
 * Lays the story player's cover out like the video it stands for: full screen width, the height
 * from the picture's aspect ratio, so the cover sits where the first frame will. A size of 0
 * (not known yet) leaves the layout as it is.
 */
public class StoryRelayoutUtil {

    public static void relayout(ImageView view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = DeviceManager.getScreenWidth(view.getContext());
        params.height = (int) ((long) params.width * height / width);
        view.setLayoutParams(params);
    }
}
