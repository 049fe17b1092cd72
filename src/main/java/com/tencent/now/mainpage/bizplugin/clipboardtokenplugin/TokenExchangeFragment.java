/*
 * A dialog fragment with a close button and an exchange button. Exchange dismisses the dialog,
 * sends a click report and, if targetUrl is not blank, opens WebActivity with that URL over the
 * top alive activity. The caller must call setTargetUrl before the user taps exchange. The window
 * has no title and ignores outside taps, and while resumed it is centered with a 0.7 dim.
 */
package com.tencent.now.mainpage.bizplugin.clipboardtokenplugin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;

/**
 * 口令兑换的对话框
 */
public class TokenExchangeFragment extends BaseDialogFragment {
    private View rootView;
    //关闭Fragment的Button
    private ImageView closeButton;
    //跳转兑换页面的Button
    private ImageView exchangeButton;
    //兑换页面的Url
    private String targetUrl = "";
    /**
     * Assigned in onCreateView only when shown as a dialog; onResume reads it under the same
     * getShowsDialog condition.
     */
    private Dialog dialog;

    public void setTargetUrl(String _targetUrl) {
        targetUrl = _targetUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so dialog has been assigned by the time this reads it.
        if (getShowsDialog()) {
            Window window = dialog.getWindow();
            window.setDimAmount(0.7f);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tokenexchange_dialog_layout, container, false);
        closeButton = rootView.findViewById(R.id.token_closed);
        closeButton.setOnClickListener(v -> {
            TokenExchangeFragment.this.dismiss();
        });
        exchangeButton = rootView.findViewById(R.id.exchenge_btn);
        exchangeButton.setOnClickListener(v -> {
            // Dismissing and reporting happen before the URL check, so a blank URL still counts as
            // a click.
            TokenExchangeFragment.this.dismiss();
            new ReportTask().setModule("gift_cooperate")
                    .setAction("token_pop_click")
                    .send();
            if (StringUtil.isBlank(targetUrl)) {
                LogUtil.w("TokenExchangeFragment", "this.targetUrl is empty");
                return;
            }
            LogUtil.i("TokenExchangeFragment", "this.targetUrl is " + targetUrl);
            StartWebViewHelper.startWebView(AppRuntime.getActivityMgr().getTopAliveActivity(),
                    new Intent(AppRuntime.getActivityMgr().getTopAliveActivity(), WebActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("url", targetUrl));
        });
        if (getShowsDialog()) {
            dialog = getDialog();
            // The title feature must be requested before the dialog gets its content, and
            // onCreateView runs before DialogFragment sets the content view.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Outside taps do not dismiss it; the buttons close it.
            dialog.setCanceledOnTouchOutside(false);
        }
        return rootView;
    }
}
