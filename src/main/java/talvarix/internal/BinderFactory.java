/*
 * Creates the ClickHookManager instance for its LazyProvider base to hand out.
 */
package talvarix.internal;

import com.telrezo.sampling.ClickHookManager;
import com.telrezo.sampling.LazyProvider;

public final class BinderFactory extends LazyProvider {
    @Override
    protected Object create() {
        return new ClickHookManager();
    }
}
