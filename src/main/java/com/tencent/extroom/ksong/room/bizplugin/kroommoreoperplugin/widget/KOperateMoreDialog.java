/*
 * A bottom sheet of four items built in onCreateView. A tap maps the tapped view's id to that
 * item's icon drawable id, which is the only thing the ItemClickListener gets to tell the items
 * apart. The panel dismisses itself before it notifies the listener. onDismiss tells
 * KMoreOperLogic that the panel is gone, however it closed.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.KMoreOperLogic;

/**
 * The K-song room's "more" panel: room settings (owner and admins only), beauty, camera switch and
 * share. A tap hands the item's icon id to the listener and closes the panel.
 */
public class KOperateMoreDialog extends DialogFragment implements View.OnClickListener {

    public interface ItemClickListener {
        void onItemSelected(int drawableId);
    }

    private KMoreOperLogic logic;
    private ItemClickListener itemClickListener;

    /**
     * Android recreates fragments through this constructor. logic is then null, so the setting
     * item stays hidden and onDismiss skips clearMoreDialog.
     */
    public KOperateMoreDialog() {
    }

    public KOperateMoreDialog(KMoreOperLogic logic) {
        this.logic = logic;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_k_operate_more, container, false);
        View setting = v.findViewById(R.id.k_more_setting);
        // Settings appears only when the logic reports owner identity. GONE also removes the
        // item's space from the row.
        setting.setVisibility(logic != null && logic.hasOwnerIdentity() ? View.VISIBLE : View.GONE);
        setting.setOnClickListener(this);
        v.findViewById(R.id.k_more_skincare).setOnClickListener(this);
        v.findViewById(R.id.k_more_camera).setOnClickListener(this);
        v.findViewById(R.id.k_more_share).setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int drawableId;
        if (id == R.id.k_more_setting) {
            drawableId = R.drawable.popup_setting_normal;
        } else if (id == R.id.k_more_skincare) {
            drawableId = R.drawable.popup_skincare_normal;
        } else if (id == R.id.k_more_camera) {
            drawableId = R.drawable.popup_camera_switch;
        } else {
            drawableId = R.drawable.popup_share_normal;
        }
        // Dismissing while allowing state loss avoids the IllegalStateException a plain dismiss
        // throws once the activity has saved its state.
        dismissAllowingStateLoss();
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(drawableId);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for every way the panel closes, including a tap, the back key or dismissal
        // from code.
        super.onDismiss(dialog);
        if (logic != null) {
            logic.clearMoreDialog();
        }
    }
}
