/*
 * Builds a DialogFragment from a layout resource and a Builder that records everything to apply
 * later. show() hands the builder to a fresh fragment by reference. onCreateView inflates the
 * layout, applies the background, texts, images, touch listeners and dismiss clicks, then runs the
 * OnInit hook last, and onStart sizes the window. Because the builder lives only in a field, a
 * fragment the system recreates has none and dismisses itself.
 */
package com.tencent.now.app.common.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog made from a layout by a builder: its size and corners in dp, background colour, texts and images of
 * views by id, touch listeners, views that dismiss it when clicked, and a hook run on the inflated view.
 */
public class AppDialog extends DialogFragment {

    public interface OnInit {
        void onInit(View view);
    }

    /**
     * Set only by Builder.show and not saved in the instance state, so it is null after the system
     * recreates the fragment.
     */
    private Builder builder;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String tag;
        private int layout;
        /**
         * When true, back press and outside touches close the dialog.
         */
        private boolean cancelable = true;
        private float width;
        private float height;
        private int backgroundColor = Color.WHITE;
        private float cornerRadius;
        private OnInit onInit;
        /**
         * Keyed by view id; setting the same id twice keeps the last value.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseArray<Integer> images = new SparseArray<>();
        private final SparseArray<View.OnTouchListener> touchListeners = new SparseArray<>();
        private final List<Integer> dismissIds = new ArrayList<>();

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setWidth(float widthDp) {
            this.width = widthDp;
            return this;
        }

        public Builder setHeight(float heightDp) {
            this.height = heightDp;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCornerRadius(float radiusDp) {
            this.cornerRadius = radiusDp;
            return this;
        }

        public Builder setOnInit(OnInit onInit) {
            this.onInit = onInit;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        public Builder setImageResource(int viewId, int resId) {
            images.put(viewId, resId);
            return this;
        }

        public Builder setOnTouchListener(int viewId, View.OnTouchListener listener) {
            touchListeners.put(viewId, listener);
            return this;
        }

        public Builder setDismissOnClick(int viewId) {
            dismissIds.add(viewId);
            return this;
        }

        public AppDialog show(FragmentManager fm) {
            AppDialog dialog = new AppDialog();
            dialog.builder = this;
            // Set before show so it is in place when the dialog is created.
            dialog.setCancelable(cancelable);
            dialog.show(fm, tag);
            return dialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog gets its content, which is why it is done here and not later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder == null) {
            // recreated by the system without its builder
            dismissAllowingStateLoss();
            return null;
        }
        // Inflated against the container but not attached; DialogFragment sets the returned view
        // as the dialog's content.
        View root = inflater.inflate(builder.layout, container, false);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        // Radius converted from dp to pixels, e.g. 8 dp on a screen of density 2 gives 16 px.
        background.setCornerRadius(dp(builder.cornerRadius));
        root.setBackground(background);
        // Each id in texts must name a TextView in the layout, and each id in images an ImageView,
        // as the casts require.
        for (int i = 0; i < builder.texts.size(); i++) {
            ((TextView) root.findViewById(builder.texts.keyAt(i))).setText(builder.texts.valueAt(i));
        }
        for (int i = 0; i < builder.images.size(); i++) {
            ((ImageView) root.findViewById(builder.images.keyAt(i))).setImageResource(builder.images.valueAt(i));
        }
        for (int i = 0; i < builder.touchListeners.size(); i++) {
            root.findViewById(builder.touchListeners.keyAt(i)).setOnTouchListener(builder.touchListeners.valueAt(i));
        }
        // dismissAllowingStateLoss is used so that a click arriving after the activity saved its
        // state does not throw.
        for (int id : builder.dismissIds) {
            root.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
        // Runs after all the builder's settings, so the hook can override any of them.
        if (builder.onInit != null) {
            builder.onInit.onInit(root);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && builder != null) {
            // A transparent window background lets the root's rounded background show its corners
            // instead of the default window frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Applied after the dialog has its content, replacing the default size; e.g. a width
            // of 280 dp at density 3 gives 840 px, and a width of 0 gives WRAP_CONTENT.
            window.setLayout(builder.width > 0 ? (int) dp(builder.width) : ViewGroup.LayoutParams.WRAP_CONTENT,
                    builder.height > 0 ? (int) dp(builder.height) : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
