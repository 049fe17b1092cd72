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

    private int inputWidth;
    private int inputHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean surfaceReady;

    /** The render input (camera clip) and output (surface) sizes; the chain's GL objects are built for them. */
    public void surfaceCreate(int inputWidth, int inputHeight, int surfaceWidth, int surfaceHeight) {
        surfaceChange(inputWidth, inputHeight, surfaceWidth, surfaceHeight);
        surfaceReady = true;
    }

    public void surfaceChange(int inputWidth, int inputHeight, int surfaceWidth, int surfaceHeight) {
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    /** The surface is gone: the chain's GL objects are dropped and the current filters forgotten. */
    public void surfaceDestroyed() {
        surfaceReady = false;
        currentFilters.clear();
    }
}
