package talvarix.internal;

import com.telrezo.sampling.EnvironmentCheck;
import com.telrezo.sampling.MountEntry;

/**
 * Detects the process that traces this one (its pid is read by EnvironmentCheck.prepare).
 */
public final class ProcessResultListener implements ResultListener {
    private boolean detected;

    @Override
    public void check(MountEntry process) {
        int tracer = EnvironmentCheck.getTracerPid();
        if (tracer != 0 && process.pid == tracer) {
            detected = true;
        }
    }

    @Override
    public boolean isDetected() {
        return detected;
    }
}
