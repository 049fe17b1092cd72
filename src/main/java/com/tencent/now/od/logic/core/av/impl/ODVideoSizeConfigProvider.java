/*
 * Supplies VideoSizeConfig layouts for the video view, and maps seat ids to AVRole values. The
 * layout method picks one of five shapes by type and scales fixed fractions of the view width; a
 * non-wide type 0 or 1 also uses the view height. wideScreen, set through a(boolean), changes only
 * types 0 and 1. getAVRole is static and shares no state with the layouts.
 */
package com.tencent.now.od.logic.core.av.impl;

import com.cyvalix.videoview.VideoSizeConfig;
import com.cyvalix.videoview.VideoSizeConfigProvider;

/**
 * 视频位相关的UI配置提供器
 */
public class ODVideoSizeConfigProvider implements VideoSizeConfigProvider {
    /**
     * Public and mutable; its current value goes into every config built, so a change affects all
     * later layouts.
     */
    public static int defaultSize = 100;

    /**
     * False until a(boolean) sets it, and read only by the type 0 and 1 branch.
     */
    private boolean wideScreen = false;

    @Override
    public VideoSizeConfig a(int type, int videoViewWidth, int videoViewHeight) {
        // Worked numbers for a 750-wide view: 0.89066666 gives 668, 0.49866667 gives 374 and 0.444
        // gives 333. So 750 - 374 = 376 and 668 - 333 = 335 appear below.
        switch (type) {
            case 0:
            case 1:
                // In wide mode the first entry gets 0, 0, 750, 668 plus the extra 0.19161677 and
                // 0.5 arguments. The other three entries match the non-wide case.
                if (wideScreen) {
                    return new VideoSizeConfig(
                            true, 0.89066666F * videoViewWidth, defaultSize,
                            new VideoSizeConfig.VideoSize(true, 0.0F, 0.0F, 1.0F * videoViewWidth,
                                    0.89066666F * videoViewWidth, 0.19161677F, 0.5F),
                            new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth, 0.0F, 0.0F,
                                    0.89066666F * videoViewWidth),
                            new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth - 0.49866667F * videoViewWidth,
                                    0.89066666F * videoViewWidth, 0.49866667F * videoViewWidth, 0.0F),
                            new VideoSizeConfig.VideoSize(true, 0.0F, 0.89066666F * videoViewWidth,
                                    0.49866667F * videoViewWidth, 0.0F)
                    );
                }
                // A non-wide type 0 or 1 passes false flags and the view height, both to the
                // config and to the first entry. For a 750 by 1334 view, the first entry gets 0,
                // 0, 750, 1334.
                return new VideoSizeConfig(
                        false, 1.0F * videoViewHeight, defaultSize,
                        new VideoSizeConfig.VideoSize(false, 0.0F, 0.0F, 1.0F * videoViewWidth,
                                1.0F * videoViewHeight),
                        new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth, 0.0F, 0.0F,
                                0.89066666F * videoViewWidth),
                        new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth - 0.49866667F * videoViewWidth,
                                0.89066666F * videoViewWidth, 0.49866667F * videoViewWidth, 0.0F),
                        new VideoSizeConfig.VideoSize(true, 0.0F, 0.89066666F * videoViewWidth,
                                0.49866667F * videoViewWidth, 0.0F)
                );

            case 2:
                // For a 750-wide view, type 2 gives entries 0, 0, 374, 668 and 376, 0, 374, 668.
                // The third and fourth entries end in 0, as in types 0 and 1.
                return new VideoSizeConfig(
                        true, 0.89066666F * videoViewWidth, defaultSize,
                        new VideoSizeConfig.VideoSize(true, 0.0F, 0.0F, 0.49866667F * videoViewWidth,
                                0.89066666F * videoViewWidth),
                        new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth - 0.49866667F * videoViewWidth, 0.0F,
                                0.49866667F * videoViewWidth, 0.89066666F * videoViewWidth),
                        new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth - 0.49866667F * videoViewWidth,
                                0.89066666F * videoViewWidth, 0.49866667F * videoViewWidth, 0.0F),
                        new VideoSizeConfig.VideoSize(true, 0.0F, 0.89066666F * videoViewWidth,
                                0.49866667F * videoViewWidth, 0.0F)
                );

            case 3:
                // Type 3 keeps the first entry at 0, 0, 374, 668. It splits the right side into
                // 376, 0, 374, 333 and 376, 335, 374, 333, both with the extra arguments.
                return new VideoSizeConfig(
                        true, 0.89066666F * videoViewWidth, defaultSize,
                        new VideoSizeConfig.VideoSize(true, 0.0F, 0.0F, 0.49866667F * videoViewWidth,
                                0.89066666F * videoViewWidth),
                        new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth - 0.49866667F * videoViewWidth, 0.0F,
                                0.49866667F * videoViewWidth, 0.444F * videoViewWidth, 0.19161677F, 0.5F),
                        new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth - 0.49866667F * videoViewWidth,
                                0.89066666F * videoViewWidth - 0.444F * videoViewWidth, 0.49866667F * videoViewWidth,
                                0.444F * videoViewWidth, 0.19161677F, 0.5F),
                        new VideoSizeConfig.VideoSize(true, 0.0F, 0.89066666F * videoViewWidth,
                                0.49866667F * videoViewWidth, 0.0F)
                );

            default:
                // Any other type, 4 included, gives four entries of 374 and 333, each with the
                // extra arguments. They start at 0, 0; 376, 0; 376, 335 and 0, 335.
                return new VideoSizeConfig(
                        true, 0.89066666F * videoViewWidth, defaultSize,
                        new VideoSizeConfig.VideoSize(true, 0.0F, 0.0F, 0.49866667F * videoViewWidth,
                                0.444F * videoViewWidth, 0.19161677F, 0.5F),
                        new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth - 0.49866667F * videoViewWidth, 0.0F,
                                0.49866667F * videoViewWidth, 0.444F * videoViewWidth, 0.19161677F, 0.5F),
                        new VideoSizeConfig.VideoSize(true, 1.0F * videoViewWidth - 0.49866667F * videoViewWidth,
                                0.89066666F * videoViewWidth - 0.444F * videoViewWidth, 0.49866667F * videoViewWidth,
                                0.444F * videoViewWidth, 0.19161677F, 0.5F),
                        new VideoSizeConfig.VideoSize(true, 0.0F,
                                0.89066666F * videoViewWidth - 0.444F * videoViewWidth, 0.49866667F * videoViewWidth,
                                0.444F * videoViewWidth, 0.19161677F, 0.5F)
                );
        }
    }

    @Override
    public void a(boolean wideScreen) {
        this.wideScreen = wideScreen;
    }

    /**
     * Ids 0 and 1 map to biggest and 2 to bigger. Id 3 maps to bigger when seatType is 0 and to
     * small otherwise; anything else maps to small, so getAVRole(3, 5) returns small. midbiggest,
     * smallest192144 and audience are never returned.
     */
    public static AVController.AVRole getAVRole(int id, int seatType) {
        AVController.AVRole role;
        switch (id) {
            case 0:
            case 1:
                role = AVController.AVRole.biggest;
                break;
            case 2:
                role = AVController.AVRole.bigger;
                break;
            case 3:
                role = seatType == 0 ? AVController.AVRole.bigger : AVController.AVRole.small;
                break;
            case 4:
            default:
                role = AVController.AVRole.small;
                break;
        }
        return role;
    }
}
