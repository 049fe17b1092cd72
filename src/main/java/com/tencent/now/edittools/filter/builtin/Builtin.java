/*
 * Builds the built-in list of video-effect filter pages. getAllFilters runs ids 0–6 through
 * createFilter in order, so each list position matches its id and page number. createFilter maps
 * an id to a VideoEffectsFilterData carrying a title, page, drawable resource and a final int
 * code. Id 7 gives a TimeFilterData instead, and any other id falls back to the same empty entry
 * as id 0.
 */
package com.tencent.now.edittools.filter.builtin;

import com.tencent.now.edittools.R;
import com.tencent.now.edittools.filter.builtin.videoeffects.VideoEffectsFilterData;
import com.tencent.now.edittools.filter.pager.FilterData;

import java.util.ArrayList;
import java.util.List;

public class Builtin {
    /**
     * Returns a new mutable list of seven filters with pages 0 through 6. TimeFilterData (id 7) is
     * not included.
     */
    public static List<FilterData> getAllFilters() {
        final int[] effectIds = new int[]{
                0, 1, 2, 3, 4, 5, 6
        };
        List<FilterData> filterDataList = new ArrayList<>();
        for (final int effectId : effectIds) {
            final FilterData data = createFilter(effectId);
            filterDataList.add(data);
        }
        return filterDataList;
    }

    public static FilterData createFilter(final int effectId) {
        switch (effectId) {
            case 0:
                // Id 0 has an empty title and zero for the drawable and the last argument. The
                // default branch returns an identical entry.
                return new VideoEffectsFilterData("", 0, 0, 0);
            case 1:
                return new VideoEffectsFilterData("快速", 1,
                        R.drawable.edittools_filter_builtin_video_effect_fast,
                        2);
            case 2:
                return new VideoEffectsFilterData("慢速", 2,
                        R.drawable.edittools_filter_builtin_video_effect_slow,
                        3);
            case 3:
                return new VideoEffectsFilterData("倒带", 3,
                        R.drawable.edittools_filter_builtin_video_effect_comeback,
                        1);
            case 4:
                return new VideoEffectsFilterData("暖色", 4, 0, 5);
            case 5:
                return new VideoEffectsFilterData("冷色", 5, 0, 6);
            case 6:
                return new VideoEffectsFilterData("黑白", 6, 0, 7);
            case 7:
                // The only id that yields a non-video-effect filter.
                return new TimeFilterData("时间", 7);
            default:
                return new VideoEffectsFilterData("", 0, 0, 0);
        }
    }
}
