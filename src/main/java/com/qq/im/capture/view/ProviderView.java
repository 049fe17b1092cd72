package com.qq.im.capture.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel of the capture screen (speed, beauty, effects). Subclasses build contentView in onCreate
 * (from getInflateLayout) and add it with addContentView; the screen forwards its lifecycle.
 */
public abstract class ProviderView extends FrameLayout {

    /**
     * The capture screen's callbacks from the panels.
     */
    public interface ProviderViewListener {
        void onSetCaptureSpeed(float speed);

        void onDrawLongLegLevel(int level);
    }

    protected View contentView;
    protected ProviderViewListener speedListener;

    public ProviderView(Context context) {
        super(context);
    }

    public void setProviderViewListener(ProviderViewListener listener) {
        speedListener = listener;
    }

    public void onCreate(Bundle bundle) {
    }

    protected abstract int getInflateLayout();

    protected void addContentView(View view) {
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onProviderShow() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
