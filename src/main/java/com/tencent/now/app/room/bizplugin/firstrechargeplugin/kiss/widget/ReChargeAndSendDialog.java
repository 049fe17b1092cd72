/*
 * Builds the kiss offer dialog in code from a DialogData passed through the fragment arguments.
 * The two buttons hand type, gift and uinType back to a listener. Recharging and sending are left
 * to that listener.
 */
package com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.data.DialogData;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.kiss.data.GiftData;

/**
 * The "kiss the anchor" offer: the gift, a button that recharges and sends it, and a close button
 * (FirstRechargeLogic asks again before letting the user go).
 */
public class ReChargeAndSendDialog extends DialogFragment {

    public interface FirstRechargeDialogListener {
        void onKissClick(Dialog dialog, int type, GiftData data, int uinType);

        void onCloseClick(int type, GiftData data, int uinType);
    }

    private DialogData dialogData;
    private FirstRechargeDialogListener listener;

    /**
     * Null when there is no gift to offer.
     */
    public static ReChargeAndSendDialog newInstance(DialogData data) {
        // A dialog is never created without a gift. Callers must handle the null return.
        if (data == null || data.giftData == null) {
            return null;
        }
        ReChargeAndSendDialog dialog = new ReChargeAndSendDialog();
        Bundle args = new Bundle();
        // The data goes into the arguments bundle, which is why DialogData is Serializable. The
        // system restores the arguments when it recreates the fragment. The listener field is not
        // restored, so a recreated dialog only dismisses on clicks.
        args.putSerializable("dialog_data", data);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogListener(FirstRechargeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read back here rather than in newInstance, so a recreated fragment also finds its data.
        dialogData = (DialogData) getArguments().getSerializable("dialog_data");
        final Dialog dialog = new Dialog(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(getActivity());
        title.setText(dialogData.title);
        root.addView(title);
        ImageView icon = new ImageView(getActivity());
        root.addView(icon);
        // The icon loads asynchronously into the view that was just added.
        ImageLoader.getInstance().displayImage(dialogData.giftData.iconUrl, icon);
        Button kiss = new Button(getActivity());
        kiss.setText(dialogData.giftData.giftName);
        // The listener runs before dismissal and gets the still-showing Dialog, so it can act
        // while the dialog is up.
        kiss.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKissClick(dialog, dialogData.type, dialogData.giftData, dialogData.uinType);
            }
            dismissAllowingStateLoss();
        });
        root.addView(kiss);
        Button close = new Button(getActivity());
        close.setText("关闭");
        // Unlike the kiss button, this one dismisses first and tells the listener afterwards.
        close.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCloseClick(dialogData.type, dialogData.giftData, dialogData.uinType);
            }
        });
        root.addView(close);
        dialog.setContentView(root);
        return dialog;
    }
}
