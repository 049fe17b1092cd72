/*
 * Anchor-side link-mic container built on BaseLinkMicContainerView. onInit shows the top
 * container, hides the bottom one and the divider line, then stacks overlay layouts into the
 * link-mic status frame. The overlays go in a fixed order: video background, preview countdown,
 * anchor operations, anchor countdown, head description, voice link, top and bottom bar, error
 * container. A FrameLayout draws later children over earlier ones, so that order decides which
 * overlay covers which. The plain and nobility info-status layouts go into the info-status frame
 * inside the top container.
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
 * 限时连麦主播端的连麦容器
 */
public class LimitLinkAnchorMicContainerView extends BaseLinkMicContainerView {

    private Context context;

    public LimitLinkAnchorMicContainerView(Context context) {
        super(context);
    }

    public LimitLinkAnchorMicContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitLinkAnchorMicContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // Stored before any helper runs, since the add methods inflate through this field rather
        // than the parameter.
        this.context = context;

        topContainer.setVisibility(VISIBLE);
        bottomContainer.setVisibility(GONE);
        spaceLine.setVisibility(GONE);

        final FrameLayout linkMicStatusContainer = findViewById(R.id.link_mic_status_container);
        // Added first, so the video background is the lowest layer.
        addVideoBgContainer(linkMicStatusContainer);

        // Each overlay fills the status container.
        ViewGroup.LayoutParams fullParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflating with a null root drops the layout's own root params, and this overlay is added
        // without explicit ones, so it takes the frame's default params instead of fullParam.
        RelativeLayout preViewContainer = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_linkmic_video_preview_countdown, null);
        linkMicStatusContainer.addView(preViewContainer);

        LinearLayout anchorOperate = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_limit_link_anchor_operate, null);
        linkMicStatusContainer.addView(anchorOperate, fullParam);

        LinearLayout anchorCountDown = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_limit_link_anchor_count_down, null);
        linkMicStatusContainer.addView(anchorCountDown, fullParam);

        LinearLayout headDesc = (LinearLayout) LayoutInflater
                .from(this.context).inflate(R.layout.layout_limit_link_head_desc, null);
        linkMicStatusContainer.addView(headDesc, fullParam);

        LinearLayout voiceLink = (LinearLayout) LayoutInflater
                .from(this.context).inflate(R.layout.layout_limit_anchor_voice_link, null);
        linkMicStatusContainer.addView(voiceLink, fullParam);

        // The bar and error container come after the overlays so they draw above them, with the
        // error container topmost.
        addTopBottomBar(linkMicStatusContainer);

        addErrorContainer(linkMicStatusContainer);

        // Searched inside topContainer only, which stays visible on this side.
        final FrameLayout linkMicStatusInfoContainer = topContainer.findViewById(R.id.link_mic_info_status_container);
        addInfoStatusViews(linkMicStatusInfoContainer);
    }

    private void addInfoStatusViews(ViewGroup parentView) {
        RelativeLayout infoStatusContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_linkmic_info_status, null);
        ViewGroup.LayoutParams fullParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The nobility layout is added after the plain one, so it draws on top of it.
        RelativeLayout infoStatusNobilityContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_linkmic_info_status_nobility, null);
        parentView.addView(infoStatusContainer, fullParam);
        parentView.addView(infoStatusNobilityContainer, fullParam);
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
}
