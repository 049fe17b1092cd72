// Stand-in for the Flutter engine (io.flutter): told when a Flutter view has drawn its first frame.
package io.flutter.embedding.engine.renderer;

public interface OnFirstFrameRenderedListener {
    void onFirstFrameRendered();
}
