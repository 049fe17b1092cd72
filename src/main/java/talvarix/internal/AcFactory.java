/*
 * Creates the CacheFileManager instance for its LazyProvider base to hand out.
 */
package talvarix.internal;

import com.telrezo.sampling.CacheFileManager;
import com.telrezo.sampling.LazyProvider;

public final class AcFactory extends LazyProvider {
    @Override
    protected Object create() {
        return new CacheFileManager();
    }
}
