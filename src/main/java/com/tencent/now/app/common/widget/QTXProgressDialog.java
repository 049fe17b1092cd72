/*
 * Builds the dialog's content in code: a vertical, centred layout with 16 dp padding, holding a
 * spinner and, when the message is non-empty, a text line below it. The user cannot cancel it, so
 * the caller must dismiss it. Its window is shifted vertically by yOffsetDp converted to pixels.
 */
package com.tencent.now.app.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "loading" dialog: a spinner and an optional message, placed yOffsetDp above or
 * below the screen centre.
 */
public class QTXProgressDialog extends Dialog {

    public QTXProgressDialog(Context context, String message, float yOffsetDp) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (message != null && !message.isEmpty()) {
            TextView text = new TextView(context);
            text.setText(message);
            content.addView(text);
        }
        setContentView(content);
        // Neither the back key nor taps outside close the dialog.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // lp.y is an offset from the window's gravity position. For example, 20 dp at density
            // 2 gives 40 px.
            lp.y = (int) (yOffsetDp * context.getResources().getDisplayMetrics().density);
            window.setAttributes(lp);
        }
    }

    /**
     * Creates the dialog and shows it.
     */
    public static QTXProgressDialog show(Context context, String message, float yOffsetDp) {
        QTXProgressDialog dialog = new QTXProgressDialog(context, message, yOffsetDp);
        dialog.show();
        return dialog;
    }
}
