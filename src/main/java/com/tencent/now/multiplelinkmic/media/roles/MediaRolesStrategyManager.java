/*
 * Resolves the role string for a media business request from a table of per-room scene strategies
 * and pushes it to the SDK room. init stores the room and parses the strategyArray config into
 * Scene objects keyed by room type and scene type. updateStrategy2 then takes the role from the
 * request or looks it up in that table, records role-dependent flags in SystemDictionary and asks
 * the room to change its AV control role. init has to run first: without it the table is empty and
 * the room is null, so the final call throws NullPointerException.
 */
package com.tencent.now.multiplelinkmic.media.roles;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.helper.MediaBusinessInfo;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.utils.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * sdk通道媒体参数对应变化策略
 */
public class MediaRolesStrategyManager {

    /**
     * Keyed as roomType + "_" + sceneType, so roomType 1 with sceneType 5 gives "1_5".
     * parseStrategies writes keys in this format and queryRole reads them.
     */
    private HashMap<String, Scene> sceneMap = new HashMap<>();

    /**
     * 连麦角色的自动组装
     */
    private String role;
    /**
     * Set by init and cast to MediaRoomOpenSDK on each role update.
     */
    private MediaRoom mediaRoom;

    public MediaRolesStrategyManager() {
    }

    /**
     * Calling init again keeps scenes from the earlier config. Entries whose key repeats are
     * replaced, and the others remain.
     */
    public void init(HashMap<String, Object> infoMap, MediaRoom room) {
        mediaRoom = room;
        parseStrategies(infoMap);
    }


    /**
     * Uses info.role when it is set. Otherwise it looks the role up and writes it back into info,
     * so the SDK role change receives it. An empty lookup passes through as an empty role. The
     * room must be a MediaRoomOpenSDK or the cast throws ClassCastException.
     */
    public void updateStrategy2(MediaBusinessInfo info, IMediaEventDelegate observer) {
        if (TextUtils.isEmpty(info.role)) {
            role = queryRole(info);
            info.role = role;
            LogUtil.d("MediaPE|MediaRolesStrategyManager",
                    "->updateStrategy(MediaBusinessInfo info,IMediaEventDelegate observer).TextUtils.isEmpty(info.mRoles).QueryRole( info ) " + role);
        } else {
            role = info.role;
            LogUtil.d("MediaPE|MediaRolesStrategyManager", "->updateStrategy(MediaBusinessInfo info,IMediaEventDelegate observer).mStrategyInfo.mRoles=" + role);
        }

        reportRole(role);

        LogUtil.i("MediaPE|MediaRolesStrategyManager", "changeAVControlRole updateStrategy .mRole=" + role + " info=" + info);

        ((MediaRoomOpenSDK) mediaRoom).changeAVControlRole(info, observer);
    }


    /**
     * Expects strategyArray to be a list of room maps, each with roomType, roomName and a scene
     * list. A missing array stops parsing, and a room without a scene list is skipped.
     */
    protected void parseStrategies(HashMap<String, Object> infoMap) {
        ArrayList<HashMap<String, Object>> roomList = MapUtils.getList(infoMap, "strategyArray");
        if (roomList == null) {
            LogUtil.e("MediaPE|MediaRolesStrategyManager", "parseJson strategyArray room list is null");
            return;
        }

        for (HashMap<String, Object> roomMap : roomList) {
            // A room with no roomType is filed under -1, the fallback passed here.
            int roomType = MapUtils.getInt(roomMap, "roomType", -1);
            String roomName = MapUtils.getString(roomMap, "roomName");
            ArrayList<HashMap<String, Object>> sceneList = MapUtils.getList(roomMap, "scene");
            if (sceneList == null) {
                LogUtil.e("MediaPE|MediaRolesStrategyManager", "parseJson strategyArray scene list is null!");
                continue;
            }
            for (HashMap<String, Object> sceneMap : sceneList) {
                Scene scene = new Scene(sceneMap);
                scene.roomType = roomType;
                scene.roomName = roomName;
                // Room fields are stamped after construction because Scene reads only its own map.
                // A later scene with the same key overwrites an earlier one.
                this.sceneMap.put(roomType + "_" + scene.sceneType, scene);
            }
        }

        LogUtil.e("MediaPE|MediaRolesStrategyManager", "mSceneConfigMap=" + sceneMap);
    }

    /**
     * 根据业务定义，查询业务产生的角色
     */
    protected String queryRole(MediaBusinessInfo info) {
        // The result is the empty string, not null, when no scene matches or when the matching
        // scene has neither a default role nor a role list.
        Scene scene = sceneMap.get(info.roomType + "_" + info.sceneType);
        if (scene == null) {
            LogUtil.e("MediaPE|MediaRolesStrategyManager", "QueryRole role is null info=" + info);
            return "";
        }
        String role;
        // A non-empty defaultRole wins. Otherwise the first role collected from the scene's role
        // entry is used.
        if (TextUtils.isEmpty(scene.defaultRole)) {
            if (!scene.roleArray.isEmpty()) {
                role = scene.roleArray.get(0);
            } else {
                LogUtil.e("MediaPE|MediaRolesStrategyManager", "QueryRole role 22 is null info=" + info);
                return "";
            }
        } else {
            role = scene.defaultRole;
        }
        return role;
    }

    /**
     * 数据上报处理
     */
    private void reportRole(String role) {
        LogUtil.i("MediaPE|MediaRolesStrategyManager", "->processDataForDataReport(String aRole{})", role);
        // Comparisons ignore case, so "LianMaiAnchor" sets link_mic to 2 and audio_aec to 1, while
        // "anchor" sets anchor_role to 1 and audio_aec to 0. link_mic and anchor_role keep their
        // old values when no branch matches them.
        if (role.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.instance().set("link_mic", 3);
        }
        if (role.equalsIgnoreCase("linkroomanchor")) {
            SystemDictionary.instance().set("link_mic", 4);
        }

        if (role.equalsIgnoreCase("lianmaianchor")) {
            SystemDictionary.instance().set("link_mic", 2);
        }

        if (role.equalsIgnoreCase("anchor")) {
            SystemDictionary.instance().set("anchor_role", 1);
        }
        if (role.equalsIgnoreCase("lianmai")) {
            SystemDictionary.instance().set("anchor_role", 2);
        }

        // audio_aec is written on every call: 1 for the four link-mic roles and 0 for every other
        // role, including an empty one.
        if (role.equalsIgnoreCase("lianmai") || role.equalsIgnoreCase("lianmaianchor")
                        || role.equalsIgnoreCase("linkroomanchor") || role.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.instance().set("audio_aec", 1);
        } else {
            SystemDictionary.instance().set("audio_aec", 0);
        }
    }

    /**
     * sdk通道策略
     */
    public class Scene {
        public String sceneName = "";
        public int sceneType = 0;
        public List<String> roleArray = new ArrayList<>();
        public String defaultRole = "";
        public String strategyType = "";

        public String roomName = "";
        public int roomType = 0;

        public Scene(HashMap<String, Object> sceneMap) {
            super();
            sceneType = MapUtils.getInt(sceneMap, "sceneType", -1);
            sceneName = MapUtils.getString(sceneMap, "sceneName");
            defaultRole = MapUtils.getString(sceneMap, "defaultRole");
            strategyType = MapUtils.getString(sceneMap, "strategyType");
            Object nRoleObj = MapUtils.getObject(sceneMap, "role");
            // The role entry may be a list of maps, a single map or a scalar. Map values are
            // converted to strings and appended in the order valuesAsStrings returns them.
            if (nRoleObj instanceof ArrayList) {
                LogUtil.e("MediaPE|MediaRolesStrategyManager", "ArrayList nRoleObj=" + nRoleObj);
                ArrayList<HashMap<String, Object>> thisList = (ArrayList<HashMap<String, Object>>) nRoleObj;
                Iterator nRoleIter = thisList.iterator();
                while (nRoleIter.hasNext()) {
                    roleArray.addAll(MapUtils.valuesAsStrings((HashMap<String, Object>) nRoleIter.next()));
                }
            } else if (nRoleObj instanceof HashMap) {

                LogUtil.e("MediaPE|MediaRolesStrategyManager", "HashMap nRoleObj=" + nRoleObj);
                HashMap<String, Object> thisList = (HashMap<String, Object>) nRoleObj;
                roleArray.addAll(MapUtils.valuesAsStrings(thisList));

            } else if (nRoleObj != null) {
                // Any other non-null value becomes one role through toString, so an Integer 3
                // becomes "3".
                roleArray.add(nRoleObj.toString());
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Scene{");
            sb.append("roomType=").append(roomType);
            sb.append(", roomName=").append('\'').append(roomName).append('\'');
            sb.append(", sceneName=").append('\'').append(sceneName).append('\'');
            sb.append(", sceneType=").append(sceneType);
            sb.append(", strategyType=").append('\'').append(strategyType).append('\'');
            sb.append(", defaultRole=").append('\'').append(defaultRole).append('\'');
            sb.append(", roleArray=").append(Arrays.toString(roleArray.toArray()));
            // The trailing newline and space put each scene on its own line when the whole scene
            // map is logged.
            sb.append('}').append('\n').append(" ");
            return sb.toString();
        }

    }

}
