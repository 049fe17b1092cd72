package com.telrezo.sampling;

import android.view.View;

/**
 * used to receive callback, suitable for touch events or
 * use the SDK to collect user screen feature information during touch events
 * and algorithm judgment, the results will be notified through
 * event results to facilitate business logic adjustment.
 */
public interface TouchActionListener {
    /**
     * Touch callback.
     *
     * @param riskType  the risk code of the click.
     * @param clickedView the buried point.
     * @param pageIndex the page index.
     */
    void onTouchAction(int riskType, View clickedView, int pageIndex);
}
