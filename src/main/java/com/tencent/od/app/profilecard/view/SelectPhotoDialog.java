/*
 * Builds its content in code in onCreate: a white vertical list of three full-width text rows,
 * with the window pinned to the bottom at full width. Each row dismisses the dialog first and then
 * calls the listener for album or camera; cancel only dismisses. The click handlers read
 * itemClickListener when tapped, so the listener can be set any time before a tap, and a null
 * listener just dismisses. Row height is 50 dp turned into pixels.
 */
package com.tencent.od.app.profilecard.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nowod.R;

/**
 * Bottom sheet that asks where a photo comes from: the album or the camera (or cancel). The
 * choice closes the dialog and goes to the ItemClickListener.
 */
public class SelectPhotoDialog extends Dialog {
    private ItemClickListener itemClickListener;

    public SelectPhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item(R.string.core_select_photo_album, v -> {
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onSelectAlbum();
            }
        }));
        content.addView(item(R.string.core_select_photo_camera, v -> {
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onTakePhoto();
            }
        }));
        content.addView(item(R.string.core_select_photo_cancel, v -> dismiss()));
        setContentView(content);
        Window window = getWindow();
        // getWindow can be null, and then the default placement is kept.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(int textRes, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(textRes);
        item.setTextColor(Color.parseColor("#FF222222"));
        item.setGravity(Gravity.CENTER);
        // 50 dp in pixels: on a screen with density 3 this is 150, and the cast truncates any
        // fraction.
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setOnClickListener(listener);
        return item;
    }

    public interface ItemClickListener {
        void onSelectAlbum();

        void onTakePhoto();
    }
}
