package com.tencent.biz.qqstory.view.widget;

import android.content.Context;

/**
 * Drives a list's load-more footer: triggerLoadMore shows it loading.
 */
public class LoadingMoreHelper {

    private final LoadMoreLayout layout;
    private boolean loading;

    public LoadingMoreHelper(LoadMoreLayout layout, Context context) {
        this.layout = layout;
    }

    /** byUser: the user asked (a tap on the footer) rather than the list reaching its end; a second call while loading does nothing. */
    public void triggerLoadMore(boolean byUser) {
        if (loading) {
            return;
        }
        loading = true;
        layout.setLoading(true);
    }
}
