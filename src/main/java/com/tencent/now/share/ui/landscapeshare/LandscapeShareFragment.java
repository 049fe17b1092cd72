/*
 * Landscape share dialog that appears against the right edge. onCreateView inflates the dialog
 * frame and lets the content part fill its content area. onStart sizes and positions the window
 * each time the dialog starts, and onDismiss tells the content part that the share flow has ended.
 */
package com.tencent.now.share.ui.landscapeshare;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.share.R;
import com.tencent.now.share.ui.BaseShareFragment;

public class LandscapeShareFragment extends BaseShareFragment {
    private View dialogView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LandscapeDialogStyle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.landscape_share_dialog_layout, container, false);
        // shareContent must be set before the view is created; otherwise the content area stays
        // empty.
        setupContent();
        return dialogView;
    }

    private void setupContent() {
        ViewGroup contentLayout = (ViewGroup)dialogView.findViewById(R.id.landscape_share_content_layout);
        if (shareContent != null) {
            shareContent.inflateInto(contentLayout);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (dialog != null && window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            // Zero dim leaves whatever is behind the dialog undimmed.
            param.dimAmount = 0;
            if (NotchUtil.hasNotch()) {
                // With right gravity, x is an offset from the right edge, so on notched devices
                // the panel moves left by the navigation bar height.
                param.x = NotchUtil.getCurrentNavigationBarHeight(getActivity());
            }
            param.width = AppUtils.ui.dp2px(270.0F);
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
            param.gravity = Gravity.RIGHT;
            window.setAttributes(param);
            window.setWindowAnimations(R.style.LandscapeDialogAnim);
            // Cancelable is applied only when a dialog window exists.
            setCancelable(cancelable);
        }
        if (NotchUtil.hasNotch()) {
            NotchUtil.adjustDialog(this, null, true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (shareContent != null) {
            // Dismissal, whether after a share click or otherwise, is what triggers the finish
            // callbacks.
            shareContent.onShareFinished();
        }
    }
}
