// Stand-in for the AEKit SDK's AI detector registry (com.tencent.aekit.api.standard.ai.AIManager, not served): keeps
// the detector classes installed. The native detectors are not here, so none of them runs.
package com.tencent.aekit.api.standard.ai;

import java.util.LinkedHashSet;
import java.util.Set;

public class AIManager {
    private static final Set<Class<?>> detectors = new LinkedHashSet<>();

    public static synchronized void installDetector(Class<?> detector) {
        detectors.add(detector);
    }
}
