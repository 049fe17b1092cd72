package talvarix.internal;

import android.view.View;

import com.telrezo.sampling.ClickCallback;
import com.telrezo.sampling.ClickHookManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * Installed as a view's click listener: hands the click to the click callbacks registered for the
 * view id, then to the listener it replaced.
 */
public final class ClickDispatcher implements View.OnClickListener {
    private final ClickHookManager manager;
    private final View.OnClickListener original;

    public ClickDispatcher(ClickHookManager manager, View.OnClickListener original) {
        this.manager = manager;
        this.original = original;
    }

    @Override
    public void onClick(View v) {
        Set callbacks = (Set) ClickHookManager.getClickCallbacks(manager).get(v.getId());
        if (callbacks != null) {
            for (Object c : new ArrayList(callbacks)) {
                ((ClickCallback) c).onViewClick(v);
            }
        }
        if (original != null) {
            original.onClick(v);
        }
    }
}
