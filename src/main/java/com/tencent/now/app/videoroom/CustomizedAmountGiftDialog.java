/*
 * Bottom sheet dialog where the user types a custom gift count. The send button is enabled only
 * while the input has text. Pressing it parses the text and shows a toast for anything that is not
 * a positive int; otherwise it dismisses the dialog and passes the count to the listener set
 * through setOnSendListener. A CustomizedAmountGiftEvent with true is posted each time the view is
 * created, and one with false on every dismiss, so other code can track whether the dialog is up.
 * The keyboard is requested shortly after resume, and pausing hides it and dismisses the dialog.
 */
package com.tencent.now.app.videoroom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.Event.CustomizedAmountGiftEvent;
import com.tencent.now.app.videoroom.widget.SafeEditText;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

public class CustomizedAmountGiftDialog extends BaseDialogFragment
{
    private OnSendCustomizedAmountGiftListener sendListener;
    /**
     * Read once in onCreateView, so it must be assigned before the view is created to affect the
     * hint.
     */
    public GiftInfo giftInfo;
    private SafeEditText amountInput;

    public void setOnSendListener(OnSendCustomizedAmountGiftListener listener)
    {
        sendListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_customized_amount_gift_dialog, container, false);
        final TextView sendButton = (TextView) view.findViewById(R.id.btn_send_gift);
        // Starts disabled because the input is empty; afterTextChanged then keeps the enabled
        // state and the background in step with the text.
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.live_room_customized_gift_num_send_disable);
        amountInput = (SafeEditText) view.findViewById(R.id.et_gift_num_input);
        amountInput.setFocusable(true);
        amountInput.requestFocus();
        amountInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if(s != null && s.length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(R.drawable.live_room_customized_gift_num_send_enable);
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(R.drawable.live_room_customized_gift_num_send_disable);
                }
            }
        });
        amountInput.setOnBackKeyPressedListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back key in the input dismisses the dialog after a 50 ms delay rather than
                // at once.
                amountInput.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CustomizedAmountGiftDialog.this.dismiss();
                    }
                }, 50);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stays -1 when parsing throws, e.g. for a number beyond int range. It then falls
                // into the toast branch along with 0 and negative values.
                int num = -1;
                try
                {
                    num = Integer.valueOf(amountInput.getText().toString());
                }
                catch (Exception e)
                {
                    LogUtil.e("CustomizedAmountGiftDia", "get amount err");
                }
                if(num <= 0) {
                    UIUtil.showToast("请输入赠送数量", false);
                } else {
                    // The dialog closes before the listener is called; with no listener set, the
                    // count is dropped.
                    CustomizedAmountGiftDialog.this.dismiss();
                    if(sendListener != null) {
                        sendListener.onSend(num);
                    }
                }
            }
        });
        if (giftInfo != null)
        {
            // A repository gift (fromRepository 1) shows the remaining count as the input hint.
            if (1 == giftInfo.fromRepository)
            {
                amountInput.setHint("剩余" + giftInfo.giftNum);
            }
        }
        EventCenter.post(new CustomizedAmountGiftEvent(true));
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null)
        {
            Window window = getDialog().getWindow();
            // Full width, 84 dp tall, pinned to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceManager.dip2px(AppRuntime.getContext(), 84));
            window.setGravity(Gravity.BOTTOM);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Focus and the keyboard are requested 300 ms after resume. If the fragment has lost its
        // activity by then, nothing happens.
        amountInput.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null)
                {
                    amountInput.setFocusableInTouchMode(true);
                    amountInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.showSoftInput(amountInput, 0);
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The keyboard is hidden using whichever view holds focus in the activity. The dialog is
        // then dismissed, so it does not outlive a pause of its host.
        if ((getActivity() != null))
        {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        super.onDismiss(dialog);
        EventCenter.post(new CustomizedAmountGiftEvent(false));
    }

    public interface OnSendCustomizedAmountGiftListener
    {
        void onSend(int giftAmount);
    }
}
