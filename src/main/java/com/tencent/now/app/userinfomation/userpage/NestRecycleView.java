package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of the user page's lower part; it scrolls inside the page's NestScrollLayout as a
 * nested-scrolling child.
 */
public class NestRecycleView extends RecyclerView {

    public NestRecycleView(Context context) {
        this(context, null);
    }

    public NestRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
