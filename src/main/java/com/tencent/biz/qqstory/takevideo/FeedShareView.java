/*
 * Builds one text button per share target in a row and keeps the chosen target in shareType, where
 * 0 means none. Each button toggles its own type through select, which also recolors all buttons
 * so only the chosen one stands out. share reads shareType to pick the channel name and does
 * nothing when no target is chosen.
 */
package com.tencent.biz.qqstory.takevideo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.hy.kernel.account.Account;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.config.RoomShortVideoShareConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Where to share a feed once it is published: WeChat (1), Moments (2), QQ (3) or QZone (4), at most one
 * chosen; a second tap on the chosen one clears it.
 */
public class FeedShareView extends LinearLayout {

    /**
     * NAMES and CHANNELS run in parallel: index i is share type i + 1, so type 3 (QQ) maps to
     * CHANNELS[2].
     */
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};
    private static final String[] CHANNELS = {"wx", "wx_moments", "qq", "qq_zone"};

    private final TextView[] targets = new TextView[NAMES.length];
    private int shareType;

    public FeedShareView(Context context) {
        this(context, null);
    }

    public FeedShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < NAMES.length; i++) {
            // Copied to a final local so each listener keeps its own type, e.g. 4 for the fourth
            // button.
            final int type = i + 1;
            TextView target = new TextView(context);
            target.setText(NAMES[i]);
            target.setPadding(pad, pad, pad, pad);
            target.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the chosen target passes 0 and clears the choice; any other tap
                    // selects that target.
                    select(shareType == type ? 0 : type);
                }
            });
            targets[i] = target;
            addView(target);
        }
        // Starts with nothing chosen and paints every button in the unselected color.
        select(0);
    }

    public boolean isEnableShare() {
        return shareType != 0;
    }

    public int shareType() {
        return shareType;
    }

    /** Shares the published feed (feedType 3 video, 5 photos) to the chosen target. */
    public void share(Activity activity, int feedType, String feedId, String desc, String picPath) {
        if (shareType == 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // desc serves as both the title and the room name; a null desc is sent as empty text.
        map.put("cover_url", picPath);
        map.put("record_title", desc == null ? "" : desc);
        map.put("roomName", desc == null ? "" : desc);
        map.put("id", feedId);
        map.put("feed_type", feedType);
        map.put("anchor_uin", Account.getCurrentUid());
        map.put("record_uin", Account.getCurrentUid());
        map.put("recorder_nick_name", Account.getCurrentUserName());
        new ShareBuilder(new RoomShortVideoShareConfig(map, null)).setActivityName(activity.getClass().getName())
                .build().share(CHANNELS[shareType - 1], activity);
    }

    private void select(int type) {
        shareType = type;
        for (int i = 0; i < targets.length; i++) {
            targets[i].setTextColor(i + 1 == type ? 0xFF05D380 : 0xFF888888);
        }
    }
}
