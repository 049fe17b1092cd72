// Stand-in for the capture filter renderer (com.tencent.mobileqq.shortvideo.filter, GL render engine, not
// served): it keeps the filter chain's types and the filter currently applied for each type. No rendering.
package com.tencent.mobileqq.shortvideo.filter;

import android.util.SparseArray;

import com.tencent.mobileqq.richmedia.capture.data.FilterDesc;

public class QQFilterRenderManager {

    private final int[] filterTypes;
    private final SparseArray<FilterDesc> currentFilters = new SparseArray<>();

    public QQFilterRenderManager(int[] filterTypes) {
        this.filterTypes = filterTypes;
    }

    /** The filter applied for type, or null. */
    public FilterDesc getCurrentAVFilterIdByType(int type) {
        return currentFilters.get(type);
    }
}
