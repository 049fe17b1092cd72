/*
 * Collects the settings for an audience link-mic user through chained setters that each return the
 * same builder. build() then copies them onto a new LinkMicAudienceUser. The AV type is fixed to
 * AUDIENCE_LINK_MIC and has no setter, and the params map starts empty.
 */
package com.tencent.now.multiplelinkmic.media.builder;

import android.graphics.Rect;
import android.view.View;

import com.tencent.now.multiplelinkmic.media.user.LinkMicAVType;
import com.tencent.now.multiplelinkmic.media.user.LinkMicAudienceUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 观众视频连麦发起者、视频连麦接受者
 */
public class LinkMicAudienceUserBuilder {

    protected LinkMicAVType avType = LinkMicAVType.AUDIENCE_LINK_MIC;

    protected View view;

    protected long roomId;

    /**
     * build() stores this value as the created user's user id.
     */
    protected String toUid; // 被观看主播的id

    protected Rect rect;

    protected LinkMicAudienceUser user;

    protected Map<String, Object> params = new HashMap<>();

    public LinkMicAudienceUserBuilder() {
    }

    public LinkMicAudienceUserBuilder toUid(String toUid) {
        this.toUid = toUid;
        return this;
    }

    public LinkMicAudienceUserBuilder view(View view) {
        this.view = view;
        return this;
    }

    public LinkMicAudienceUserBuilder roomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public LinkMicAudienceUserBuilder rect(Rect rect) {
        this.rect = rect;
        return this;
    }

    /**
     * Each call creates a new user from the current field values and keeps it in user, replacing
     * any earlier one. Fields that were never set pass through as null, or as 0 for roomId.
     */
    public LinkMicAudienceUser build() {
        user = new LinkMicAudienceUser();
        if (user != null) {
            user.setUserId(toUid);
            user.setRoomId(roomId);
            user.setRenderView(view);
            user.setAVType(avType);
            user.setRenderRect(rect);
            user.setParams(params);
        } else {
            throw new RuntimeException("not set user type, can not create link mic user!");
        }
        return user;
    }
}
