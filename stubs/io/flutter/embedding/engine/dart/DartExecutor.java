// Stand-in for the Flutter engine (io.flutter): the engine's Dart side and its messenger. No Dart
// VM runs here: executing an entrypoint is only recorded.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.DefaultBinaryMessenger;

public class DartExecutor extends DefaultBinaryMessenger {
    private String entrypoint;
    private String appBundlePath;

    public void executeDartEntrypoint(String appBundlePath, String entrypoint) {
        this.appBundlePath = appBundlePath;
        this.entrypoint = entrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public String getEntrypoint() {
        return entrypoint;
    }

    public String getAppBundlePath() {
        return appBundlePath;
    }
}
