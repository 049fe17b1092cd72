// Stand-in for the Flutter engine (io.flutter): the engine's start-up flags.
package io.flutter.embedding.engine;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * fromIntent reads only the trace-startup and start-paused extras; Flutter's reads many more
 * flags.
 */
public class FlutterShellArgs {
    private final List<String> args;

    public FlutterShellArgs(String[] args) {
        this.args = new ArrayList<>(Arrays.asList(args));
    }

    public FlutterShellArgs(List<String> args) {
        this.args = new ArrayList<>(args);
    }

    public static FlutterShellArgs fromIntent(Intent intent) {
        List<String> args = new ArrayList<>();
        if (intent.getBooleanExtra("trace-startup", false)) {
            args.add("--trace-startup");
        }
        if (intent.getBooleanExtra("start-paused", false)) {
            args.add("--start-paused");
        }
        return new FlutterShellArgs(args);
    }

    public void add(String arg) {
        args.add(arg);
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
