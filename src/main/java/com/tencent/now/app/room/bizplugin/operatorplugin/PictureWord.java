package com.tencent.now.app.room.bizplugin.operatorplugin;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The word of a picture button the code makes in a bar, as the layouts' picture buttons have theirs: in the
 * picture's frame, placed and sized as the picture, drawn over it and under what is laid over it later (red dot,
 * animation). It takes no finger, and before each frame it follows the picture: gone while the picture is, as faded.
 */
public final class PictureWord {

    private PictureWord() {
    }

    /** The picture must already be in its frame (a FrameLayout). */
    public static TextView over(final View picture, int word, int color) {
        final TextView text = new TextView(picture.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(word);
        text.setTextColor(color);
        text.setTextSize(10);
        ViewGroup frame = (ViewGroup) picture.getParent();
        frame.addView(text, frame.indexOfChild(picture) + 1,
                new FrameLayout.LayoutParams((FrameLayout.LayoutParams) picture.getLayoutParams()));
        final ViewTreeObserver.OnPreDrawListener follow = () -> {
            text.setVisibility(picture.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            text.setAlpha(picture.getAlpha());
            return true;
        };
        text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnPreDrawListener(follow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnPreDrawListener(follow);
            }
        });
        return text;
    }
}
