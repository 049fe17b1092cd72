package com.qq.im.capture.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;

/**
 * A panel of the capture screen (speed, beauty, effects). Subclasses build contentView in onCreate
 * (from getInflateLayout) and add it with addContentView, or under a tab strip with
 * initContentView; the screen forwards its lifecycle.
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
    protected AppInterface app;
    protected Bundle providerExtra;
    protected QIMSlidingTabView tabView;

    public ProviderView(Context context) {
        super(context);
    }

    public void setProviderViewListener(ProviderViewListener listener) {
        speedListener = listener;
    }

    /**
     * Takes the host runtime and the panel's extras; subclasses then build their content.
     */
    public void onCreate(Bundle bundle) {
        app = BaseApplicationImpl.getApplication().getRuntime();
        providerExtra = bundle;
    }

    protected abstract int getInflateLayout();

    protected void addContentView(View view) {
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows content under a tab strip (tabView).
     */
    protected void initContentView(View content) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        tabView = new QIMSlidingTabView(getContext());
        column.addView(tabView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addContentView(column);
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
