// Stands in for the QQ UI library's QQCustomDialog (com.tencent.qui), which no registry serves:
// a plain dialog with a title, a message, a custom view slot and up to two buttons.
package com.tencent.qui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.nowod.R;

public class QQCustomDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customView;
    private final TextView leftButton;
    private final TextView rightButton;
    private final View divider;
    private final Context ownerContext;

    public QQCustomDialog(Context context) {
        super(context);
        ownerContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = addText(root, R.id.dialogTitle);
        // the message scrolls in the height the window leaves it, so the buttons stay in the window
        ScrollView messageScroll = new ScrollView(context);
        root.addView(messageScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        messageView = addText(messageScroll, R.id.dialogText);
        // the title and the message 16 dp in from the panel's edges
        int margin = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(margin, margin, margin, 0);
        messageView.setPadding(margin, margin, margin, margin);
        customView = new FrameLayout(context);
        root.addView(customView);
        // a line between the question and its buttons, shown with a button
        divider = new View(context);
        divider.setBackgroundColor(0xFF888888);
        divider.setVisibility(View.GONE);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) Math.max(1, context.getResources().getDisplayMetrics().density)));
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        leftButton = addButton(buttons, R.id.dialogLeftBtn);
        rightButton = addButton(buttons, R.id.dialogRightBtn);
        setContentView(root);
    }

    // a button of the bottom row: its half of the row (all of it when alone), its word in the middle, 48 dp high
    private TextView addButton(LinearLayout row, int id) {
        TextView button = addText(row, id);
        button.setLayoutParams(new LinearLayout.LayoutParams(0,
                (int) (48 * getContext().getResources().getDisplayMetrics().density), 1));
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public Context getOwnerContext() {
        return ownerContext;
    }

    // the view holding the keyboard, if any
    public View getInputView() {
        return getCurrentFocus();
    }

    private TextView addText(ViewGroup parent, int id) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setVisibility(View.GONE);
        parent.addView(view);
        return view;
    }

    public QQCustomDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public QQCustomDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public QQCustomDialog setCustomView(View view) {
        customView.removeAllViews();
        customView.addView(view);
        return this;
    }

    public QQCustomDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(leftButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    public QQCustomDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(rightButton, text, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    /**
     * A tap runs the listener, if any, then dismisses the dialog.
     */
    private void bindButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            divider.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(QQCustomDialog.this, which);
                }
                dismiss();
            }
        });
    }

    public void setTextColor(String color) {
        messageView.setTextColor(android.graphics.Color.parseColor(color));
    }

    public TextView getMessageTextView() {
        return messageView;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
