// Stand-in for the Flutter engine (io.flutter): what a Flutter view runs: the bundle and its entry.
package io.flutter.view;

public class FlutterRunArguments {
    public String bundlePath;
    public String entrypoint;
    public String libraryPath;
}
