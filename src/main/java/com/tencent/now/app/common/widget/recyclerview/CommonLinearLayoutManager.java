/*
 * Lays out items in a vertical list with LinearLayoutManager's defaults, built from a context
 * alone.
 */
package com.tencent.now.app.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout of CommonRecyclerView.
 */
public class CommonLinearLayoutManager extends LinearLayoutManager {

    public CommonLinearLayoutManager(Context context) {
        super(context);
    }
}
