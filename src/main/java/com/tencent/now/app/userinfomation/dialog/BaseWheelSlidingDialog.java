/*
 * Base bottom-sheet dialog holding a non-cyclic wheel with cancel and OK buttons. onCreateView
 * inflates the layout, wires both buttons to onClick and hands the wheel to the subclass's
 * setupWheel. onResume stretches the window to screen width, aligned to the bottom, with a
 * transparent background. A click dismisses the dialog first and then tells the optional
 * WheelSelectListener either the selected item's text or a cancel.
 */
package com.tencent.now.app.userinfomation.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.misc.widget.wheelview.BaseWheelAdapter;
import com.tencent.misc.widget.wheelview.WheelView;
import com.tencent.misc.widget.wheelview.WheelViewFix;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.nowod.R;

/**
 * 滑动选择的对话框控件
 *
 */

public abstract class BaseWheelSlidingDialog extends BaseDialogFragment implements View.OnClickListener {
    protected WheelViewFix wheelView;
    protected BaseWheelAdapter adapter;
    protected TextView cancelButton;
    protected TextView okButton;
    protected WheelSelectListener selectListener;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wheel_dialog_sliding, container, false);
        // The cancel button id comes from a different R class than the other views, and onClick
        // matches that same id.
        cancelButton = (TextView)contentView.findViewById(com.tencent.av.R.id.cancel_btn);
        okButton = (TextView)contentView.findViewById(R.id.ok_btn);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        wheelView = (WheelViewFix)contentView.findViewById(R.id.wheel_view);
        wheelView.setCyclic(false);
        // Subclasses must assign adapter here, because onClick reads it when OK is pressed.
        setupWheel(wheelView);
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and the window styling is
        // skipped then.
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            window.setWindowAnimations(com.tencent.av.R.style.DialogAnimationStyle);
            dialog.setCanceledOnTouchOutside(true);
            window.setDimAmount(0.4f);
        }

        return contentView;
    }

    /**
     * Implementations fill the wheel with data, set adapter and choose the item selected at start.
     */
    protected abstract void setupWheel(final WheelView wheelView);

    public void setSelectListener(final WheelSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Does nothing without a listener; subclasses that override it call super to keep the
     * callback.
     */
    protected void notifySelected(final String currentText) {
        if (selectListener != null) {
            selectListener.onSelected(currentText);
        }
    }

    protected void notifyCancelled() {
        if (selectListener != null) {
            selectListener.onCancel();
        }
    }

    /**
     * 用户选择完成回调 如果需要额外的处理 可以实现这个接口
     *
     */
    public abstract static class WheelSelectListener {
        /**
         * 当用户选择完成时回调
         *
         * @param currentText
         *            用户选择的id对应的文字
         */
        protected abstract void onSelected(final String currentText);

        /**
         * Cancel handling is empty by default, so listeners only have to implement onSelected.
         */
        protected void onCancel() {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Uses the default display's width in pixels, so the sheet spans the whole screen.
            final int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case com.tencent.av.R.id.cancel_btn:
                dismiss();
                notifyCancelled();
                break;
            case R.id.ok_btn:
                dismiss();
                // The listener receives the text of the wheel's current item, not its index.
                notifySelected(adapter.getItemText(wheelView.getCurrentItem()).toString());
                break;
        }
    }

}
