package com.tencent.misc.widget;

import android.util.SparseArray;
import android.widget.TextView;

/**
 * Callbacks of the menu dialogs: an item picked by position, and the item texts once shown.
 */
public interface BaseViewInterface
{
    interface ItemClick
    {
        void onItemClick(int position);
    }

    interface ShowDialogFinish
    {
        void onFinishShow(SparseArray<TextView> textViews);
    }
}
