// Stand-in for the Flutter engine (io.flutter): the new embedding's Flutter view. Nothing is drawn
// (no renderer): attaching an engine counts as its first frame.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.OnFirstFrameRenderedListener;

/**
 * Unlike Flutter's view, no renderer, touch, keyboard or accessibility handling is connected here.
 */
public class FlutterView extends FrameLayout {
    public enum RenderMode {
        surface, texture
    }

    public enum TransparencyMode {
        opaque, transparent
    }

    private final RenderMode renderMode;
    private final TransparencyMode transparencyMode;
    private FlutterEngine flutterEngine;
    private boolean firstFrameRendered;
    private final Set<OnFirstFrameRenderedListener> listeners = new HashSet<>();

    public FlutterView(Context context, RenderMode renderMode, TransparencyMode transparencyMode) {
        super(context);
        this.renderMode = renderMode;
        this.transparencyMode = transparencyMode;
    }

    public void addOnFirstFrameRenderedListener(OnFirstFrameRenderedListener listener) {
        listeners.add(listener);
    }

    public void removeOnFirstFrameRenderedListener(OnFirstFrameRenderedListener listener) {
        listeners.remove(listener);
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        flutterEngine = engine;
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            for (OnFirstFrameRenderedListener listener : new HashSet<>(listeners)) {
                listener.onFirstFrameRendered();
            }
        }
    }

    public void detachFromFlutterEngine() {
        flutterEngine = null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public TransparencyMode getTransparencyMode() {
        return transparencyMode;
    }
}
