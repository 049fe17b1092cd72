/*
 * Wires the landscape stream button to open the definition panel. On a click it reads whether
 * Wi-Fi is connected, gets the stored stream level for that network and falls back to 1 when none
 * is stored. The panel is shown only on a live activity.
 */
package com.tencent.now.app.room.bizplugin.landscapeplugin.resolution;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.now.app.room.bizplugin.moreoperatorplugin.DefinitionPanel;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.helper.DefinitionUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

/**
 * The landscape room's stream button: opens the definition panel the portrait "more" panel opens
 * (show_hd), at the player's current level (1, high, when none is stored).
 */
public class LandscapeResolutionLogic extends BaseRoomLogic {

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        View button = findViewById(R.id.switch_landscape_stream_btn);
        // The layout may lack the button; in that case nothing is wired and the panel cannot be
        // opened from here.
        if (button != null) {
            button.setOnClickListener(v -> showDefinitionPanel());
        }
    }

    void showDefinitionPanel() {
        boolean wifi = AppUtils.network.isWifiConnected();
        int level = DefinitionUtil.getRtmpLevel(wifi);
        // -1 means no level is stored for this network, so the panel opens at level 1.
        if (level == -1) {
            level = 1;
        }
        Activity activity = getActivity();
        // A missing or finishing activity gets no panel, since a fragment transaction on it can
        // fail.
        if (activity != null && !activity.isFinishing()) {
            DefinitionPanel.newInstance(level, wifi).show(activity.getFragmentManager(), "definition_panel");
        }
    }
}
