/*
 * Saves one feed to the album and shows how far the save has got. When the dialog is created it
 * starts the download at once through the download manager's singleton, using the arguments the
 * caller set before show. The listener's callbacks move the bar, and on success or failure they
 * report the outcome, show a toast and close the dialog. If the user cancels, the download is
 * cancelled too. A dismiss clears the dialog reference and then passes the event on to the
 * caller's dismiss listener.
 */
package com.tencent.shortvideoplayer.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.shortvideoplayer.logic.FeedDownloadManagerGai;

/**
 * Saves a feed to the album: downloads it through FeedDownloadManagerGai (arguments "type": 0
 * video / 1 picture, "url", "feed_type") and shows the progress; cancelling the dialog cancels the
 * download.
 */
public class FeedDownloadProgressDialog extends DialogFragment {

    private ProgressDialog progressDialog;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog must exist before download() is called, because onProgress writes into it and
        // may fire at any time after that.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage("正在保存");
        // Arguments must be set before show(); "type" falls back to 0 and "feed_type" to -1 when
        // they are missing.
        Bundle args = getArguments();
        FeedDownloadManagerGai.getInstance().download(args.getInt("type", 0), args.getInt("feed_type", -1),
                args.getString("url"), new FeedDownloadManagerGai.OnDownloadListener() {
                    @Override
                    public void onSuccess() {
                        // Success reports save code 2 and failure reports code 3.
                        FeedDownloadManagerGai.getInstance().reportSave(2);
                        UIUtil.showToast("已保存到相册", false, Toast.LENGTH_SHORT);
                        // A result can arrive after the host has saved its state, and a plain
                        // dismiss() would then throw IllegalStateException.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (progressDialog != null) {
                            progressDialog.setProgress(progress);
                        }
                    }

                    @Override
                    public void onFailure() {
                        FeedDownloadManagerGai.getInstance().reportSave(3);
                        UIUtil.showToast("保存失败", false, Toast.LENGTH_SHORT);
                        dismissAllowingStateLoss();
                    }
                });
        return progressDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling (back key or an outside touch) dismisses the dialog and also stops the
        // running download.
        FeedDownloadManagerGai.getInstance().cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared so that progress arriving after the dismiss no longer reaches a dialog that is
        // gone.
        progressDialog = null;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
