/*
 * Wraps one content child declared in XML and stacks a loading indicator and a network error view
 * over it in the same frame, starting in the loading state with the other two hidden.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.room.R;

/**
 * 带loading和网络异常处理的view
 */
public class LoadingNetworkLayout extends FrameLayout{
    private View networkErrorView;
    private HorizontalBallLoadingView loadingView;
    private View contentView;

    public LoadingNetworkLayout(@NonNull Context context) {
        super(context);
    }

    public LoadingNetworkLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingNetworkLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first XML child; it is read before the loading and error views
        // are appended, so index 0 still refers to it.
        contentView = getChildAt(0);
        loadingView = (HorizontalBallLoadingView) LayoutInflater.from(getContext())
                .inflate(R.layout.loading,  this, true).findViewById(R.id.loading);
        // Inflated unattached and then added, so it gets layout params from this frame and ends up
        // on top as the last child.
        networkErrorView = LayoutInflater.from(getContext()).inflate(R.layout.view_holder_network_error, this, false);
        addView(networkErrorView);
        showLoading();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's measured space while loading.
        contentView.setVisibility(View.INVISIBLE);
        networkErrorView.setVisibility(View.INVISIBLE);
    }

    public void setNetworkErrorViewClick(OnClickListener onClickListener) {
        networkErrorView.setOnClickListener(onClickListener);
    }
}
