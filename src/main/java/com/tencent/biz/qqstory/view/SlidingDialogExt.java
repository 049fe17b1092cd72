/*
 * Builds a bottom action sheet entirely in code. onCreateView stacks an optional grey title row,
 * one row per menu item and a cancel row in a white vertical layout, and onStart pins the dialog
 * window to the bottom at full width. The title, items and cancel text are read only when the view
 * is created, so set them before showing. The click listener is read at tap time, so it can be set
 * later.
 */
package com.tencent.biz.qqstory.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An action sheet from the bottom of the screen: an optional title, the menu items (each with its own text
 * colour) and a cancel row. A tap on item i calls ItemClick.onItemClick(i); cancel only closes the sheet.
 */
public class SlidingDialogExt extends DialogFragment {

    public interface ItemClick {
        void onItemClick(int which);
    }

    /**
     * Per-item options; an item whose params are null gets a fresh instance with these defaults.
     */
    public static class MenuItemParams {
        public int textColor = 0xFF222222;
    }

    /**
     * Each pair holds the row text first and its options second; a null array yields no item rows,
     * only the title and cancel.
     */
    private Pair<String, MenuItemParams>[] menuItems;
    private String title;
    private String cancelText = "取消";
    private ItemClick itemClick;

    public void setMenuItems(Pair<String, MenuItemParams>[] items) {
        menuItems = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnItemClickListener(ItemClick listener) {
        itemClick = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        if (title != null) {
            root.addView(row(title, 0xFF888888));
        }
        // The null check sits in the loop condition, so a null menuItems builds no rows instead of
        // throwing.
        for (int i = 0; menuItems != null && i < menuItems.length; i++) {
            MenuItemParams params = menuItems[i].second != null ? menuItems[i].second : new MenuItemParams();
            TextView item = row(menuItems[i].first, params.textColor);
            // Copied into a final local so each listener reports its own index. The item listener
            // does not call dismiss, so the sheet stays open unless the callback closes it.
            final int which = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on an item does nothing.
                    if (itemClick != null) {
                        itemClick.onItemClick(which);
                    }
                }
            });
            root.addView(item);
        }
        TextView cancel = row(cancelText, 0xFF222222);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is shown, so it is sized here. With no dialog
        // (the fragment is used embedded), nothing is changed.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(String text, int color) {
        TextView view = new TextView(getActivity());
        // 14 dp converted to pixels: on a screen of density 3.0, pad is 42 px on every side.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }
}
