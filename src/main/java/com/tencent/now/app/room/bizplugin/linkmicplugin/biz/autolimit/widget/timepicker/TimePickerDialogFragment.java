/*
 * Bottom-anchored dialog with two wheels for picking a countdown length in minutes (1 to 10) and
 * seconds (0 to 59). setDuration seeds the starting values, and setupViews reads them once when
 * onCreateDialog builds the dialog, so setDuration has to be called before the dialog is created.
 * Choosing 10 minutes swaps the seconds wheel to a single 00 item and disables it. Save reports
 * the picked time to TimePickerListener and dismisses; tapping outside dismisses without
 * reporting.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.timepicker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.misc.widget.wheelview.OnWheelChangedListener;
import com.tencent.misc.widget.wheelview.WheelAdapter;
import com.tencent.misc.widget.wheelview.WheelView;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.nowod.R;

public class TimePickerDialogFragment extends BaseDialogFragment {

    private WheelView minWheel;
    private WheelView secWheel;
    private TextView saveView;
    public View dialogView;
    private WheelAdapter secAdapter;
    private WheelAdapter zeroAdapter;
    private TimePickerListener listener;
    /**
     * Starting selection of 3 min 0 s, used when setDuration is not called or rejects its input.
     */
    private int minutes = 3;
    private int seconds = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent, then set as the dialog content; setupViews looks up its wheels
        // through this field.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_time_picker, null, false);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        setupViews();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Bottom gravity with full width and wrapped height makes the picker sit along the
            // bottom edge.
            lp.gravity = Gravity.BOTTOM;

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.PopupAnimation);
        }

        return dialog;
    }

    private void setupViews() {

        minWheel = (WheelView) dialogView.findViewById(R.id.time_picker_min);
        secWheel = (WheelView) dialogView.findViewById(R.id.time_picker_sec);
        saveView = (TextView) dialogView.findViewById(R.id.time_picker_save);
        secAdapter = new WheelAdapter(getActivity(), 0, 59, "%02d");
        // Single-item adapter showing 00, used while 10 minutes is selected.
        zeroAdapter = new WheelAdapter(getActivity(), 0, 0, "%02d");
        // The minutes wheel covers 1 to 10, so its item index is the minute value minus one; index
        // 2 is 3 minutes.
        WheelAdapter minAdapter = new WheelAdapter(getActivity(), 1, 10, "%2d");

        minWheel.setLabel("分钟");
        minWheel.setViewAdapter(minAdapter);
        minWheel.setCyclic(true);
        minWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the item index, so index 9 is 10 minutes.
                if (newValue + 1 == 10) {
                    // 固定10分钟的倒计时
                    secWheel.setCurrentItem(0);
                    secWheel.setEnabled(false);
                    secWheel.setViewAdapter(zeroAdapter);
                    secWheel.setCyclic(false);
                } else {
                    secWheel.setEnabled(true);
                    secWheel.setViewAdapter(secAdapter);
                    secWheel.setCyclic(true);
                }
            }
        });

        secWheel.setLabel("秒");
        secWheel.setViewAdapter(secAdapter);
        secWheel.setCyclic(true);

        // Converts minutes to an index, so 3 gives item 2; seconds map directly because their
        // adapter starts at 0.
        minWheel.setCurrentItem(minutes - 1);
        secWheel.setCurrentItem(seconds);

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Index 9 plus 1 reports 10 minutes, with 0 seconds from the locked wheel.
                    listener.onTimeSelected(minWheel.getCurrentItem() + 1, secWheel.getCurrentItem());
                }
                dismiss();
            }
        });
    }

    public void setListener(TimePickerListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        // A negative duration leaves the earlier selection in place.
        if (duration < 0L) {
            return;
        }
        // The cast applies before the division, so the long is narrowed to int first; 185 seconds
        // gives 3 min 5 s.
        minutes = (int) duration / 60;
        seconds = (int) duration % 60;

        // More than 10 minutes, or less than 1, falls back to 3 minutes and keeps the remainder
        // seconds, e.g. 700 gives 3 min 40 s and 30 gives 3 min 30 s.
        if (minutes > 10 || minutes < 1) {
            // 最长10分钟
            minutes = 3;
        }
        // Remainders of % 60 lie in -59..59; a negative value appears only when narrowing a very
        // large duration wraps, and it is reset to 0.
        if (seconds > 60 || seconds < 0) {
            seconds = 0;
        }

    }
}
