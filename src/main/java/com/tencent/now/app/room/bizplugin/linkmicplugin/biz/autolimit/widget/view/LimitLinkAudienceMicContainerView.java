/*
 * Audience-side link-mic container built on BaseLinkMicContainerView. onInit shows the top
 * container and hides the bottom container and divider. It then layers overlays into the link-mic
 * status frame in draw order: video background, head description, ready-to-link view, top and
 * bottom bar, error container, so later ones cover earlier ones. Unlike the anchor container it
 * adds no operation, countdown or voice-link overlays, and only the plain info-status layout goes
 * into the top container's info-status frame.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicContainerView;
import com.tencent.nowod.R;

/**
 * 观众端的布局附加
 */
public class LimitLinkAudienceMicContainerView extends BaseLinkMicContainerView {

    private Context context;

    public LimitLinkAudienceMicContainerView(Context context) {
        super(context);
    }

    public LimitLinkAudienceMicContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitLinkAudienceMicContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // Must be set before the add helpers run, because they all inflate through this field.
        this.context = context;

        // 观众端显示顶部
        topContainer.setVisibility(VISIBLE);
        bottomContainer.setVisibility(GONE);
        spaceLine.setVisibility(GONE);

        // Every overlay below is attached to this frame with match-parent params, so each covers
        // the whole status area.
        final FrameLayout linkMicStatusContainer = findViewById(R.id.link_mic_status_container);

        // First child, so the video background sits beneath every later overlay.
        addVideoBgContainer(linkMicStatusContainer);

        addHeadDesc(linkMicStatusContainer);

        // The ready-to-link view sits above the head description but below the bar and error
        // container.
        addReadyLinkingView(linkMicStatusContainer);

        addTopBottomBar(linkMicStatusContainer);

        // Added last, so errors draw over all other overlays.
        addErrorContainer(linkMicStatusContainer);

        final FrameLayout linkMicStatusInfoContainer = topContainer.findViewById(R.id.link_mic_info_status_container);
        // Looked up inside topContainer, the only one of the two containers left visible.
        addInfoStatusView(linkMicStatusInfoContainer);
    }

    private void addHeadDesc(ViewGroup parentView) {
        ViewGroup.LayoutParams fullParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout headDesc = (LinearLayout) LayoutInflater
                .from(this.context).inflate(R.layout.layout_limit_link_head_desc, null);
        parentView.addView(headDesc, fullParam);
    }

    private void addVideoBgContainer(ViewGroup parentView) {
        FrameLayout videoBgContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_linkmic_video_bg_container, null);
        parentView.addView(videoBgContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addTopBottomBar(ViewGroup parentView) {
        RelativeLayout topBottomBarContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_linkmic_video_top_bottom_bar, null);
        parentView.addView(topBottomBarContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addErrorContainer(ViewGroup parentView) {
        RelativeLayout errorContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_linkmic_video_error_container, null);
        parentView.addView(errorContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addReadyLinkingView(ViewGroup parentView) {
        RelativeLayout errorContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_limit_readylinking_audience_view, null);
        parentView.addView(errorContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the plain info-status layout is added here; this side has no nobility variant.
     */
    private void addInfoStatusView(ViewGroup parentView) {
        RelativeLayout infoRelativeLayoutContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_linkmic_info_status, null);
        parentView.addView(infoRelativeLayoutContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
