/*
 * Shows one GiftPackageData, passed through the arguments bundle, as an icon and a recharge
 * button. The recharging flag, set by the button, is the only link between the click and
 * onDismiss. It decides whether onDismiss reports a close. Back press, a touch outside or any
 * other dismissal reports onClose.
 */
package com.tencent.now.app.room.bizplugin.firstrechargeplugin.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.room.bizplugin.firstrechargeplugin.data.GiftPackageData;

/**
 * A first-recharge package: its picture and a button that pays its amount. Closing it in any way
 * tells the listener (FirstRechargeLogic moves on to the next package).
 */
public class FirstRechargeDialog extends DialogFragment {

    public interface FirstRechargeDialogListener {
        void onClose(GiftPackageData packageData);

        void onRechargeClick(Dialog dialog, GiftPackageData packageData);
    }

    private GiftPackageData packageData;
    private FirstRechargeDialogListener listener;
    /**
     * Set only by the recharge button and never cleared, so one instance reports at most a
     * recharge or a close.
     */
    private boolean recharging;

    public static FirstRechargeDialog newInstance(GiftPackageData data) {
        FirstRechargeDialog dialog = new FirstRechargeDialog();
        Bundle args = new Bundle();
        args.putSerializable("package_data", data);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogListener(FirstRechargeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        packageData = (GiftPackageData) getArguments().getSerializable("package_data");
        final Dialog dialog = new Dialog(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getActivity());
        root.addView(icon);
        ImageLoader.getInstance().displayImage(packageData.chargeInfo.iconUrl, icon);
        Button recharge = new Button(getActivity());
        // The label shows the package amount. For chargeAmount 6 it reads "充值6元".
        recharge.setText("充值" + packageData.chargeInfo.chargeAmount + "元");
        recharge.setOnClickListener(v -> {
            // Must be set before dismissAllowingStateLoss. Dismissal triggers onDismiss, which
            // checks this flag to skip onClose.
            recharging = true;
            if (listener != null) {
                listener.onRechargeClick(dialog, packageData);
            }
            dismissAllowingStateLoss();
        });
        root.addView(recharge);
        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal by the recharge button is not a close: the payment flow goes on.
        if (!recharging && listener != null) {
            // After a recreation the listener is null, since only the arguments come back, so no
            // close is reported.
            listener.onClose(packageData);
        }
    }
}
