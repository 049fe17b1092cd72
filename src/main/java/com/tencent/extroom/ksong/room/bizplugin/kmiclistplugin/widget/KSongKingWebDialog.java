/*
 * Shows the K-song king ranking web page in a full-screen dialog that slides up from the bottom.
 * newInstance builds the page URL from a format resource, choosing the test or production one by
 * AppUtils.config.isTestEnv(), and fills it with the room id and anchor uid. It stores the result
 * in the arguments under "url" for BaseWebDialogFragment. The header text follows the titles the
 * page reports through chromeClient.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.BaseWebDialogFragment;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class KSongKingWebDialog extends BaseWebDialogFragment {
    private OfflineWebView webView;
    private TextView titleView;
    private ImageView backButton;

    /**
     * 显示网页标题
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (!BasicUtils.isTestEnvironment()) {
                if (!TextUtils.isEmpty(title)
                        && !title.startsWith("http://")
                        && !title.startsWith("https://")
                        && !title.startsWith("now.qq.com")) {
                    updateTitle(title);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ksong_king_webview;
    }

    @Override
    public FrameLayout findWebContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }

    @Override
    public FrameLayout findPageContainer(View rootView) {
        // The page container and the web container are the same view.
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }

    @Override
    public void onWebViewReady(OfflineWebView webView) {
        this.webView = webView;
        if (this.webView != null) {
            this.webView.setX5LayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The second setWebChromeClient call replaces the first, so chromeClient is the client
            // that stays in effect.
            this.webView.setWebChromeClient(new WebChromeClient());
            webView.setWebChromeClient(chromeClient);
        }
    }

    @Override
    public void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.kking_title);
        backButton = (ImageView) rootView.findViewById(R.id.kking_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDialogCreated(Dialog dialog) {
        if(dialog != null) {
            Window window = dialog.getWindow();
            if(window != null) {
                // 背景透明
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                // 设置为全屏
                window.setAttributes(lp);
                // 设置弹窗动画
                window.setWindowAnimations(R.style.DialogAnimationStyle);
            }
        }
    }

    public static KSongKingWebDialog newInstance(Context context, RoomContext roomContext) {
        KSongKingWebDialog dialog = new KSongKingWebDialog();
        Bundle bundle = new Bundle();
        // The format string is filled with the main room id first and the anchor uid second, both
        // converted to strings.
        String url = String.format(context.getString(AppUtils.config.isTestEnv() ?
                R.string.ksong_king_h5_page_test :
                R.string.ksong_king_h5_page), String.valueOf(roomContext.getMainRoomId()), String.valueOf(roomContext.getAnchorUid()));
        LogUtil.d("KSongKingWebDialog", "h5_url="+url);
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void updateTitle(String title) {
        // Titles that arrive before initViews has found the title view are dropped.
        if(titleView != null) {
            titleView.setText(title);
        }
    }
}
