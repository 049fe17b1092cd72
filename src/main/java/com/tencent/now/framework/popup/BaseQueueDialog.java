/*
 * A dialog fragment that is queued and shown through an IPopup rather than directly. register
 * stores the dialog's tag, priority and showing flag and hands the dialog to the popup, which
 * later calls show. When the dialog is dismissed or cancelled, it calls closeDialog so the popup
 * can schedule the next queued dialog. The show and dismiss overrides catch framework exceptions
 * and only log them.
 */
package com.tencent.now.framework.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.baseactivity.AppActivity;

public class BaseQueueDialog extends DialogFragment {

    private IPopup popup;

    private Activity activity;

    /**
     * When true, Popup removes queued dialogs with the same tag before adding this one.
     */
    private boolean removeExisting;

    private String tag = "";

    private int priority;

    /**
     * Passed to the popup as currentShowing; Popup.findInsertIndex also reads it when ordering
     * dialogs of equal priority.
     */
    private boolean showing;

    public void register(IPopup popup, String tag, int priority, boolean showing) {
        register(popup, tag, priority, showing, false);
    }

    /**
     * Throws NullPointerException for a null popup or tag, since Popup shows the dialog under its
     * tag and compares tags when removing duplicates.
     */
    public void register(IPopup popup, String tag, int priority, boolean showing, boolean removeExisting) {
        this.removeExisting = removeExisting;
        this.popup = popup;
        this.tag = tag;
        if (this.popup == null || tag == null) {
            throw new NullPointerException();
        }
        this.priority = priority;
        this.showing = showing;
        this.popup.registerDialog(this, priority, showing);
    }

    public String getDialogTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Popup calls this to store 3 when a dialog registers with a priority outside 1 to 3.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isRemoveExisting() {
        return removeExisting;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (this.activity instanceof AppActivity) {
            popup = ((AppActivity) this.activity).getPopup();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        if (popup != null)
            popup.closeDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is normally followed by a dismiss, so closeDialog can run twice; Popup
        // tolerates this because it only clears its flag and reposts the same delayed task.
        super.onCancel(dialog);
        if (popup != null)
            popup.closeDialog();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays 0 when the exception is caught, instead of the value the transaction commit
        // returns.
        int ret = 0;
        try {
            ret = super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
