/*
 * Content part for the landscape share dialog. It inflates a panel of five share entries into the
 * given container and registers itself as their click listener. It then maps each clicked view id
 * to a channel string for ShareContent.onClick to share.
 */
package com.tencent.now.share.ui.landscapeshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.share.R;
import com.tencent.now.share.ui.ShareContent;

public class LandscapeShareContent extends ShareContent {
    private View wxLayout;
    private View wxMomentsLayout;
    private View qqLayout;
    private View qzoneLayout;
    private View sinaLayout;

    public int getLayoutId() {
        return R.layout.landscape_share_content_layout;
    }

    @Override
    public void inflateInto(ViewGroup contentContainer) {
        if (contentContainer == null) {
            return;
        }
        Context context = contentContainer.getContext();
        // Inflated without a parent and then added, so the container supplies the layout params.
        View layout = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        ViewGroup viewGroup = (ViewGroup)layout;
        contentContainer.addView(viewGroup);

        wxLayout = viewGroup.findViewById(R.id.landscape_share_wx_layout);
        wxMomentsLayout = viewGroup.findViewById(R.id.landscape_share_wx_moments_layout);
        qqLayout = viewGroup.findViewById(R.id.landscape_share_qq_layout);
        qzoneLayout = viewGroup.findViewById(R.id.landscape_share_qzone_layout);
        sinaLayout = viewGroup.findViewById(R.id.landscape_share_sina_layout);

        // All five ids must exist in the layout, since the lookups are used without null checks.
        wxLayout.setOnClickListener(this);
        wxMomentsLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);

        // On notched devices the bound dialog fragment is adjusted as well; that fragment comes
        // from bindManager, so bindManager must have run first.
        if (NotchUtil.hasNotch()) {
            NotchUtil.adjustDialog(this.dialog, null, true);
        }
    }

    @Override
    public void onDialogVisibilityChanged(boolean isVisible) {

    }

    @Override
    public String getShareChannel(View v) {
        int id = v.getId();
        if (id == R.id.landscape_share_wx_layout) {
            return "wx";
        } else if (id == R.id.landscape_share_wx_moments_layout) {
            return "wx_moments";
        } else if (id == R.id.landscape_share_qq_layout) {
            return "qq";
        } else if (id == R.id.landscape_share_qzone_layout) {
            return "qq_zone";
        } else if (id == R.id.landscape_share_sina_layout) {
            return "sina_weibo";
        }

        // Any other view id yields null, which ShareContent treats as a non-share button.
        return null;
    }

    @Override
    public void onOtherClick(View v) {

    }
}
