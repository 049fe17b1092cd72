/*
 * Shows a full-size error panel when loading fails or times out, and hides it when a new load
 * begins or a load completes. The panel is inflated on the first error and reused after that. A
 * tap calls the retry listener when allowed, and a long press shows a toast of the url argument.
 * Each error is also passed to the optional IOnErrorListener.
 */
package com.tencent.now.app.web.webframework.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.webview.R;

/**
 * error view
 */

public class ErrorViewController implements IComponent
{
    private ViewGroup parent;
    private View errorView;
    private TextView tipsView;
    private Context context;
    private ErrorViewClickListener retryListener;
    private IOnErrorListener errorListener;

    public ErrorViewController(ViewGroup container, ErrorViewClickListener retryListener,
                        IOnErrorListener errorListener)
    {
        this.errorListener = errorListener;
        this.parent = container;
        this.retryListener = retryListener;
        if (container != null) {
            this.context = container.getContext();
            // When the container is a refresh wrapper, the wrapper's parent becomes the host, so
            // the panel is added beside the wrapper instead of inside it.
            if (container instanceof IWebRefreshParent) {
                this.parent = (ViewGroup) container.getParent();
            }
        }
    }


    private void bindLongClickCopy(final String text)
    {
        // A null or empty text leaves any long-click listener bound by an earlier error in place.
        if (tipsView != null && text != null && !text.equals("")) {
            tipsView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v) {
                    // Shows the text in a toast; nothing is placed on the clipboard.
                    UIUtil.showToast(text, false, 1);
                    return true;
                }
            });
        }
    }


    @Override
    public void onLoadingBegin(boolean shouldShowLoading)
    {
        if (this.errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleChanged(String newTitle)
    {

    }

    @Override
    public void onError(String url, String desc, boolean isShow)
    {
        if (errorView == null) {
            // Built only once; later errors update just the text and listeners. The layout is
            // inflated with a null root, so its layout params are set by hand before it is added.
            errorView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list, null);
            errorView.setBackgroundColor(0xFFF2F2F2);
            ViewGroup.LayoutParams layParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            );
            errorView.setLayoutParams(layParam);
            parent.addView(errorView);
            tipsView = (TextView) errorView.findViewById(R.id.tips);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.prompt_error, 0, 0);
        }
        tipsView.setText(desc);

        // With isShow false, the tip cannot be tapped, so no retry can be triggered from it.
        if (isShow) {
            tipsView.setOnClickListener(clickListener);
        } else {
            tipsView.setOnClickListener(null);
        }
        bindLongClickCopy(url);
        errorView.setVisibility(View.VISIBLE);

        if (this.errorListener != null) {
            LogUtil.i("ErrorViewController", "OnErrorListener is not null, callback " );
            errorListener.onError(desc);
        }
    }

    @Override
    public void onLoadingComplete(boolean isSuccess)
    {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeout(String desc)
    {
        // Passing an empty url skips the long-press binding, so only desc is shown.
        onError("", desc, true);
    }

    @Override
    public void destroy()
    {
        if (this.tipsView != null) {
            tipsView.setOnClickListener(null);
            tipsView.setOnLongClickListener(null);
        }
        if (parent != null && errorView != null) {
            parent.removeView(errorView);
        }
        // With the view nulled, the next onError inflates and adds a new one.
        errorView = null;
    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onBackPress()
    {
        // do nothing
    }

    /**
     * Shared by every error shown; it forwards taps to retryListener when that is not null.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
    };

    public interface ErrorViewClickListener
    {
        void onRetry();
    }
}
