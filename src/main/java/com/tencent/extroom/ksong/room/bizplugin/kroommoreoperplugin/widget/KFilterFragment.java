/*
 * Shows a bottom sheet with no background dimming, whose slider and switch pass each change
 * straight to a CameraSkinDegreeListener. If no listener is set, changes are dropped. onDestroy
 * sends onFilterDismissed and then clears the listener, so the fragment reports nothing after
 * that.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.widget;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.interf.CameraSkinDegreeListener;

/**
 * The K-song room's beauty panel: a switch for the beauty filter and a slider for its level. Each
 * change goes to the listener; closing the panel tells it too.
 */
public class KFilterFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {

    private CameraSkinDegreeListener listener;

    public void setListener(CameraSkinDegreeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, which
        // happens after this method returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_k_filter, container, false);
        ((SeekBar) v.findViewById(R.id.k_filter_skin_level)).setOnSeekBarChangeListener(this);
        ((CompoundButton) v.findViewById(R.id.k_filter_skin_enabled)).setOnCheckedChangeListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // The transparent background lets the layout's own shape show, and a dim of 0 keeps the
        // room behind the sheet fully visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            // Turns the switch state into the 1/0 form the listener takes.
            listener.setSkinEnabled(isChecked ? 1 : 0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            // fromUser is not checked, so progress set from code is forwarded just like a drag.
            listener.setSkinLevel(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the only point where the listener learns the panel has closed. Clearing the
        // listener afterwards stops any late callback from reaching it.
        if (listener != null) {
            listener.onFilterDismissed();
        }
        listener = null;
    }
}
