// Stand-in for the Flutter engine (io.flutter): an activity that gives its Flutter screen an engine.
package io.flutter.embedding.android;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

public interface FlutterEngineProvider {
    FlutterEngine provideFlutterEngine(Context context);
}
