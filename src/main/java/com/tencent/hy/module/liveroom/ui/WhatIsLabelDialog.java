package com.tencent.hy.module.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.room.R;

/**
 * Explains the user labels shown on enter-room messages. Opened from the label of the user whose
 * uin is in the arguments; the button closes it.
 */
public class WhatIsLabelDialog extends BaseDialogFragment {

  public static WhatIsLabelDialog newInstance(long uin) {
    WhatIsLabelDialog dialog = new WhatIsLabelDialog();
    Bundle args = new Bundle();
    args.putLong("uin", uin);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_what_is_label, null, false);
    dialog.setContentView(contentView);
    dialog.setCanceledOnTouchOutside(true);
    contentView.findViewById(R.id.what_is_label_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    return dialog;
  }
}
