/*
 * Declares a horizontal HListView that adds only a two-argument constructor and an empty nested
 * LiveAnchor class.
 */
package com.tencent.now.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.now.app.common.widget.listview.HListView;

/**
 * 横向焦点列表
 */
public class HorizontalFoucsList extends HListView {

    public HorizontalFoucsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LiveAnchor {

    }

}
