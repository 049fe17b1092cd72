/*
 * Gathers the settings for a cross-room link-mic user through chained setters and hands them to a
 * new LinkMicInDifferRoomUser in build(). The AV type is fixed to VIDEO_LINK_MIC. The link-room
 * signature set here is what the built user later puts on its media user and passes to the room's
 * linkRoom call when it starts.
 */
package com.tencent.now.multiplelinkmic.media.builder;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.now.multiplelinkmic.media.user.LinkMicAVType;
import com.tencent.now.multiplelinkmic.media.user.LinkMicInDifferRoomUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 跨房间连麦类型
 */
public class LinkMicInDifferRoomUserBuilder {

    protected LinkMicAVType avType = LinkMicAVType.VIDEO_LINK_MIC;

    protected View view;

    protected long roomId;

    protected byte[] sig; // 请求房间验证信息

    protected Rect rect; // 视频位置

    protected boolean enabled;

    protected Bitmap bitmap;

    protected LinkMicInDifferRoomUser user;

    protected Map<String, Object> params = new HashMap<>();

    protected String toUid;

    protected String userId;

    /**
     * Must be non-null before the built user is started, because its start converts the signature
     * with getBytes().
     */
    private String linkRoomSig;


    public LinkMicInDifferRoomUserBuilder() {
    }

    public LinkMicInDifferRoomUserBuilder toUid(String toUid) {
        this.toUid = toUid;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder userId(String userId) {
        this.userId = userId;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder view(View view) {
        this.view = view;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder sig(byte[] sig) {
        this.sig = sig;
        return this;
    }


    public LinkMicInDifferRoomUserBuilder roomId(long roomId) {
        this.roomId = roomId;
        return this;
    }


    public LinkMicInDifferRoomUserBuilder linkRoomSig(String linkRoomSig) {
        this.linkRoomSig = linkRoomSig;
        return this;
    }

    public LinkMicInDifferRoomUserBuilder rect(Rect rect) {
        this.rect = rect;
        return this;
    }

    /**
     * Creates a new user on every call and records it in user. Fields never set keep Java
     * defaults: bitmap stays null, enableReceiveAudio is passed false and roomId is 0.
     */
    public LinkMicInDifferRoomUser build() {
        user = new LinkMicInDifferRoomUser();
        if (user != null) {
            user.setUserId(toUid);
            user.setToUid(userId);
            user.setRoomId(roomId);
            user.setRenderView(view);
            user.setAVType(avType);
            user.setRenderRect(rect);
            user.setBitmap(bitmap);
            user.setLinkRoomSig(linkRoomSig);
            user.enableReceiveAudio(enabled);
            user.setParams(params);
        } else {
            throw new RuntimeException("not set user type, can not create link mic user!");
        }
        return user;
    }
}
