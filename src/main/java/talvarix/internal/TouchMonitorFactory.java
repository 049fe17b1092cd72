/*
 * Creates the TouchMonitor instance that the LazyProvider hands out.
 */
package talvarix.internal;

import com.telrezo.sampling.LazyProvider;
import com.telrezo.sampling.TouchMonitor;

public final class TouchMonitorFactory extends LazyProvider {
    @Override
    protected Object create() {
        return new TouchMonitor((byte) 0);
    }
}
