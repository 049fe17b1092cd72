// Stand-in for the video trim SDK's thumbnail set-up (the maker's library, not available here): opens the video
// for the frame grabber TrimNative; throws when the video can't be opened, as the caller expects.
package com.tencent.mobileqq.activity.richmedia.trimvideo.video.utils;

import com.tencent.maxvideo.trim.TrimNative;

public class ThumbnailUtils {
    public static void init(String videoPath, int videoWidth, int videoHeight, int cropX, int cropY,
                            int thumbWidth, int thumbHeight) {
        TrimNative.open(videoPath);
    }
}
