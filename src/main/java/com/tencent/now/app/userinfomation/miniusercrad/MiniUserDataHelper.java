/*
 * Builds the argument Bundle that opens a mini user card. buildArguments dispatches on
 * config.openFrom to a builder for each source. Each builder starts from buildBaseArgs's common
 * room fields, then adds or overwrites keys such as mini_card_from, room_type and the two
 * visibility flags. Because a later put replaces an earlier value under the same key, builders can
 * override base values such as anchorUin, mainRoomId and the default
 * is_hide_lefttop/is_show_user_page. An unrecognised openFrom yields null.
 */
package com.tencent.now.app.userinfomation.miniusercrad;

import android.os.Bundle;

import com.tencent.now.app.userinfomation.config.UserCardConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class MiniUserDataHelper {

    /**
     * With a null roomContext only "uin" is written. explicitUid is added only when anchor info
     * exists. roomIndex, referer and advertising_sign are added only when initArgs is present.
     */
    private static Bundle buildBaseArgs(long uin, RoomContext roomContext) {
        Bundle bundle = new Bundle();
        bundle.putLong("uin", uin);
        if (roomContext != null) {
            bundle.putLong("anchorUin", roomContext.getAnchorUid());
            if(roomContext.getAnchorInfo() != null){
                bundle.putLong("explicitUid", roomContext.getAnchorInfo().explicitUid);
            }
            bundle.putLong("mainRoomId", roomContext.getMainRoomId());
            bundle.putLong("roomId", roomContext.getSubRoomId());
            bundle.putLong("rankTop", roomContext.getUserPosition(uin));
            boolean isAdmin = roomContext.isMuted;
            bundle.putBoolean("isRoomAdmin", isAdmin);
            // 功能按钮常显
            bundle.putBoolean("is_hide_lefttop", false);
            // These two defaults stay only when no config reaches a builder; every builder
            // overwrites them from the config.
            bundle.putBoolean("is_show_user_page", true);
            if(roomContext.initArgs != null) {
                bundle.putInt("roomIndex", roomContext.initArgs.index);
                bundle.putInt("referer", roomContext.initArgs.source);
                // 广告源
                if (roomContext.initArgs.extras != null)
                    bundle.putString("advertising_sign", roomContext.initArgs.extras.getString("advertising_sign", ""));
            }
        }
        return bundle;
    }

    /**
     * config must not be null, because its openFrom is read before any builder runs. An openFrom
     * outside 0–9's listed cases (for example 10) returns null.
     */
    public static Bundle buildArguments(long uin, long anchorUin, UserCardConfig config,
            RoomContext roomContext) {
        Bundle bundle = null;
        switch (config.openFrom) {
            // These five sources share one builder, which derives room_type from openFrom itself.
            case 0:
            case 1:
            case 4:
            case 6:
            case 9:
                bundle = buildNormalArgs(uin, config, roomContext);
                break;
            case 2:
                bundle = buildSubRoomArgs(uin, config, roomContext);
                break;
            case 3://from game room
                bundle = buildGameArgs(uin, config, roomContext);
                break;
            case 5:
                bundle = buildSpecialRoomArgs(uin, config, roomContext);
                break;
            case 7:
                bundle = buildAnchorArgs(uin, anchorUin, config, roomContext);
                break;
            case 8:
                bundle = buildMaskedRoomArgs(uin, config, roomContext);
                break;

        }

        return bundle;
    }


    /**
     * normal room
     */
    private static Bundle buildNormalArgs(long uin, UserCardConfig config,
            RoomContext roomContext) {
        Bundle bundle = buildBaseArgs(uin, roomContext);
        if (bundle == null) {
            return null;
        }
        if (config == null) {
            return bundle;
        }
        bundle.putInt("mini_card_from", config.openFrom);
        // openFrom 0, 1 and 9 map to room_type 0, 4 to 4001, and 6 to 8001, so each value in the
        // shared group gets exactly one room_type.
        if (config.openFrom == 0 || config.openFrom == 1 || config.openFrom == 9) {
            bundle.putInt("room_type", 0);
        }
        if (config.openFrom == 4) {
            bundle.putInt("room_type", 4001);
        }
        if(config.openFrom == 6){
            bundle.putInt("room_type", 8001);
        }
        // Overwrites the base defaults with the config's own flags.
        bundle.putBoolean("is_hide_lefttop", config.isTemporary);
        bundle.putBoolean("is_show_user_page", config.enabled);
        return bundle;
    }

    private static Bundle buildSpecialRoomArgs(long uin, UserCardConfig config, RoomContext roomContext) {
        Bundle bundle = buildBaseArgs(uin, roomContext);
        if (bundle == null) {
            return null;
        }
        if (config == null) {
            return bundle;
        }
        bundle.putInt("mini_card_from", config.openFrom);
        bundle.putInt("room_type", 5001);
        bundle.putBoolean("is_hide_lefttop", config.isTemporary);
        bundle.putBoolean("is_show_user_page", config.enabled);
        return bundle;
    }

    /**
     * gameroom
     */
    private static Bundle buildGameArgs(long uin, UserCardConfig config,
            RoomContext roomContext) {
        Bundle bundle = buildBaseArgs(uin, roomContext);
        if (bundle == null) {
            return null;
        }

        // Written before the config check, so even without a config the game card carries -1 in
        // place of the room's anchor.
        bundle.putLong("anchorUin", -1);//game room has no anchor
        if (config == null) {
            return bundle;
        }
        bundle.putInt("mini_card_from", config.openFrom);
        bundle.putInt("room_type", 3001);
        bundle.putBoolean("is_hide_lefttop", config.isTemporary);
        bundle.putBoolean("is_show_user_page", config.enabled);
        // Game-only flags; CommonMiniUserDialogHandle fills forceShow and isPrivate for room type
        // 3001.
        bundle.putBoolean("is_gamer", config.forceShow);
        bundle.putBoolean("is_game_room_owner", config.isPrivate);
        bundle.putInt("game_type", config.selectedIndex);
        return bundle;
    }

    private static Bundle buildSubRoomArgs(long uin, UserCardConfig config,
            RoomContext roomContext) {
        Bundle bundle = buildBaseArgs(uin, roomContext);
        if (bundle == null) {
            return null;
        }
        if (config == null) {
            return bundle;
        }
        bundle.putInt("mini_card_from", config.openFrom);
        bundle.putInt("room_type", 2001);
        bundle.putBoolean("is_hide_lefttop", config.isTemporary);
        bundle.putBoolean("is_show_user_page", config.enabled);
        return bundle;
    }

    /**
     * 使用传入的主播uin
     */
    private static Bundle buildAnchorArgs(long uin, long anchorUin, UserCardConfig config,
            RoomContext roomContext) {
        Bundle bundle = buildBaseArgs(uin, roomContext);
        if (bundle == null) {
            return null;
        }
        // Replaces the base anchorUin, read from the RoomContext, with the value passed in, such
        // as the RoomReportMgr anchor in CommonMiniUserDialogHandle.
        bundle.putLong("anchorUin", anchorUin);
        if (config == null) {
            return bundle;
        }
        bundle.putInt("mini_card_from", config.openFrom);
        bundle.putInt("room_type", 9001);
        bundle.putBoolean("is_hide_lefttop", config.isTemporary);
        bundle.putBoolean("is_show_user_page", config.enabled);
        return bundle;
    }
    /**
     * 房间号按无符号32位传递
     */
    private static Bundle buildMaskedRoomArgs(long uin, UserCardConfig config,
                                              RoomContext roomContext) {
        Bundle bundle = buildBaseArgs(uin, roomContext);
        if (bundle == null) {
            return null;
        }
        // roomContext is dereferenced directly here, so this builder needs a non-null RoomContext
        // even though buildBaseArgs tolerates null. The mask keeps the low 32 bits: -1 becomes
        // 4294967295, and 0x100000005 becomes 5.
        bundle.putLong("mainRoomId", roomContext.getMainRoomId() &0xFFFFFFFFL);
        bundle.putLong("roomId", roomContext.getSubRoomId() &0xFFFFFFFFL);
        if (config == null) {
            return bundle;
        }
        bundle.putInt("mini_card_from", config.openFrom);
        bundle.putInt("room_type", 10001);
        bundle.putBoolean("is_hide_lefttop", config.isTemporary);
        bundle.putBoolean("is_show_user_page", config.enabled);
        return bundle;
    }


}
