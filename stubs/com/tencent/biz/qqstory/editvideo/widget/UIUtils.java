// Stand-in for the video edit SDK's UI helper (the maker's library, not available here): the cover thumbnail
// size (the 39 x 52 dp cover item of the cover picker) and whether the native trimmer works (the TrimNative
// stand-in always does).
package com.tencent.biz.qqstory.editvideo.widget;

import android.content.Context;
import android.util.TypedValue;

public class UIUtils {
    public static int getThumbnailWidth(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39, context.getResources().getDisplayMetrics());
    }

    public static int getThumbnailHeight(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources().getDisplayMetrics());
    }

    public static boolean isTrimNativeSupported() {
        return true;
    }
}
