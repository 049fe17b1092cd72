/*
 * Answers adapter queries by adapterId. In the main process it asks the adapter center service
 * directly. In any other process it packs the id and first argument into a Bundle, makes a channel
 * call, and returns the "result" entry that the call writes into a second Bundle. Any throwable on
 * either path is printed and turns into null.
 */
package talvarix.internal;

import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import tmsdk.common.gourd.GourdEnv;
import tmsdk.common.gourd.vine.IAdapterCenter;

public final class AdapterBridge implements AdapterService {
    @Override
    public final Object getAdapterResult(int adapterId, Object... params) {
        try {
            if (SdkState.isMainProcess()) {
                return GourdEnv.getInstance().getService(IAdapterCenter.class).getAdapterResult(adapterId, params);
            }
            // outside the main process the adapter is queried over the channel
            Bundle bundle = new Bundle();
            bundle.putInt("adapterId", adapterId);
            // Only params[0] is forwarded, and only when it is an Integer (type 1) or a Boolean
            // (type 2). Other types and any further arguments are dropped, so the bundle then
            // carries only the adapter id.
            if (params.length > 0) {
                if (params[0] instanceof Integer) {
                    bundle.putInt("type", 1);
                    bundle.putInt("params", (Integer) params[0]);
                } else if (params[0] instanceof Boolean) {
                    bundle.putInt("type", 2);
                    bundle.putBoolean("params", (Boolean) params[0]);
                }
            }
            Bundle resultBundle = new Bundle();
            ServiceLocator.get(AdapterChannel.class).call(6, 805306372, bundle, resultBundle);
            return resultBundle.get("result");
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
            return null;
        }
    }
}
