/*
 * Adjusts the truth-mode request zone after the parent builds its layout. It replaces the status
 * info container in the top container with a no-icon layout, and hides the top container along
 * with its waiting-count and start texts. For position 0 it also binds the nobility views and
 * brings them to the front.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkVideoRequestZoneComponent;
import com.tencent.nowod.R;

/**
 * 请求连麦桢布局
 */
public class TruthLinkMicVideoRequestZoneComponent extends LimitLinkVideoRequestZoneComponent {
    @Override public void attachLayout(LinearLayout container) {
        super.attachLayout(container);
        topContainer = (FrameLayout) linkContainer.findViewById(R.id.linkmic_info_top_container);
        FrameLayout frameLayout = (FrameLayout) topContainer.findViewById(R.id.link_mic_info_status_container);
        limitLinkInfoContainer = topContainer.findViewById(R.id.limit_linkmic_info_container);
        // The parent's info view is removed, and an inflated no-icon view takes its place in the
        // same frame.
        frameLayout.removeView(limitLinkInfoContainer);

        // Inflated with no parent, so explicit MATCH_PARENT params are passed when adding it.
        limitLinkInfoContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_linkmic_info_status_noicon, null);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(limitLinkInfoContainer, layoutParams);

        modelText = (TextView) topContainer.findViewById(R.id.link_mic_model_text);
        waitingCountText = (TextView) topContainer.findViewById(R.id.waiting_count_text);
        startLinkText = (TextView) topContainer.findViewById(R.id.start_linkmic_text);

        topContainer.setVisibility(View.GONE);

        waitingCountText.setVisibility(View.GONE);
        startLinkText.setVisibility(View.GONE);
        // The two checks together match only position 0; every other position skips the nobility
        // views.
        if (getPosition() != 1) {
            if (getPosition() == 0) {
                nobilityContainer =
                        topContainer.findViewById(R.id.linkmic_nobility_container);
                nobilityHead = (ImageView) nobilityContainer.findViewById(R.id.linkmic_nobility_head);
                nobilityName = (TextView) nobilityContainer.findViewById(R.id.linkmic_nobility_name);
                nobilityMedal =
                        (ImageView) nobilityContainer.findViewById(R.id.linkmic_nobility_medal);
                nobilityContainer.bringToFront();
            }
        }
    }
}
