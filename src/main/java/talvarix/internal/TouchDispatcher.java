package talvarix.internal;

import android.view.MotionEvent;
import android.view.View;

import com.telrezo.sampling.ClickHookManager;
import com.telrezo.sampling.TouchCallback;

import java.util.ArrayList;
import java.util.Set;

/**
 * Installed as a view's touch listener: hands each event to the touch callbacks registered for
 * the view id, then to the listener it replaced.
 */
public final class TouchDispatcher implements View.OnTouchListener {
    private final ClickHookManager manager;
    private final View.OnTouchListener original;

    public TouchDispatcher(ClickHookManager manager, View.OnTouchListener original) {
        this.manager = manager;
        this.original = original;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Set callbacks = (Set) ClickHookManager.getTouchListeners(manager).get(v.getId());
        if (callbacks != null) {
            for (Object c : new ArrayList(callbacks)) {
                ((TouchCallback) c).onTouch(v, event);
            }
        }
        return original != null && original.onTouch(v, event);
    }
}
