// Stand-in for the Flutter engine (io.flutter): the engine's Flutter fragment; only its marker for
// the methods an activity must call through to the fragment is used here.
package io.flutter.embedding.android;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlutterFragment {
    /** The host activity must forward this call to the fragment. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityCallThrough {
    }
}
