/*
 * Callbacks for clicks, touches and flings on a pager page view, handed by the adapter to each
 * page's touch listener.
 */
package com.tencent.now.edittools.filter.pager;

import android.view.MotionEvent;
import android.view.View;

public interface ItemViewGestureListener {
    void onItemClick(View view);

    void onItemTouch(MotionEvent e);

    boolean onItemFling(MotionEvent e1, MotionEvent e2);
}
