/*
 * Turns a nested configuration map into per-room, per-scene role settings and applies the chosen
 * role to the media room. initialize stores the room and parses the "strategyArray" list. Each
 * room entry's "scene" list becomes Scene objects, keyed by "roomType_sceneType" in
 * sceneConfigMap. updateStrategy takes the caller's role, or looks one up with queryRole from that
 * map, and records it in the shared strategyInfo. It then writes matching link_mic, anchor_role
 * and audio_aec flags into SystemDictionary and asks the room to change its AV control role.
 * initialize must run first, because updateStrategy casts the stored room to MediaRoomOpenSDK.
 */
package com.tencent.pe.helper;

import android.text.TextUtils;

import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.utils.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaStrategyDispenser {

    /**
     * Holds the last role chosen by updateStrategy; getStrategyInfo hands out this same instance,
     * so callers see later updates.
     */
    private MediaStrategyInfo strategyInfo = new MediaStrategyInfo();
    private static Logger logger = LoggerFactory.getLogger("MediaPESdk|" + MediaStrategyDispenser.class.getName());
    /**
     * Keyed by roomType + "_" + sceneType, e.g. room 3 scene 1 gives "3_1"; a later scene with the
     * same pair replaces an earlier one.
     */
    HashMap<String, Scene> sceneConfigMap = new HashMap<>();
    private MediaRoom mediaRoom;

    /**
     * One scene's configuration; the constructor fills its own fields, while mRoomType and
     * mRoomName are set by parseStrategies after construction.
     */
    public class Scene {
        public Scene(HashMap<String, Object> nSceneMap) {

            // -1 is passed as the fallback, so scenes without a sceneType share the key suffix
            // "_-1".
            mSceneType = MapUtils.getInt(nSceneMap, "sceneType", -1);
            mSceneName = MapUtils.getString(nSceneMap, "sceneName");
            mDefaultRole = MapUtils.getString(nSceneMap, "defaultRole");
            mStrategyType = MapUtils.getString(nSceneMap, "strategyType");

            // The "role" entry may be a list of maps, a single map or any other value; each form
            // is flattened into mRoleArray as strings, and a missing entry leaves the list empty.
            Object nRoleObj = MapUtils.getObject(nSceneMap, "role");
            if ( nRoleObj instanceof ArrayList) {
                logger.error("ArrayList nRoleObj=" + nRoleObj);
                ArrayList nRoleArray = (ArrayList) nRoleObj;
                // Elements are treated as maps and all of their values are appended as role
                // strings.
                for (HashMap nRoleMap : (ArrayList<HashMap>) nRoleArray) {
                    mRoleArray.addAll(MapUtils.valuesAsStrings(nRoleMap));
                }
            } else if( nRoleObj instanceof HashMap ){
              logger.error("HashMap nRoleObj=" + nRoleObj);
                HashMap nRoleMap = (HashMap) nRoleObj;
                mRoleArray.addAll(MapUtils.valuesAsStrings(nRoleMap));
            }else if (nRoleObj != null) {
                 // Any other non-null value, such as a plain string, becomes a single role via
                 // toString.
                 mRoleArray.add(nRoleObj.toString());
            }
        }

        public int mSceneType = 0;
        public String mSceneName = "";
        public List<String> mRoleArray = new ArrayList<String>();
        public String mDefaultRole = "";
        public String mStrategyType = "";
        public String mRoomName = "";
        public int mRoomType = 0;

        @Override
        public String toString() {
            return "Scene{" +
                    "mRoomType=" + mRoomType +
                    ", mRoomName='" + mRoomName + '\'' +
                    ", mSceneName='" + mSceneName + '\'' +
                    ", mSceneType=" + mSceneType +
                    ", mStrategyType='" + mStrategyType + '\'' +
                    ", mDefaultRole='" + mDefaultRole + '\'' +
                    ", mRoleArray=" + Arrays.toString(mRoleArray.toArray()) +
                    "}\n ";
        }


    }

    /**
     * Must be called before updateStrategy: it keeps the room that changeAVControlRole is later
     * called on and fills sceneConfigMap.
     */
    public void initialize(HashMap<String, Object> aParam, MediaRoom nMediaRoom) {
        mediaRoom = nMediaRoom;
        parseStrategies(aParam);
    }

    /**
     * Expects "strategyArray" to be a list of room maps, each with "roomType", "roomName" and a
     * "scene" list. Rooms without a scene list are logged and skipped. The map is never cleared,
     * so a second call merges into it.
     */
    protected void parseStrategies(HashMap<String, Object> aParam) {
        ArrayList<HashMap<String, Object>> nArrStrategy = MapUtils.getList(aParam, "strategyArray");
        if (nArrStrategy != null) {
            for (HashMap nRoomMap : nArrStrategy) {
                int nRoomType = MapUtils.getInt(nRoomMap, "roomType", -1);
                String nRoomName = MapUtils.getString(nRoomMap, "roomName");
                final ArrayList<HashMap<String, Object>> nSceneArray = MapUtils.getList(nRoomMap, "scene");
                if (nSceneArray != null) {
                    for (HashMap nSceneMap : nSceneArray) {
                        Scene scene = new Scene(nSceneMap);
                        // Room fields are copied onto every scene so the scene alone carries its
                        // room's identity.
                        scene.mRoomType = nRoomType;
                        scene.mRoomName = nRoomName;
                        sceneConfigMap.put(nRoomType + "_" + scene.mSceneType, scene);
                    }
                } else {
                    logger.error("parseJson strategyArray scene list is null!");
                }
            }
        } else {
            logger.error("parseJson strategyArray room list is null");
        }

        logger.error("mSceneConfigMap=" + sceneConfigMap);

        return;
    }

    protected String queryRole(MediaBusinessInfo aBusinessInfo) {
        String nRole = "";
        // Uses the same "roomType_sceneType" key that parseStrategies built.
        Scene nScene = sceneConfigMap.get(aBusinessInfo.roomType + "_" + aBusinessInfo.sceneType);
        if (nScene == null) {
            logger.error("QueryRole role is null info=" + aBusinessInfo);
        } else {
            // Preference order is a non-empty defaultRole, else the first entry of mRoleArray,
            // else the empty string, so the result is never null; e.g. defaultRole "" with roles
            // [anchor, lianmai] yields "anchor".
            if (!TextUtils.isEmpty(nScene.mDefaultRole)) {
                nRole = nScene.mDefaultRole;
            } else if (!nScene.mRoleArray.isEmpty()) {
                nRole = nScene.mRoleArray.get(0);
            } else {
                logger.error("QueryRole role 22 is null info=" + aBusinessInfo);
            }
        }

        return nRole;
    }

    public MediaStrategyInfo getStrategyInfo() {
        return strategyInfo;
    }

    /**
     * An explicit info.role wins; only an empty one triggers queryRole, and the looked-up role is
     * written back into info so changeAVControlRole receives it. The SystemDictionary flags are
     * set before the room is asked to switch role.
     */
    public void updateStrategy(MediaBusinessInfo info, IMediaEventDelegate aCallback) {

        if (TextUtils.isEmpty(info.role)) {
            strategyInfo.role = queryRole(info);
            info.role = strategyInfo.role;
            logger.warn("->updateStrategy(MediaBusinessInfo info,IMediaEventDelegate observer).TextUtils.isEmpty(info.mRoles).QueryRole( info ) ", strategyInfo.role);
        } else {
            strategyInfo.role = info.role;
            logger.warn("->updateStrategy(MediaBusinessInfo info,IMediaEventDelegate observer).mStrategyInfo.mRoles", strategyInfo.role);
        }
        applyRoleSettings(strategyInfo.role);
        logger.info("changeAVControlRole updateStrategy .mRole="  + strategyInfo.role + " info=" + info );
        ((MediaRoomOpenSDK) mediaRoom).changeAVControlRole(info, aCallback );
    }

    /**
     * Matches the role ignoring case: link_mic becomes 3 for voicelianmai, 4 for linkroomanchor
     * and 2 for lianmaianchor; anchor_role becomes 1 for anchor and 2 for lianmai. Any other role
     * leaves both keys untouched.
     */
    private void applyRoleSettings(String aRole) {
        logger.info("->processDataForDataReport(String aRole{})", aRole);


        if (aRole.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.instance().set("link_mic", 3);
        }
        if (aRole.equalsIgnoreCase("linkroomanchor")) {
            SystemDictionary.instance().set("link_mic", 4);
        }
        if (aRole.equalsIgnoreCase("lianmaianchor")) {
            SystemDictionary.instance().set("link_mic", 2);
        }

        if (aRole.equalsIgnoreCase("anchor")) {
            SystemDictionary.instance().set("anchor_role", 1);
        }

        if (aRole.equalsIgnoreCase("lianmai")) {
            SystemDictionary.instance().set("anchor_role", 2);
        }

        // audio_aec is the only flag written on every call: 1 for the four link-mic roles, 0 for
        // all others, including anchor and the empty string.
        if (aRole.equalsIgnoreCase("lianmai") || aRole.equalsIgnoreCase("lianmaianchor") || aRole.equalsIgnoreCase("linkroomanchor") || aRole.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.instance().set("audio_aec", 1); // set audio aec true
        } else {
            SystemDictionary.instance().set("audio_aec", 0); // set audio aec false
        }
    }


}
