/*
 * Base for the content part of a share dialog: a click on one of its views is turned into a share
 * channel, passed to a ShareManager, then the dialog is closed and the click reported. bindManager
 * must run first, since it copies the fragment, listeners and channel list out of the manager, and
 * both onClick and onShareFinished dereference the manager. LandscapeShareFragment calls
 * onShareFinished when its dialog is dismissed, which forwards the stored share result.
 */
package com.tencent.now.share.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.share.ShareManager;

import java.util.List;

public abstract class ShareContent implements View.OnClickListener, IShareUI {
    protected List<String> shareChannels;
    protected ShareDialogDismissListener dismissListener;
    protected ShareManager shareManager;
    protected IconClickReportListener reportListener;
    protected BaseDialogFragment dialog;
    protected boolean shareEnabled;
    /**
     * Holds the result of the most recent share call and stays false until one is made.
     */
    protected boolean shareSucceeded = false;
    protected FinishProxyActivityCallback finishCallback;

    public final void bindManager(@NonNull ShareManager shareManager) {
        this.shareManager = shareManager;
        this.dialog = shareManager.getShareFragment();
        this.dismissListener = shareManager.getDismissListener();
        this.finishCallback = shareManager.getFinishProxyCallback();
        this.reportListener = shareManager.getIconClickReportListener();
        this.shareChannels = shareManager.getPlatforms();
        this.shareEnabled = shareManager.getShowSource();
    }

    @CallSuper
    public void onShareFinished() {
        if (null != dismissListener) {
            int currentSource = shareManager.getCurrentShareSource();
            // The listener gets false only for source 4 with sina_weibo available, or for source 3
            // with a QQ account (type 0). Otherwise it gets true.
            if ((currentSource == 4 && shareManager.isPlatformAvailable("sina_weibo"))
                || (currentSource == 3 && AppRuntime.getAccountInfo() != null
                && AppRuntime.getAccountInfo().getAccountType() == 0)) {
                dismissListener.onDismiss(false);
            } else {
                dismissListener.onDismiss(true);
            }
        }

        if (null != finishCallback) {
            finishCallback.onFinish(shareSucceeded);
        }
    }

    @Override
    public final void onClick(View v) {
        String channel = getShareChannel(v);

        // Dismissal after a click happens only when the manager's isShowTitle returns true.
        boolean closeDialog = shareManager.isShowTitle();

        if (channel == null) {    // 点击其他按钮
            LogUtil.i("ShareContent", "other button click");
            onOtherClick(v);
            dismissDialog(closeDialog);
            return;
        }

        // When sharing is not allowed the click does nothing more: there is no dismissal and no
        // report.
        if (!shareManager.canShare()) {
            LogUtil.e("ShareContent", "can not share in this business");
            return;
        }

        // Stored before the dialog is dismissed, so the onShareFinished reached through the
        // fragment's dismissal can pass on this result.
        shareSucceeded = shareManager.share(channel, dialog.getActivity());

        dismissDialog(closeDialog);

        if (reportListener != null) {
            reportListener.shareIconClickReport(shareManager.getCurrentShareSource());
        }
    }

    private void dismissDialog(boolean closeDialog) {
        if (closeDialog && (dialog != null)) {
            LogUtil.i("ShareContent", "dismiss dialog");
            // Allowing state loss lets the dismissal go ahead even after the activity has saved
            // its state.
            dialog.dismissAllowingStateLoss();
        }
    }

    // 通过view，获取分享渠道标识
    // 返回null，表示点击其他button
    protected abstract String getShareChannel(View view);

    // 点击非分享渠道的按钮
    protected abstract void onOtherClick(View view);
}
