/*
 * Dialog fragment shown the first time an audience member applies to link mic. It reuses the
 * anchor's guide layout with audience title and text. The confirm button tells the listener, if
 * one is set, that the request goes ahead and then dismisses; the close button only dismisses.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linkmicguide;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.now.app.room.bizplugin.linkmicplugin.LinkMicLogic;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.nowod.R;

/**
 * First-time guide for an audience member applying to link mic. Confirming hands on to the
 * listener (the request goes ahead); closing only dismisses.
 */
public class AudienceLinkMicGuide extends BaseDialogFragment {
    /**
     * May be null; confirming then just dismisses.
     */
    private LinkMicLogic.LinkMicInterface listener;

    public void setLinkMicInterface(LinkMicLogic.LinkMicInterface listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The anchor's guide layout is reused, so the ids below must exist in that layout.
        View rootView = inflater.inflate(R.layout.anchor_limit_link_mic_guide_layout, container, false);
        ((TextView) rootView.findViewById(R.id.anchor_limit_link_guide_title)).setText(R.string.audience_link_mic_guide_title);
        ((TextView) rootView.findViewById(R.id.anchor_limit_link_guide_content)).setText(R.string.audience_link_mic_guide_content);
        rootView.findViewById(R.id.anchor_limit_link_mic_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Called before dismiss so the listener runs while the fragment is still
                    // attached.
                    listener.onAlreadyRequested();
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.close_guide_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // getDialog is null when the fragment is used without its dialog; otherwise the title bar
        // is removed before the dialog's content is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return rootView;
    }
}
