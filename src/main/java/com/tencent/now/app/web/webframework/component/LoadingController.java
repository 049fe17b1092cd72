/*
 * Adds a full-size loading panel to the parent as soon as it is built. It shows or hides the ball
 * animation and optional text as a page load starts and ends. Error, completion, timeout and pause
 * all hide it. Showing and hiding act only when the ball view was found; otherwise they just log.
 */
package com.tencent.now.app.web.webframework.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.webview.R;

/**
 * loading view
 */
public class LoadingController implements IComponent
{
    private HorizontalBallLoadingView loadingBall;
    private LinearLayout loadingView;
    private TextView loadingText;
    private ViewGroup parent;
    private boolean showTitle = false;
    private boolean showText = false;

    private static final int layoutRes = R.layout.web_loading_layout;

    public LoadingController(ViewGroup container)
    {
        this.parent = container;
        // parent must be non-null, because its context is read at once; ComponentManager creates
        // this only when it has a parent.
        LayoutInflater loadingInflater = LayoutInflater.from(parent.getContext());
        loadingView = (LinearLayout) loadingInflater.inflate(layoutRes, null);
        FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        // Added during construction, so the panel is in the view hierarchy before any load begins.
        parent.addView(loadingView, layParam);
        // A failed cast leaves the ball null. The text lookup comes after it, so the text stays
        // null too, and showing and hiding become logging only.
        try {
            loadingBall = (HorizontalBallLoadingView) loadingView.findViewById(R.id.web_loading);
            loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
        } catch (Exception e) {
            loadingBall = null;
        }
    }

    public void setShowTitle(boolean showTitle)
    {
        this.showTitle = showTitle;
    }

    /**
     * Has an effect only when the ball view was found at construction; otherwise the scale is
     * ignored.
     */
    public void setScale(float scale)
    {
        if (loadingBall != null) {
            loadingBall.setScale(scale);
        }
    }

    public void setShowText(boolean showText)
    {
        this.showText = showText;
    }

    private void showLoading()
    {
        if (loadingBall == null) {
            LogUtil.i("WebManager|LoadingController", "show: mLoading is null");
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingBall.setVisibility(View.VISIBLE);
            // The text appears only after setShowText(true), but hiding always hides the text.
            if (showText && loadingText != null) {
                loadingText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLoading()
    {
        if (loadingBall == null) {
            LogUtil.i("WebManager|LoadingController", "show: mLoading is null");
        } else {
            loadingBall.setVisibility(View.GONE);
            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoadingBegin(boolean shouldShowLoading)
    {
        // With false, the panel keeps whatever visibility it already had.
        if (shouldShowLoading) {
            showLoading();
        }
    }

    @Override
    public void onTitleChanged(String newTitle)
    {
    }

    @Override
    public void onError(String errorUrl, String errorInfo, boolean showReloadView)
    {
        hideLoading();
    }

    @Override
    public void onLoadingComplete(boolean isSuccess)
    {
        hideLoading();
    }

    @Override
    public void onTimeout(String desc)
    {
        hideLoading();
    }

    @Override
    public void destroy()
    {
        if (parent != null && loadingView != null) {
            parent.removeView(loadingView);
        }
        loadingView = null;
    }

    @Override
    public void onPause()
    {
        hideLoading();
    }

    @Override
    public void onBackPress()
    {
        // do nothing
    }

}
