/*
 * Builds one GestureDetector on the first touch, from that view's context, and reuses it
 * afterwards. Each touch first records the view and goes to onItemTouch, then to the detector,
 * whose tap callback reads the recorded view.
 */
package talvarix.internal;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.now.edittools.filter.pager.ItemViewGestureListener;

/**
 * The touch listener of a filter page's item view: every touch goes to onItemTouch, a tap to
 * onItemClick and a fling to onItemFling.
 */
public class TouchGestureListener implements View.OnTouchListener {

    private final ItemViewGestureListener listener;
    private GestureDetector detector;
    private View touchedView;

    public TouchGestureListener(ItemViewGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener, onTouch returns false for every event.
        if (listener == null) {
            return false;
        }
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // This becomes onTouch's return for the down event, so true keeps the rest of
                    // the gesture coming to this listener.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    listener.onItemClick(touchedView);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return listener.onItemFling(e1, e2);
                }
            });
        }
        // Set before the detector runs, so onSingleTapUp passes the view that was touched.
        touchedView = v;
        listener.onItemTouch(event);
        return detector.onTouchEvent(event);
    }
}
