/*
 * Links a CommonActionBar title to page events. Clicks on the title view are forwarded to the
 * listener, page titles are copied into the bar, and error or timeout blanks the title. A null bar
 * makes every call a no-op, and destroy drops the bar so later events do nothing.
 */
package com.tencent.now.app.web.webframework.component;

import android.view.View;

import com.tencent.now.app.common.widget.CommonActionBar;

public class TitleController implements IComponent {

    public interface TitleClickListener {

        void onTitleClick();
    }

    private TitleClickListener clickListener;
    private CommonActionBar actionBar;

    public TitleController(CommonActionBar bar, TitleClickListener listener) {
        actionBar = bar;
        clickListener = listener;
        if (actionBar != null) {
            actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is checked at click time, so a null listener makes clicks
                    // harmless.
                    if (clickListener != null) {
                        clickListener.onTitleClick();
                    }
                }
            });
        }
    }


    @Override
    public void onLoadingBegin(boolean startFromVideo) {

    }

    @Override
    public void onTitleChanged(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onError(String failingUrl, String description, boolean isMainFrame) {
        if (actionBar != null) {
            // The title is cleared so a failed page does not keep the previous page's title.
            actionBar.setTitle("");
        }
    }

    @Override
    public void onLoadingComplete(boolean startFromVideo) {

    }

    @Override
    public void onTimeout(String failingUrl) {
        if (actionBar != null) {
            actionBar.setTitle("");
        }
    }

    @Override
    public void destroy() {
        actionBar = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onBackPress() {

    }

}
