/*
 * Shows a red-packet share panel as a full-screen dialog anchored to the bottom of the window.
 * newInstance stores the title, description list and share info in the fragment arguments.
 * onCreateDialog reads them back and hands them to the RedPacketShareView in the inflated layout.
 * The view's close callback dismisses the dialog, which ends in onDismiss and the
 * RedPktDialogListener. Share taps are forwarded to the same listener, which is read at event
 * time, so setListener may be called after the dialog is shown. The listener is dropped in
 * onDestroyView.
 */
package com.tencent.now.app.common.widget.redpacket;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.common.widget.redpacket.logic.OnCloseListener;
import com.tencent.now.app.common.widget.redpacket.logic.OnShareClickListener;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.room.R;

import java.util.ArrayList;

public class RedPacketDialog extends BaseDialogFragment {
    private View contentView;
    private RedPktDialogListener listener;

    public interface RedPktDialogListener {
        void onDialogDismiss(DialogInterface dialog);

        void onShareClick();
    }

    /**
     * The keys written here must match the ones onCreateDialog reads; the arguments survive
     * fragment re-creation, unlike constructor fields.
     */
    public static RedPacketDialog newInstance(String title, ArrayList<String> descList, ShareInfo shareInfo) {
        RedPacketDialog dialog = new RedPacketDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("desc", descList);
        args.putParcelable("shareInfo", shareInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_red_packet, null, false);

        // The layout must contain a RedPacketShareView with this id, or the cast or the later
        // calls fail.
        RedPacketShareView redPacketView = (RedPacketShareView) contentView.findViewById(R.id.red_packet);

        Bundle args = getArguments();
        // With no arguments the view is shown without data, and neither the close nor the share
        // callback is wired.
        if (args != null) {
            String title = args.getString("title");
            ArrayList<String> descList = args.getStringArrayList("desc");
            ShareInfo shareInfo = args.getParcelable("shareInfo");

            // Closing from inside the view dismisses the dialog, which in turn reaches onDismiss
            // below and notifies the listener.
            redPacketView.setData(getActivity(),title, descList, shareInfo, new OnCloseListener() {
                @Override
                public void onClose() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            redPacketView.setShareClickLisenter(new OnShareClickListener() {
                @Override
                public void onShareClick() {
                    // The listener field is read at click time, so one set after creation still
                    // receives the tap.
                    if (listener != null) {
                        listener.onShareClick();
                    }
                }
            });
        }

        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is pinned to the bottom and stretched to fill the screen, so the panel lays
        // itself out over the whole window.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears of every dismissal path, whether from the close callback or from
        // outside the view.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed, the host must call setListener again to receive callbacks.
        listener = null;
    }

    public void setListener(RedPktDialogListener listener) {
        this.listener = listener;
    }
}
